package com.daldemex.activity;

/**
 * 手势密码阶段
 */
enum LockPatternStage {

	/*
	 * 继续
	 */
    CONTINUE,

    /*
     * 完成
     */
    DONE
}
