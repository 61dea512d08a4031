/*
 * Serializable, read-only record of one item that can be exchanged for points. It has getters
 * only, so callers cannot change an instance. validFrom and validEnd stay as unparsed strings.
 */
package com.daldemex.model;

import java.io.Serializable;

/**
 * 积分兑换项
 */
public class IntExc implements Serializable {
	/**
	 * A fixed value, so serialized instances stay compatible while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 6204183790346128553L;

	private long id;	// 兑换Id
	private String name;	// 名称
	private String picUrl;	// 图片地址
	private int points;	// 兑换所需积分
	private int currentStatus;	// 0 未开始, 1 可兑换, 2 已结束
	private String validFrom;
	private String validEnd;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getPoints() {
		return points;
	}

	public int getCurrentStatus() {
		return currentStatus;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public String getValidEnd() {
		return validEnd;
	}
}
