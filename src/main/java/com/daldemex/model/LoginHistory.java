/*
 * Serializable, read-only record of one confirmed website login. It holds two sides: the system
 * and browser that used the website, and the platform, OS type and OS version of the device that
 * confirmed the login. loginTime is the only number. Every other field is a string passed through
 * unchanged.
 */
package com.daldemex.model;

import java.io.Serializable;

/**
 * 一条网站登录记录
 */
public class LoginHistory implements Serializable {
	private static final long serialVersionUID = 1L;

	private String companyName;		// 企业名称
	private String companyIcon;		// 图标
	private long loginTime;			// 登录时间（毫秒）
	private String userOS;			// 登录网站的系统
	private String userAgent;		// 登录网站的浏览器
	private String clientPlatform;	// 确认登录的设备
	private String clientOSType;	// 确认设备的系统
	private String clientOSVersion;	// 确认设备的系统版本

	public String getCompanyName() {
		return companyName;
	}
	public String getCompanyIcon() {
		return companyIcon;
	}
	public long getLoginTime() {
		return loginTime;
	}
	public String getUserOS() {
		return userOS;
	}
	public String getUserAgent() {
		return userAgent;
	}
	public String getClientPlatform() {
		return clientPlatform;
	}
	public String getClientOSType() {
		return clientOSType;
	}
	public String getClientOSVersion() {
		return clientOSVersion;
	}
}
