/*
 * Records one notice a user has saved: its id, its title and the time it was marked, kept as text.
 * Equality and hashing use the id only.
 */
package com.daldemex.model;

/**
 * 个人收藏的通知
 */
public class NoticeCollect {
	private long annouceId;
	private String annouceTitle;
	private String markTime;
	public long getAnnouceId() {
		return annouceId;
	}
	public String getAnnouceTitle() {
		return annouceTitle;
	}
	public String getMarkTime() {
		return markTime;
	}
	public void setAnnouceId(long annouceId) {
		this.annouceId = annouceId;
	}
	public void setAnnouceTitle(String annouceTitle) {
		this.annouceTitle = annouceTitle;
	}
	public void setMarkTime(String markTime) {
		this.markTime = markTime;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NoticeCollect noticeCollect = (NoticeCollect) obj;
		if (annouceId != noticeCollect.annouceId)
			return false;
		return true;
	}
	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XOR of its high and low halves; e.g. id 7 gives 31 +
		// 7 = 38, which stays consistent with equals on the id.
		return 31 + (int) (annouceId ^ (annouceId >>> 32));
	}
}
