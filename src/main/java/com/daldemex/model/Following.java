/*
 * Plain holder of one followed account, with public fields set and read directly.
 */
package com.daldemex.model;

/**
 * 关注的微博用户
 */
public class Following {
	public String uid;				// 用户Id
	public String screenName;		// 昵称
	public String description;		// 简介
	public String photo;			// 头像地址
}
