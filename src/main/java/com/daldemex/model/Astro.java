/*
 * Serializable holder of four int and four String values, each with a plain getter and setter.
 */
package com.daldemex.model;

import java.io.Serializable;

public class Astro implements Serializable {

	/**
	 * Fixed so that serialized instances keep matching this class while its fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -6777716273889232468L;

	private int aqys;
	private int gzzk;
	private String jkzs;
	private String spxz;
	private int tzlc;
	private String xyys;
	private String zhgs;
	private int zhys;

	public int getAqys() {
		return aqys;
	}

	public int getGzzk() {
		return gzzk;
	}

	public String getJkzs() {
		return jkzs;
	}

	public String getSpxz() {
		return spxz;
	}

	public int getTzlc() {
		return tzlc;
	}

	public String getXyys() {
		return xyys;
	}

	public String getZhgs() {
		return zhgs;
	}

	public int getZhys() {
		return zhys;
	}

	public void setAqys(int aqys) {
		this.aqys = aqys;
	}

	public void setGzzk(int gzzk) {
		this.gzzk = gzzk;
	}

	public void setJkzs(String jkzs) {
		this.jkzs = jkzs;
	}

	public void setSpxz(String spxz) {
		this.spxz = spxz;
	}

	public void setTzlc(int tzlc) {
		this.tzlc = tzlc;
	}

	public void setXyys(String xyys) {
		this.xyys = xyys;
	}

	public void setZhgs(String zhgs) {
		this.zhgs = zhgs;
	}

	public void setZhys(int zhys) {
		this.zhys = zhys;
	}

}
