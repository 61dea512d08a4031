package com.daldemex;

/**
 * These fields are resource ids, not the integer values; read the values through
 * Resources.getInteger.
 */
public final class R$integer {
	public static final int alp_lib_version_code = 2131427328;
	public static final int alp_pkey_display_max_retry_default = 2131427330;
	public static final int alp_pkey_display_min_wired_dots_default = 2131427329;
}
