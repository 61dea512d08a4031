package com.daldemex;

/**
 * Dimensions use type byte 09, so dp0 = 0x7f090002 is entry 2 of this type. Names like dp5 label
 * the constant only. The id itself carries no size.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin = 0x7f090000;
    public static final int activity_vertical_margin = 0x7f090001;
    public static final int dp0 = 0x7f090002;
    public static final int dp0_5 = 0x7f090003;
    public static final int dp1 = 0x7f090004;
    public static final int dp5 = 0x7f090005;
    public static final int dp9 = 0x7f090006;
    public static final int dp10 = 0x7f090007;
    public static final int dp15 = 0x7f090008;
    public static final int dp18 = 0x7f090009;
    public static final int dp20 = 0x7f09000a;
    public static final int dp30 = 0x7f09000b;
    public static final int dp40 = 0x7f09000c;
    public static final int dp48 = 0x7f09000d;
    public static final int dp56 = 0x7f09000e;
    public static final int dp64 = 0x7f09000f;
    public static final int dp72 = 0x7f090010;
    public static final int dp12 = 0x7f090011;
    public static final int dp320 = 0x7f090012;
    public static final int dp200 = 0x7f090013;
    /**
     * Within each padding and margin group, the indices do not follow declaration order.
     */
    public static final int view_default_horizontal_padding = 0x7f090015;
    public static final int view_middle_horizontal_padding = 0x7f090016;
    public static final int view_small_horizontal_padding = 0x7f090017;
    /**
     * For example, large horizontal padding is entry 0x14, the lowest of its group, although it is
     * declared after default, middle and small (0x15 to 0x17).
     */
    public static final int view_large_horizontal_padding = 0x7f090014;
    public static final int view_default_vertical_padding = 0x7f090019;
    public static final int view_middle_vertical_padding = 0x7f09001a;
    public static final int view_small_vertical_padding = 0x7f09001b;
    public static final int view_large_vertical_padding = 0x7f090018;
    public static final int view_large_vertical_margin = 0x7f09001c;
    public static final int view_large_horziontal_margin = 0x7f09001d;
    public static final int view_default_vertical_margin = 0x7f090021;
    public static final int view_middle_vertical_margin = 0x7f090022;
    public static final int view_middle_horizontal_margin = 0x7f09001f;
    public static final int view_small_vertical_margin = 0x7f090023;
    public static final int view_small_horizontal_margin = 0x7f090020;
    public static final int view_default_horizontal_margin = 0x7f09001e;
    public static final int img_large_size = 0x7f090024;
    public static final int img_default_size = 0x7f090025;
    /**
     * Text sizes start at 0x28. Image sizes fill 0x24 to 0x27, with middle and small declared
     * below at 0x26 and 0x27.
     */
    public static final int text_xlarge_size = 0x7f090028;
    public static final int text_large_size = 0x7f090029;
    public static final int text_default_size = 0x7f09002a;
    public static final int text_middle_size = 0x7f09002b;
    public static final int text_samll_size = 0x7f09002c;
    public static final int img_middle_size = 0x7f090026;
    public static final int img_small_size = 0x7f090027;
    public static final int item_text_default_size = 0x7f09002d;
    public static final int item_text_middle_size = 0x7f09002e;
    public static final int item_text_small_size = 0x7f09002f;
    /**
     * The index jumps from 0x2f to 0x4a here. Entries 0x30 to 0x49 are declared further down, from
     * alp_lockpatternview_size through my_edao_item_text1_height.
     */
    public static final int layout_photo_height = 0x7f09004a;
    public static final int layout_margin_top = 0x7f09004b;
    public static final int layout_item_height = 0x7f09004c;
    public static final int text_safety_level_score_size = 0x7f09004d;
    public static final int layout_safety_level_top_height = 0x7f09004e;
    public static final int alp_dialog_height_large = 0x7f09004f;
    public static final int alp_dialog_width_large = 0x7f090050;
    public static final int image_oauth_ad_height = 0x7f090051;
    public static final int grid_account_bodyguard_item_size = 0x7f090052;
    public static final int grid_account_bodyguard_item_space = 0x7f090053;
    public static final int image_preferential_content_width = 0x7f090054;
    public static final int image_preferential_company_icon_width = 0x7f090055;
    public static final int image_preferential_company_icon_height = 0x7f090056;
    /**
     * The separator size is 0x31 while the lock pattern view size is 0x30. The lower index is
     * declared second.
     */
    public static final int alp_separator_size = 0x7f090031;
    public static final int alp_lockpatternview_size = 0x7f090030;
    public static final int alp_dialog_height_large_base = 0x7f090032;
    public static final int alp_dialog_width_large_base = 0x7f090033;
    public static final int alp_dialog_height_large_land_base = 0x7f090034;
    public static final int alp_dialog_width_large_land_base = 0x7f090035;
    public static final int alp_dialog_height_xlarge_land_base = 0x7f090036;
    public static final int alp_dialog_width_xlarge_land_base = 0x7f090037;
    public static final int switch_button_width = 0x7f090038;
    public static final int switch_button_height = 0x7f090039;
    public static final int view_reg_input_edittext_height = 0x7f09003a;
    public static final int view_reg_button_height = 0x7f09003b;
    public static final int btn_reg_bottom_height = 0x7f09003c;
    public static final int view_margin_top_logo_reg = 0x7f09003d;
    public static final int view_reg_frame_inner_margin_top = 0x7f09003e;
    public static final int view_reg_frame_inner_margin_bottom = 0x7f09003f;
    public static final int image_preferential_content_height = 0x7f090040;
    public static final int view_pft_case_height = 0x7f090041;
    public static final int img_lottery_content_size = 0x7f090042;
    public static final int my_edao_header_height = 0x7f090043;
    public static final int img_photo_margin_left = 0x7f090044;
    public static final int img_photo_margin_top = 0x7f090045;
    public static final int img_photo_padding = 0x7f090046;
    public static final int img_gender_height = 0x7f090047;
    public static final int my_edao_item_height = 0x7f090048;
    public static final int my_edao_item_text1_height = 0x7f090049;
}
