package com.daldemex.model;

/**
 * Public fields, unchecked: nothing keeps page within totalPages.
 */
public class PageResultInfo {

	public int page;//当前页号
	public int pageSize;//每页记录数
	public int totalPages;//总页数
	
}
