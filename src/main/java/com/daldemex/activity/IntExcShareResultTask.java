/*
 * Runs on the UI thread after a successful share: it reports the share first and then requests the
 * share bonus, in that order.
 */
package com.daldemex.activity;

final class IntExcShareResultTask implements Runnable {

    final IntExcShareListener listener;
    
    IntExcShareResultTask(IntExcShareListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.reportShare();
        // 回调
        listener.activity.requestShareBonus();
    }

}
