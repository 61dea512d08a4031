/*
 * Carries one Weibo post: creation time, source and text, three image URLs for small, medium and
 * original sizes, and its author as a WeiboUser. Fields and accessors keep underscore names such
 * as created_at, and every setter stores the given value as is, null included.
 */
package com.daldemex.model;

import java.io.Serializable;

/**
 * 新浪微博内容
 */
public class SinaWeibo implements Serializable {
	private static final long serialVersionUID = 8745959367242348856L;

	private String created_at;			// 创建时间
	private String source;				// 微博来源
	private String text;				// 微博内容。
	private String thumbnail_pic;		// 缩略图片地址（小图）
	private String bmiddle_pic;			// 中等尺寸图片地址（中图）
	private String original_pic;		// 原始图片地址（原图）
	/**
	 * Stored by reference: setUser keeps the caller's WeiboUser object itself, not a copy.
	 */
	private WeiboUser user;				// 微博作者
	
	public String getBmiddle_pic() {
		return bmiddle_pic;
	}
	public String getCreated_at() {
		return created_at;
	}
	public String getOriginal_pic() {
		return original_pic;
	}
	public String getSource() {
		return source;
	}
	public String getText() {
		return text;
	}
	public String getThumbnail_pic() {
		return thumbnail_pic;
	}
	public WeiboUser getUser() {
		return user;
	}
	public void setBmiddle_pic(String bmiddle_pic) {
		this.bmiddle_pic = bmiddle_pic;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public void setOriginal_pic(String original_pic) {
		this.original_pic = original_pic;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}
	public void setUser(WeiboUser user) {
		this.user = user;
	}
}
