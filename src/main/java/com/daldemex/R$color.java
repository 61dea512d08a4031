package com.daldemex;

/**
 * Colors use type byte 08. Lookups go by value, so the declaration order here does not have to
 * follow index order.
 */
public final class R$color {
    public static final int actionbar_background = 0x7f080000;
    public static final int main_actionbar_edit_backgroud = 0x7f080001;
    public static final int actionbar_showtext = 0x7f080002;
    public static final int btn_gone = 0x7f080003;
    public static final int btn_active = 0x7f080004;
    public static final int black = 0x7f080005;
    public static final int default_gray = 0x7f080006;
    public static final int lightblack = 0x7f080007;
    public static final int group_bg = 0x7f080008;
    public static final int bind_phone = 0x7f080009;
    public static final int app_bg = 0x7f08000a;
    public static final int btn_trans = 0x7f08000b;
    public static final int listloading = 0x7f08000c;
    public static final int red = 0x7f08000d;
    public static final int reg_frame_stroke = 0x7f08000e;
    public static final int reg_frame_bg = 0x7f08000f;
    /**
     * translucent is entry 0x11 yet is declared before reg_frame_text at 0x10. Swapping the lines
     * changes no id.
     */
    public static final int translucent = 0x7f080011;
    public static final int reg_frame_text = 0x7f080010;
    public static final int select = 0x7f080012;
    public static final int white = 0x7f080013;
    public static final int default_black = 0x7f080014;
    public static final int gray = 0x7f080015;
    public static final int login_url = 0x7f080016;
    public static final int default_edittext_hint = 0x7f080017;
    public static final int reg_bg = 0x7f080018;
    public static final int preferential_driver = 0x7f080019;
    public static final int preferential_bg = 0x7f08001a;
    public static final int preferential_type_stroke = 0x7f08001b;
    /**
     * Header background is 0x1d and the header driver is 0x1c, so the pair runs in reverse of its
     * index order.
     */
    public static final int weibo_header_bg = 0x7f08001d;
    public static final int weibo_header_driver = 0x7f08001c;
    public static final int weibo_item_bg = 0x7f08001e;
    public static final int weibo_item_driver = 0x7f08001f;
    public static final int pref_gray_driver = 0x7f080020;
    public static final int pref_red = 0x7f080021;
    public static final int pref_gray_text = 0x7f080022;
    public static final int transparent = 0x7f080023;
    /**
     * Entries 0x24 and 0x25 are missing from this run because alp_pattern_path_light and
     * alp_pattern_path_dark, declared last, hold them.
     */
    public static final int safety_level_green = 0x7f080026;
    public static final int joint_people_color = 0x7f080027;
    public static final int viewfinder_frame = 0x7f080028;
    public static final int viewfinder_mask = 0x7f080029;
    public static final int possible_result_points = 0x7f08002a;
    public static final int result_view = 0x7f08002b;
    public static final int btn_cancel_share_normal_color = 0x7f08002c;
    public static final int btn_cancel_share_pressed_color = 0x7f08002d;
    /**
     * These two fill the gap between transparent at 0x23 and safety_level_green at 0x26, keeping
     * the color indices contiguous from 0x00 to 0x2d.
     */
    public static final int alp_pattern_path_light = 0x7f080024;
    public static final int alp_pattern_path_dark = 0x7f080025;
}
