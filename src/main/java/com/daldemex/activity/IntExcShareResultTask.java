package com.daldemex.activity;

final class IntExcShareResultTask implements Runnable {

    final IntExcShareListener listener;
    
    IntExcShareResultTask(IntExcShareListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        IntExcInfoActivity.refreshView(listener.activity);
        // 回调
        IntExcInfoActivity.onShared(listener.activity);
    }

}
