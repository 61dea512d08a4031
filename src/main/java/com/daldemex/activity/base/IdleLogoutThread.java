/*
 * Runs the delayed idle check started from BaseActivity.onStop. After 30 seconds, if the shared
 * isStop flag still shows that no activity has resumed, it tells the application's location helper
 * about the idle timeout.
 */
package com.daldemex.activity.base;

import com.daldemex.app.EdaoApplication;

final class IdleLogoutThread extends Thread {
    final BaseActivity activity;

    IdleLogoutThread(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        try {
            // 30 秒后仍处于后台时通知应用
            sleep(30000);
            if (BaseActivity.isStop) {
                ((EdaoApplication) activity.getApplication()).locationHelper
                        .onIdleTimeout();
            }
        } catch (InterruptedException e) {
        }
    }
}
