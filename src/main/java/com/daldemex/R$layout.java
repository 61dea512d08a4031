package com.daldemex;

/**
 * Layout ids passed to setContentView or LayoutInflater.inflate. The values are compile-time
 * constants copied into every class that reads them, so a regenerated value only takes effect once
 * those classes are rebuilt.
 */
public final class R$layout {
	/**
	 * Values run one apart in name order, from 2130903040 for account_bodyguard to 2130903132 for
	 * xingzuo, 93 layouts in all. Adding or removing a layout can shift every later id on the next
	 * regeneration. Anything stored beyond one build should keep the layout name, not the number.
	 */
	public static final int account_bodyguard = 2130903040;
	public static final int activity_account_status = 2130903041;
	public static final int activity_reg = 2130903042;
	public static final int ad_top_image = 2130903043;
	public static final int alert_dialog_menu_layout = 2130903044;
	public static final int alert_dialog_menu_list_layout = 2130903045;
	public static final int alert_dialog_menu_list_layout_cancel = 2130903046;
	public static final int alert_dialog_menu_list_layout_special = 2130903047;
	public static final int alert_dialog_menu_list_layout_title = 2130903048;
	public static final int all_preferential = 2130903049;
	public static final int alp_lock_pattern_activity = 2130903050;
	public static final int alp_lock_pattern_view = 2130903051;
	public static final int auth_login = 2130903052;
	public static final int binding_phone = 2130903053;
	public static final int binding_phone_check_valicode = 2130903054;
	public static final int binding_phone_finish = 2130903055;
	public static final int binding_phone_input_phone = 2130903056;
	public static final int class_preferential = 2130903057;
	public static final int collect = 2130903058;
	public static final int confirm_text_oauth_pwd = 2130903059;
	public static final int constel_info = 2130903060;
	public static final int device_manager = 2130903061;
	public static final int download_apk_dialog = 2130903062;
	public static final int draw_lottery = 2130903063;
	public static final int draw_lottery_info = 2130903064;
	public static final int draw_lottery_item = 2130903065;
	public static final int edao_dialog = 2130903066;
	public static final int edao_webview = 2130903067;
	public static final int edit_bloodtype = 2130903068;
	public static final int edit_gender = 2130903069;
	public static final int edit_nickname = 2130903070;
	public static final int follow_list = 2130903071;
	public static final int follow_list_item = 2130903072;
	public static final int fragment_confirm_email = 2130903073;
	public static final int fragment_create_cer = 2130903074;
	public static final int fragment_email_been_reg = 2130903075;
	public static final int fragment_log = 2130903076;
	public static final int fragment_reg = 2130903077;
	public static final int fragment_reg_success = 2130903078;
	public static final int function_introduce = 2130903079;
	public static final int help_and_question = 2130903080;
	public static final int home = 2130903081;
	public static final int idea_feedback = 2130903082;
	public static final int index = 2130903083;
	public static final int int_exc = 2130903084;
	public static final int int_exc_info = 2130903085;
	public static final int int_store = 2130903086;
	public static final int invite = 2130903087;
	public static final int loading = 2130903088;
	public static final int loadmore = 2130903089;
	public static final int login = 2130903090;
	public static final int login_history = 2130903091;
	public static final int login_history_item = 2130903092;
	public static final int main = 2130903093;
	public static final int my_collect = 2130903094;
	public static final int my_edao = 2130903095;
	public static final int my_exchange = 2130903096;
	public static final int my_exchange_item = 2130903097;
	public static final int my_lottery = 2130903098;
	public static final int my_lottery_item = 2130903099;
	public static final int my_win_lottery = 2130903100;
	public static final int my_win_lottery_item = 2130903101;
	public static final int notice_board = 2130903102;
	public static final int notice_board_child_item = 2130903103;
	public static final int notice_board_parent_item = 2130903104;
	public static final int notice_info = 2130903105;
	public static final int notice_item = 2130903106;
	public static final int notice_list = 2130903107;
	public static final int notification = 2130903108;
	public static final int oauth = 2130903109;
	public static final int oauth_type = 2130903110;
	public static final int ofen_visit_web = 2130903111;
	public static final int ofen_visit_web_item = 2130903112;
	public static final int one_key_oauth = 2130903113;
	public static final int personal_document = 2130903114;
	public static final int pft_collect_item = 2130903115;
	public static final int preferential = 2130903116;
	public static final int preferential_info = 2130903117;
	public static final int preferential_item = 2130903118;
	public static final int qr_code_scan = 2130903119;
	public static final int refresh_footer = 2130903120;
	public static final int refresh_header = 2130903121;
	public static final int safety_level = 2130903122;
	public static final int see_image = 2130903123;
	public static final int set_text_oauth_pwd = 2130903124;
	public static final int setting = 2130903125;
	public static final int share = 2130903126;
	public static final int single_choice_item = 2130903127;
	public static final int splash = 2130903128;
	public static final int support_web = 2130903129;
	public static final int support_website_item = 2130903130;
	public static final int user_help = 2130903131;
	public static final int xingzuo = 2130903132;
}
