package com.daldemex;

/**
 * Type byte 0c, entries 0 to 2. Each value must stay unique within this type.
 */
public final class R$bool {
    public static final int alp_is_large_screen = 0x7f0c0000;
    public static final int alp_pkey_sys_auto_save_pattern_default = 0x7f0c0001;
    public static final int alp_pkey_display_stealth_mode_default = 0x7f0c0002;
}
