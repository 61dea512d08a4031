package com.daldemex;

/**
 * Attribute ids share type byte 01. The aosp_ entry holds index 4 between alp_ entries 3 and 5, so
 * all eight indices stay contiguous.
 */
public final class R$attr {
    public static final int alp_color_pattern_path = 0x7f010000;
    public static final int alp_drawable_btn_code_lock_default_holo = 0x7f010001;
    public static final int alp_drawable_btn_code_lock_touched_holo = 0x7f010002;
    public static final int alp_drawable_indicator_code_lock_point_area_default_holo = 0x7f010003;
    public static final int aosp_drawable_indicator_code_lock_point_area_normal = 0x7f010004;
    public static final int alp_button_bar_style = 0x7f010005;
    public static final int alp_button_bar_button_style = 0x7f010006;
    public static final int alp_theme_dialog = 0x7f010007;
}
