/*
 * Describes an available app update: package checksum, size and download URL, the OEM and market
 * it targets, update time and type, and the version code, name and notes. Values are only stored
 * and returned; nothing here compares versions or checks the checksum. toString gives a short
 * comma-joined summary of four of these fields.
 */
package com.daldemex.model;

import java.io.Serializable;

/**
 * 应用更新信息
 */
public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 389658163791694537L;

	private String apkChecksum;
	/**
	 * Held as a long, so values above Integer.MAX_VALUE still fit.
	 */
	private long apkSize;
	private String apkUrl;
	private String custOEM;
	private int id;
	private String market;
	private String updateTime;
	private int updateType;
	private int versionCode;
	private String versionInfo;
	private String versionName;
	public String getApkChecksum() {
		return apkChecksum;
	}
	public long getApkSize() {
		return apkSize;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public String getCustOEM() {
		return custOEM;
	}
	public int getId() {
		return id;
	}
	public String getMarket() {
		return market;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public int getUpdateType() {
		return updateType;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public String getVersionInfo() {
		return versionInfo;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setApkChecksum(String apkChecksum) {
		this.apkChecksum = apkChecksum;
	}
	public void setApkSize(long apkSize) {
		this.apkSize = apkSize;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public void setCustOEM(String custOEM) {
		this.custOEM = custOEM;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMarket(String market) {
		this.market = market;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	@Override
	public String toString() {
		return versionCode + "," + versionName + "," + market + "," + custOEM;
	}
}
