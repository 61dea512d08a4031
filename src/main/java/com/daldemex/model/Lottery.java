/*
 * Serializable, read-only record of one lottery activity. It combines the activity's own data (id,
 * name, picture, cost, dates, status) with the current user's data (bonusId, joinTimes) and the
 * participant count. It has getters only, and the validity dates stay unparsed strings.
 */
package com.daldemex.model;

import java.io.Serializable;

/**
 * 抽奖活动
 */
public class Lottery implements Serializable {
	private static final long serialVersionUID = -2716472158310436101L;

	private long id;	// 活动Id
	private long bonusId;	// 中奖记录对应的活动Id
	private String name;	// 名称
	private String picUrl;	// 图片地址
	private int points;	// 参与所需积分
	private int joinPeoples;	// 参与人数
	private int joinTimes;	// 本人参与次数
	private int currentStatus;	// 0 未开始, 1 进行中, 2 已结束
	private String validFrom;
	private String validEnd;

	public long getId() {
		return id;
	}

	public long getBonusId() {
		return bonusId;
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

	public int getJoinPeoples() {
		return joinPeoples;
	}

	public int getJoinTimes() {
		return joinTimes;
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
