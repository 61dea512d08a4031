/*
 * Serializable holder whose public, mutable fields carry one pending login or registration.
 * jni_error_code is 0 unless something sets it.
 */
package com.daldemex.model;

import java.io.Serializable;

/** 一次待确认的网站登录，字段名与服务端 JSON 一致 */
public class LoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String LoginID;
	public String LoginDateTime;
	public String SignData;
	/** "Login" 为登录，其他为注册 */
	public String AuthorizeType;
	public String WebsiteName;
	public String OS;
	public String UserAgent;
	public String ValidateCode;
	/** 100：二维码属于另一个账号 */
	public int jni_error_code;
}
