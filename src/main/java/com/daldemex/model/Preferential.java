/*
 * Describes one offer: its id, display name, image and logo URLs, a category as a name and as
 * numeric type and subtype ids, validity bounds stored as strings, and counters for favourites,
 * visits and shares. The class only stores values set by callers; nothing here checks that the
 * validity dates are ordered or that counters stay non-negative. Equality and hashing depend on
 * favId alone, so a set or map keyed by these objects holds one entry per offer id.
 */
package com.daldemex.model;

import java.io.Serializable;

/**
 * 优惠信息
 */
public class Preferential implements Serializable {
	private static final long serialVersionUID = -1374674033485587543L;

	private String companyLogo;		// 企业logo
	private long favId;				// 优惠详细Id
	private String name;			// 优惠信息明细
	private String picUrl;			// 图片地址
	/**
	 * Category given as text, separate from the numeric typeId and subTypeId below.
	 */
	private String type;	// 大的分类 
	private long typeId;
	private String loginId;
	private long subTypeId;
	private String validFrom;
	private String validEnd;
	private int userFavsCounts;
	private int visitCounts;
	private int shareCounts;
	private String descUrl;

	public String getCompanyLogo() {
		return companyLogo;
	}

	public long getFavId() {
		return favId;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getType() {
		return type;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}

	public void setFavId(long favId) {
		this.favId = favId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setType(String type) {
		this.type = type;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Preferential other = (Preferential) obj;
		if (favId != other.favId)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the high and low 32 bits of favId together; e.g. favId 10 gives 31 * 1 + 10 = 41.
		result = prime * result + (int) (favId ^ (favId >>> 32));
		return result;
	}

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public long getSubTypeId() {
		return subTypeId;
	}

	public void setSubTypeId(long subTypeId) {
		this.subTypeId = subTypeId;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public String getValidEnd() {
		return validEnd;
	}

	public void setValidEnd(String validEnd) {
		this.validEnd = validEnd;
	}

	public int getUserFavsCounts() {
		return userFavsCounts;
	}

	public void setUserFavsCounts(int userFavsCounts) {
		this.userFavsCounts = userFavsCounts;
	}

	public int getVisitCounts() {
		return visitCounts;
	}

	public void setVisitCounts(int visitCounts) {
		this.visitCounts = visitCounts;
	}

	public int getShareCounts() {
		return shareCounts;
	}

	public void setShareCounts(int shareCounts) {
		this.shareCounts = shareCounts;
	}

	public String getDescUrl() {
		return descUrl;
	}

	public void setDescUrl(String descUrl) {
		this.descUrl = descUrl;
	}
	
}
