/*
 * Serializable record of one page visit, with public fields that callers read and set directly and
 * no methods of their own.
 */
package com.daldemex.model;

import java.io.Serializable;

/** 一次页面访问的统计：来源、进入和离开时间、停留时长、位置、操作类型 */
public class ActionStatistics implements Serializable {

	private static final long serialVersionUID = 1L;

	public String utm_source;
	public long create_time;
	public long leave_time;
	/** 停留时长，毫秒 */
	public long ligner_time;
	public String view_name;
	public String location;
	public String location_name;
	public String opType;
}
