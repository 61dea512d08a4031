/*
 * Plain serializable carrier for one notice record: text content and title, a creation time kept
 * as a string, a long id and two int ids, each reached through a getter and setter pair. No equals
 * or hashCode is defined, so two instances compare equal only when they are the same object.
 */
package com.daldemex.model;

import java.io.Serializable;

public class NoticeInfo implements Serializable {
	private static final long serialVersionUID = 5454650169794832059L;

	private String content;
	private String createTime;
	private long id;
	private int svlId;
	private String title;
	private int ubId;
	public String getContent() {
		return content;
	}
	public String getCreateTime() {
		return createTime;
	}
	public long getId() {
		return id;
	}
	public int getSvlId() {
		return svlId;
	}
	public String getTitle() {
		return title;
	}
	public int getUbId() {
		return ubId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setSvlId(int svlId) {
		this.svlId = svlId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUbId(int ubId) {
		this.ubId = ubId;
	}
}
