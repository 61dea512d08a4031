/*
 * Holds one customer's notice data: an unread count, an icon URL, a title and body, and a list of
 * earlier notices, reached only through getters and setters. Identity rests on custId alone, so
 * equals and hashCode treat two instances as the same whenever their customer ids match.
 */
package com.daldemex.model;

import java.io.Serializable;
import java.util.List;

/**
 * 通知详情
 */
public class Notice implements Serializable {
	private static final long serialVersionUID = -7355769030756198518L;

	private int custId;				// 客户Id
	private int noRead;				// 未读数量
	private String companyIcon;		// 企业图标URL
	private String title;			// 通知标题
	private String content;			// 通知内容
	/**
	 * Raw List with no element type fixed here, so callers must cast what they read back.
	 */
	private List notices;			// 之前的通知

	public String getCompanyIcon() {
		return companyIcon;
	}

	public String getContent() {
		return content;
	}

	public int getCustId() {
		return custId;
	}

	public int getNoRead() {
		return noRead;
	}

	public List getNotices() {
		return notices;
	}

	public String getTitle() {
		return title;
	}

	public void setCompanyIcon(String companyIcon) {
		this.companyIcon = companyIcon;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCustId(int custId) {
		this.custId = custId;
	}

	public void setNoRead(int noRead) {
		this.noRead = noRead;
	}

	public void setNotices(List notices) {
		this.notices = notices;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Notice other = (Notice) obj;
		if (custId != other.custId)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + custId;
		return result;
	}
}
