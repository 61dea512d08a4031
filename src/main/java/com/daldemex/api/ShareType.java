/*
 * The two share kinds that BpApi.updateBp turns into the subType strings "share" and "awardShare".
 */
package com.daldemex.api;

public enum ShareType {
	SHARE,
	AWARDSHARE;
}
