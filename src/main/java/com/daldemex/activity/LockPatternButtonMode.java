package com.daldemex.activity;

/**
 * 按键模式
 */
enum LockPatternButtonMode {

    /**
     * 取消
     */
    CANCEL,

    /*
     * 重试
     */
    RETRY
}
