/*
 * Holds a company website entry: company and site names, URL, description and icon, each with a
 * getter and setter. No equals or hashCode is defined, so instances compare by identity.
 */
package com.daldemex.model;

import java.io.Serializable;

public class WebSite implements Serializable {
	private static final long serialVersionUID = -2867330214121864116L;

	private String companyName;			// 企业名称
	private String websiteName;			// 网站名称
	private String companyWebSiteUrl;	// 企业网址
	private String desc;				// 描述
	private String companyIcon;			// 图标
	/**
	 * Static accessor that just returns the serialization version constant; it reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getCompanyIcon() {
		return companyIcon;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getCompanyWebSiteUrl() {
		return companyWebSiteUrl;
	}
	public String getDesc() {
		return desc;
	}
	public String getWebsiteName() {
		return websiteName;
	}
	public void setCompanyIcon(String companyIcon) {
		this.companyIcon = companyIcon;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setCompanyWebSiteUrl(String companyWebSiteUrl) {
		this.companyWebSiteUrl = companyWebSiteUrl;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setWebsiteName(String websiteName) {
		this.websiteName = websiteName;
	}
}
