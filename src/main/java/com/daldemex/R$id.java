package com.daldemex;

/**
 * View ids for the com.daldemex resource package, one int per id name declared in layouts or resource
 * files. Each value has to equal the id the packaged resource table holds for that name. If they
 * drift apart, findViewById and relative layout rules resolve to another view or to null. Every
 * field is a compile-time constant, so javac copies the number into each class that reads it. A
 * changed value reaches those classes only when they are recompiled as well.
 */
public final class R$id {
	/**
	 * Values in this class start at 2131558400 and mostly step by one, but declaration order does
	 * not follow value order. The id a new name would get cannot be inferred from where it would
	 * sit in this list.
	 */
	public static final int selected_view = 2131558400;
	public static final int auto_focus = 2131558401;
	public static final int decode = 2131558402;
	public static final int decode_failed = 2131558403;
	public static final int decode_succeeded = 2131558404;
	public static final int encode_failed = 2131558405;
	public static final int encode_succeeded = 2131558406;
	public static final int launch_product_query = 2131558407;
	/**
	 * pull_to_load_image holds 2131558660 although its neighbours launch_product_query and quit
	 * hold 2131558407 and 2131558408. Its related ids pull_to_load_progress and pull_to_load_text
	 * are declared much further down, with 2131558659 and 2131558661.
	 */
	public static final int pull_to_load_image = 2131558660;
	public static final int quit = 2131558408;
	public static final int restart_preview = 2131558409;
	public static final int return_scan_result = 2131558410;
	public static final int search_book_contents_failed = 2131558411;
	public static final int search_book_contents_succeeded = 2131558412;
	public static final int iv_show_img = 2131558413;
	public static final int btn_ofen_visit = 2131558414;
	public static final int btn_log_his_detail = 2131558415;
	public static final int btn_support_web = 2131558416;
	public static final int btn_safety_level = 2131558417;
	public static final int btn_scanning = 2131558418;
	public static final int btn_safety_que = 2131558419;
	public static final int tv_email = 2131558420;
	public static final int fragment_container = 2131558421;
	public static final int content_list = 2131558422;
	public static final int popup_layout = 2131558423;
	public static final int popup_text = 2131558424;
	public static final int lv_all_youhui = 2131558425;
	public static final int alp_info = 2131558426;
	public static final int alp_footer = 2131558427;
	public static final int alp_lock_pattern = 2131558428;
	public static final int alp_cancel = 2131558429;
	public static final int alp_confirm = 2131558430;
	public static final int vf = 2131558431;
	public static final int tab = 2131558432;
	public static final int et_valicode = 2131558433;
	public static final int btn_resend = 2131558434;
	public static final int btn_check_valicode_next = 2131558435;
	public static final int btn_finish = 2131558436;
	public static final int et_phone_num = 2131558437;
	public static final int btn_input_phone_num_next = 2131558438;
	public static final int lv_class_youhui = 2131558439;
	public static final int lv_collect = 2131558440;
	public static final int lt_no_collect = 2131558441;
	public static final int iv_no_collect = 2131558442;
	public static final int tv_no_collect = 2131558443;
	public static final int lt_delete = 2131558444;
	public static final int btn_delete_all = 2131558445;
	public static final int btn_delete_selected = 2131558446;
	public static final int btn_verify_close = 2131558447;
	/**
	 * Generic names such as imageView1 and textView1 get a single id however many layouts declare
	 * them. findViewById with such an id returns the first matching view in the hierarchy it
	 * searches, so call it on the parent that holds the intended view.
	 */
	public static final int imageView1 = 2131558448;
	public static final int textView1 = 2131558449;
	public static final int relativeLayout1 = 2131558450;
	public static final int et_verify_pwd = 2131558451;
	public static final int btn_verify_enter = 2131558452;
	public static final int tv_error_msg = 2131558453;
	public static final int keyboard_view = 2131558454;
	public static final int frameLayout1 = 2131558455;
	public static final int btn_attention = 2131558456;
	public static final int iv_xz = 2131558457;
	public static final int tv_xz_name = 2131558458;
	public static final int tv_xz_date = 2131558459;
	public static final int linearLayout1 = 2131558460;
	public static final int tv_today_date = 2131558461;
	public static final int rtb_zhys = 2131558462;
	public static final int linearLayout2 = 2131558463;
	public static final int rtb_aqys = 2131558464;
	/**
	 * Values in this block are out of declaration order. rtb_gzzk (2131558465) is declared after
	 * linearLayout3 (2131558466) and rtb_tzlc (2131558467). tv_xyys (2131558470) is declared here,
	 * while linearLayout4 (2131558469) is declared far below.
	 */
	public static final int tv_xyys = 2131558470;
	public static final int linearLayout3 = 2131558466;
	public static final int rtb_tzlc = 2131558467;
	public static final int rtb_gzzk = 2131558465;
	public static final int rtb_jkzs = 2131558468;
	public static final int tv_spxz = 2131558471;
	public static final int tv_zhgs = 2131558473;
	public static final int tv_ = 2131558474;
	public static final int tv_safety_level = 2131558667;
	public static final int lv_login_history = 2131558561;
	public static final int lv_loterry = 2131558485;
	public static final int iv_login_his_icon = 2131558562;
	public static final int tv_login_his_title = 2131558563;
	public static final int tv_login_time = 2131558564;
	public static final int tv_device_name = 2131558475;
	public static final int tv_driver = 2131558565;
	public static final int tv_remark = 2131558566;
	public static final int tv_phone_mobile = 2131558476;
	public static final int tv_sys_version = 2131558477;
	public static final int tv_phone_num = 2131558669;
	public static final int ck = 2131558647;
	public static final int tv_apk_version = 2131558478;
	public static final int tv_update_info = 2131558479;
	public static final int tv_apk_size = 2131558480;
	public static final int tv_update_notice = 2131558481;
	public static final int btn_download_progress = 2131558482;
	public static final int btn_update_right_now = 2131558483;
	public static final int btn_update_next_time = 2131558484;
	public static final int gv_website = 2131558625;
	/**
	 * Radio buttons of one group are not contiguous: rb_male is 2131558503 and rb_female is
	 * 2131558509. The blood type buttons rb_o, rb_a, rb_b and rb_ab take 2131558504 to 2131558507
	 * between them. Code mapping a checked id to a choice has to compare against each constant,
	 * not compute an offset from the first one.
	 */
	public static final int rb_male = 2131558503;
	public static final int rb_female = 2131558509;
	public static final int rb_a = 2131558505;
	public static final int rb_o = 2131558504;
	public static final int rb_b = 2131558506;
	public static final int rb_ab = 2131558507;
	public static final int tv_join_score = 2131558488;
	public static final int tv_join_people = 2131558489;
	public static final int btn_draw_lottery = 2131558490;
	public static final int iv_lottery_content = 2131558493;
	public static final int tv_lottery_act_time = 2131558492;
	public static final int tv_lottery_title = 2131558491;
	public static final int tv_dialog_title = 2131558496;
	public static final int tv_dialog_msg = 2131558497;
	public static final int ft_dialog_button = 2131558498;
	public static final int btn_cancle = 2131558499;
	public static final int btn_ok = 2131558500;
	public static final int tv_web_title = 2131558501;
	public static final int tv_lottery_bp = 2131558494;
	public static final int tv_lottery_state = 2131558495;
	/**
	 * The group ids sit right before their first buttons, rg_blood_type at 2131558502 and
	 * rg_gender at 2131558508. Because the two groups interleave, neither value can be used as the
	 * base of a range covering its own buttons.
	 */
	public static final int rg_blood_type = 2131558502;
	public static final int rg_gender = 2131558508;
	public static final int et_input_email = 2131558520;
	public static final int btn_register = 2131558521;
	public static final int iv_roate = 2131558518;
	public static final int tv_screen_name = 2131558516;
	public static final int iv_photo = 2131558515;
	public static final int tv_desc = 2131558517;
	/**
	 * tabHost (2131558529) and tabhost (2131558547) are two separate ids, because Java names are
	 * case-sensitive. Using the other spelling looks up a different view or finds none.
	 */
	public static final int tabHost = 2131558529;
	public static final int btn_constel = 2131558528;
	public static final int btn_my_edao = 2131558527;
	public static final int tv_title = 2131558526;
	public static final int btn_back = 2131558535;
	public static final int rb_function = 2131558523;
	public static final int rb_help = 2131558524;
	public static final int vp_help = 2131558525;
	public static final int et_nickname = 2131558511;
	public static final int et_search = 2131558513;
	public static final int btn_save_nickname = 2131558510;
	public static final int tv_leave_count = 2131558539;
	public static final int view_int_rule = 2131558540;
	public static final int tv_bp = 2131558541;
	public static final int btn_clear = 2131558512;
	public static final int lv_follows = 2131558514;
	public static final int tv_email_been_reg_notice = 2131558519;
	public static final int rg_help = 2131558522;
	public static final int btn_refer = 2131558536;
	public static final int et_content = 2131558537;
	public static final int tv_invite_code = 2131558555;
	public static final int flt_copy_invite_code = 2131558554;
	public static final int rlt_invite_code = 2131558548;
	public static final int et_invite_code = 2131558549;
	public static final int button1 = 2131558550;
	public static final int flt_sms_invite = 2131558551;
	public static final int flt_wechat_invite = 2131558552;
	public static final int flt_weibo_invite = 2131558553;
	public static final int rg = 2131558530;
	public static final int layout_title_bar = 2131558542;
	public static final int vf_index = 2131558538;
	public static final int iv_bg_view = 2131558572;
	public static final int rb_notice_board = 2131558533;
	public static final int rb_my_collect = 2131558534;
	public static final int rb_preferential = 2131558532;
	public static final int rb_account_bodyguard = 2131558531;
	public static final int btn_make_sure = 2131558683;
	public static final int et_input_pwd = 2131558679;
	public static final int et_confirm_pwd = 2131558680;
	public static final int frameLayout2 = 2131558666;
	public static final int imageView2 = 2131558671;
	public static final int lt_account_status = 2131558672;
	public static final int imageView3 = 2131558673;
	public static final int tv_account_status = 2131558674;
	public static final int tv_safety_notice1 = 2131558675;
	public static final int tv_safety_notice2 = 2131558676;
	public static final int tv_safety_notice3 = 2131558677;
	public static final int relativeLayout = 2131558682;
	public static final int tv_notice = 2131558681;
	public static final int lt_oauth_type = 2131558670;
	public static final int tv_oauth_type = 2131558612;
	public static final int btn_share = 2131558486;
	public static final int lt_binding_phone = 2131558668;
	public static final int lv_website = 2131558697;
	public static final int tv_version = 2131558688;
	public static final int btn_hang_store = 2131558654;
	public static final int tv_title_bar_news = 2131558544;
	public static final int lt_int_draw_lottery = 2131558543;
	public static final int lt_int_exc = 2131558545;
	public static final int tv_int = 2131558580;
	public static final int lt_win_lottery = 2131558593;
	public static final int loading_layout = 2131558560;
	public static final int lt_sex = 2131558634;
	public static final int viewfinder_view = 2131558657;
	public static final int pull_to_refresh_header = 2131558658;
	public static final int pull_to_load_progress = 2131558659;
	public static final int iv_user_photo = 2131558573;
	public static final int tv_nickname = 2131558574;
	public static final int checkBox = 2131558605;
	public static final int iv_right_arraw = 2131558600;
	public static final int tv_notice_text = 2131558608;
	public static final int lt_notice_collect = 2131558569;
	public static final int tv_exc_title = 2131558587;
	public static final int btn_collect = 2131558604;
	public static final int pull_to_load_text = 2131558661;
	public static final int tv_identifiers = 2131558611;
	public static final int tv_website = 2131558613;
	public static final int tv_system_and_browser = 2131558614;
	public static final int lt_oauth_by_one_key = 2131558615;
	public static final int lt_oauth_by_pwd = 2131558618;
	public static final int textView4 = 2131558616;
	public static final int textView2 = 2131558617;
	public static final int lt_oauth_by_locus = 2131558621;
	public static final int textView5 = 2131558619;
	public static final int textView6 = 2131558620;
	public static final int pull_to_refresh_text = 2131558664;
	public static final int wv_preferential_info = 2131558653;
	public static final int tv_youhui_title = 2131558643;
	public static final int tv_account = 2131558632;
	public static final int tv_blood_type = 2131558639;
	public static final int tv_youhui_time = 2131558644;
	public static final int preview_view = 2131558656;
	public static final int pull_to_refresh_image = 2131558663;
	public static final int lt_clear_cache = 2131558686;
	public static final int pull_to_refresh_updated_at = 2131558665;
	public static final int textView = 2131558590;
	public static final int textView8 = 2131558623;
	public static final int iv_exc_icon = 2131558586;
	public static final int rlt_xz_info = 2131558702;
	public static final int llt_int = 2131558579;
	public static final int vf_cons_bg = 2131558699;
	public static final int textView7 = 2131558622;
	public static final int iv_company = 2131558610;
	public static final int tv_unread = 2131558603;
	public static final int iv_pre_bg = 2131558700;
	public static final int iv_cur_bg = 2131558701;
	public static final int tv_constel_name = 2131558705;
	public static final int lt_xinzuo_icon = 2131558703;
	public static final int tv_award_counts = 2131558594;
	public static final int tv_no_lottery = 2131558595;
	public static final int tv_join_times = 2131558596;
	public static final int lv_notice_board = 2131558597;
	public static final int tv_time = 2131558609;
	public static final int iv_share_pic = 2131558693;
	public static final int linearLayout4 = 2131558469;
	public static final int iv_web_icon = 2131558626;
	public static final int tv_web_name = 2131558627;
	public static final int load_more_view = 2131558558;
	public static final int load_more_tv = 2131558559;
	public static final int tv_notice_time = 2131558599;
	public static final int iv_notice_tap_xz = 2131558711;
	public static final int tv_seri_num = 2131558592;
	public static final int textView3 = 2131558472;
	public static final int lt_tap = 2131558570;
	public static final int lt_pretial_collect = 2131558568;
	public static final int lt_photo = 2131558630;
	public static final int iv_notice_icon = 2131558607;
	public static final int lv_exc = 2131558585;
	public static final int tv_yh_type = 2131558641;
	public static final int iv_gender = 2131558575;
	public static final int tv_level = 2131558577;
	public static final int lt_birthday = 2131558636;
	public static final int iv_closed = 2131558628;
	public static final int lt_version_update = 2131558687;
	public static final int lt_help = 2131558684;
	public static final int tv_item_title = 2131558694;
	public static final int lt_account = 2131558631;
	public static final int lt_blood_type = 2131558638;
	public static final int btn_send = 2131558692;
	public static final int lt_arraw = 2131558712;
	public static final int imageview = 2131558678;
	public static final int tv_sex = 2131558635;
	public static final int path_view = 2131558710;
	public static final int splash_layout = 2131558695;
	public static final int progressBar = 2131558556;
	public static final int tv_birthday = 2131558637;
	public static final int tv_notice_title = 2131558598;
	public static final int mPanelSeitcher = 2131558567;
	public static final int tv_company_notice_name = 2131558602;
	public static final int tv_message = 2131558557;
	public static final int btn_yh_type = 2131558655;
	public static final int framelayout = 2131558645;
	public static final int iv_company_icon = 2131558601;
	public static final int iv_consl_icon = 2131558704;
	public static final int iv_out_date = 2131558591;
	public static final int iv_outtime = 2131558642;
	public static final int iv_splash = 2131558696;
	public static final int iv_youhui_content = 2131558646;
	public static final int iv_youhui_icon = 2131558640;
	public static final int llt_invite = 2131558581;
	public static final int llt_level = 2131558576;
	public static final int llt_my_collect = 2131558584;
	public static final int llt_my_exc = 2131558583;
	public static final int llt_my_lottery = 2131558582;
	public static final int llt_personal_info = 2131558629;
	public static final int lt_about = 2131558690;
	public static final int lt_exit = 2131558691;
	public static final int lt_idea_feedback = 2131558685;
	public static final int lt_nickname = 2131558633;
	public static final int lt_welcome_page = 2131558689;
	public static final int lv_notices = 2131558606;
	public static final int mDampView = 2131558571;
	public static final int mPullToRefreshView = 2131558624;
	public static final int pull_to_refresh_progress = 2131558662;
	public static final int tabhost = 2131558547;
	public static final int tv_change_time = 2131558589;
	public static final int tv_comp_indices = 2131558706;
	public static final int tv_hczs = 2131558709;
	public static final int tv_need_int = 2131558578;
	public static final int tv_preferential_collect = 2131558649;
	public static final int tv_preferential_scan = 2131558648;
	public static final int tv_preferential_share = 2131558650;
	public static final int tv_title_bar_sport = 2131558546;
	public static final int tv_vali_date = 2131558588;
	public static final int tv_web_desc = 2131558698;
	public static final int tv_yyzs = 2131558707;
	public static final int tv_zdzs = 2131558708;
	public static final int v_all_yh = 2131558652;
	public static final int v_cls_yh = 2131558651;
	public static final int webview = 2131558487;
}
