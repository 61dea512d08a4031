package com.daldemex.activity;

final class SplashDelayThread extends Thread{
	
	final MainActivity activity;	
	
	SplashDelayThread(final MainActivity activity){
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
