/*
 * Waits three seconds on its own thread, then calls MainActivity.resetExitPrompt. If the thread is
 * interrupted during the wait, the reset is skipped.
 */
package com.daldemex.activity;

final class ExitPromptResetThread extends Thread{
	
	final MainActivity activity;	
	
	ExitPromptResetThread(final MainActivity activity){
		this.activity=activity;
	}
	
    @Override
    public final void run() {
        try {
            sleep(3000);
            MainActivity.resetExitPrompt(activity);
        } catch (InterruptedException e) {
        }
    }

}
