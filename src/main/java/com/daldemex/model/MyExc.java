/*
 * Read-only record of one exchange the user made. Unlike IntExc it is not Serializable. Its dates
 * stay strings, and usingPeriodStatus documents only the value 2.
 */
package com.daldemex.model;

/**
 * 我的兑换记录
 */
public class MyExc {
	private String name;	// 名称
	private String companyLogo;	// 企业logo
	private String serNo;	// 兑换码
	private String changeStart;	// 兑换期开始
	private String changeEnd;	// 兑换期结束
	private String changeTime;	// 兑换时间
	private int usingPeriodStatus;	// 2 已过期
	private String jumpUrl;	// 详细地址

	public String getName() {
		return name;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public String getSerNo() {
		return serNo;
	}

	public String getChangeStart() {
		return changeStart;
	}

	public String getChangeEnd() {
		return changeEnd;
	}

	public String getChangeTime() {
		return changeTime;
	}

	public int getUsingPeriodStatus() {
		return usingPeriodStatus;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}
}
