/*
 * Serializable user profile. Nickname, picture, phone number and activation state can only be
 * read. Gender, birthday, blood type and aiId also have setters, so only those four can change
 * after the object is built.
 */
package com.daldemex.model;

import java.io.Serializable;

/**
 * 用户资料
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = -4413853309213446209L;

	private String nickName;
	private String gender;	// M 男, W 女
	private String birthday;
	private String bloodType;
	private String userPic;	// 头像地址
	private String phoneNumber;	// 绑定的手机号
	private int isActivated;	// 账号状态
	private int aiId;	// 1 已接受邀请

	public String getNickName() {
		return nickName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBloodType() {
		return bloodType;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public String getUserPic() {
		return userPic;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public int getIsActivated() {
		return isActivated;
	}

	public int getAiId() {
		return aiId;
	}

	public void setAiId(int aiId) {
		this.aiId = aiId;
	}
}
