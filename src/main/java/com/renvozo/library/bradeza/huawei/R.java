package com.renvozo.library.bradeza.huawei;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099870;
        public static final int emui_color_gray_10 = 2131099871;
        public static final int emui_color_gray_7 = 2131099872;
        public static final int upsdk_black = 2131100055;
        public static final int upsdk_blue_text_007dff = 2131100056;
        public static final int upsdk_category_button_select_pressed = 2131100057;
        public static final int upsdk_white = 2131100058;

        private color() {
        }
    }

    public static final class dimen {
        public static final int emui_master_body_2 = 2131166099;
        public static final int emui_master_subtitle = 2131166100;
        public static final int margin_l = 2131166127;
        public static final int margin_m = 2131166128;
        public static final int margin_xs = 2131166129;
        public static final int upsdk_dialog_content_size = 2131166403;
        public static final int upsdk_dialog_subtitle_size = 2131166404;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int hms_game_buoy_icon_normal = 2131231057;
        public static final int hms_game_buoy_red_dot = 2131231058;
        public static final int hms_game_icon = 2131231059;
        public static final int upsdk_btn_emphasis_normal_layer = 2131231336;
        public static final int upsdk_cancel_bg = 2131231337;
        public static final int upsdk_cancel_normal = 2131231338;
        public static final int upsdk_cancel_pressed = 2131231339;
        public static final int upsdk_cancel_pressed_bg = 2131231340;
        public static final int upsdk_third_download_bg = 2131231341;
        public static final int upsdk_update_all_button = 2131231342;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action = 2131296352;
        public static final int allsize_textview = 2131296386;
        public static final int appsize_textview = 2131296392;
        public static final int big_pic = 2131296417;
        public static final int cancel_bg = 2131296472;
        public static final int cancel_imageview = 2131296474;
        public static final int content_layout = 2131296570;
        public static final int content_textview = 2131296573;
        public static final int divider = 2131296626;
        public static final int download_info_progress = 2131296630;
        public static final int enable_service_text = 2131296652;
        public static final int half_hide_small_icon = 2131296806;
        public static final int hms_message_text = 2131296828;
        public static final int hms_progress_bar = 2131296829;
        public static final int hms_progress_text = 2131296830;
        public static final int icon = 2131296835;
        public static final int line1 = 2131296963;
        public static final int line3 = 2131296964;
        public static final int linear_buttons = 2131296966;
        public static final int linear_icons = 2131296967;
        public static final int login_notice_view = 2131297007;
        public static final int name = 2131297083;
        public static final int name_layout = 2131297084;
        public static final int name_textview = 2131297086;
        public static final int right_btn = 2131297204;
        public static final int scroll_layout = 2131297255;
        public static final int size = 2131297286;
        public static final int size_layout = 2131297287;
        public static final int small_btn = 2131297291;
        public static final int small_icon = 2131297292;
        public static final int small_window_layout = 2131297293;
        public static final int smallicon = 2131297294;
        public static final int status_bar_latest_event_content = 2131297324;
        public static final int text = 2131297364;
        public static final int third_app_dl_progress_text = 2131297384;
        public static final int third_app_dl_progressbar = 2131297385;
        public static final int third_app_warn_text = 2131297386;
        public static final int title = 2131297388;
        public static final int top_notice_bg = 2131297412;
        public static final int top_notice_text = 2131297413;
        public static final int version = 2131297659;
        public static final int version_layout = 2131297661;
        public static final int version_textview = 2131297663;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131493017;
        public static final int hms_download_progress = 2131493163;
        public static final int hms_game_buoy_window_small = 2131493164;
        public static final int hms_game_top_async_login = 2131493165;
        public static final int hwpush_buttons_layout = 2131493166;
        public static final int hwpush_icons_layout = 2131493167;
        public static final int hwpush_layout2 = 2131493168;
        public static final int hwpush_layout4 = 2131493169;
        public static final int hwpush_layout7 = 2131493170;
        public static final int hwpush_layout8 = 2131493171;
        public static final int upsdk_app_dl_progress_dialog = 2131493293;
        public static final int upsdk_ota_update_view = 2131493294;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755396;
        public static final int connect_server_fail_prompt_toast = 2131755464;
        public static final int getting_message_fail_prompt_toast = 2131755553;
        public static final int hms_abort = 2131755616;
        public static final int hms_abort_message = 2131755617;
        public static final int hms_base_google = 2131755618;
        public static final int hms_base_vmall = 2131755619;
        public static final int hms_bindfaildlg_message = 2131755620;
        public static final int hms_bindfaildlg_title = 2131755621;
        public static final int hms_cancel = 2131755622;
        public static final int hms_check_failure = 2131755623;
        public static final int hms_check_no_update = 2131755624;
        public static final int hms_checking = 2131755625;
        public static final int hms_confirm = 2131755626;
        public static final int hms_download_failure = 2131755627;
        public static final int hms_download_no_space = 2131755628;
        public static final int hms_download_retry = 2131755629;
        public static final int hms_downloading = 2131755630;
        public static final int hms_downloading_loading = 2131755631;
        public static final int hms_downloading_new = 2131755632;
        public static final int hms_game_auto_hide_notice = 2131755633;
        public static final int hms_game_floatwindow_click_fail_toast = 2131755634;
        public static final int hms_game_hide_guide_btn_cancel = 2131755635;
        public static final int hms_game_hide_guide_btn_confirm = 2131755636;
        public static final int hms_game_hide_guide_content_nosensor = 2131755637;
        public static final int hms_game_hide_guide_content_sensor = 2131755638;
        public static final int hms_game_hide_guide_noremind = 2131755639;
        public static final int hms_game_hide_guide_title = 2131755640;
        public static final int hms_game_login_notice = 2131755641;
        public static final int hms_gamebox_name = 2131755642;
        public static final int hms_install = 2131755643;
        public static final int hms_install_message = 2131755644;
        public static final int hms_push_channel = 2131755645;
        public static final int hms_push_google = 2131755646;
        public static final int hms_push_vmall = 2131755647;
        public static final int hms_retry = 2131755648;
        public static final int hms_update = 2131755649;
        public static final int hms_update_continue = 2131755650;
        public static final int hms_update_message = 2131755651;
        public static final int hms_update_message_new = 2131755652;
        public static final int hms_update_nettype = 2131755653;
        public static final int hms_update_title = 2131755654;
        public static final int no_available_network_prompt_toast = 2131755778;
        public static final int push_cat_body = 2131755879;
        public static final int push_cat_head = 2131755880;
        public static final int third_app_dl_cancel_download_prompt_ex = 2131756048;
        public static final int third_app_dl_install_failed = 2131756049;
        public static final int third_app_dl_sure_cancel_download = 2131756050;
        public static final int upsdk_app_dl_installing = 2131756062;
        public static final int upsdk_app_download_info_new = 2131756063;
        public static final int upsdk_app_size = 2131756064;
        public static final int upsdk_app_version = 2131756065;
        public static final int upsdk_cancel = 2131756066;
        public static final int upsdk_checking_update_prompt = 2131756067;
        public static final int upsdk_choice_update = 2131756068;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131756069;
        public static final int upsdk_detail = 2131756070;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131756071;
        public static final int upsdk_install = 2131756072;
        public static final int upsdk_no_available_network_prompt_toast = 2131756073;
        public static final int upsdk_ota_app_name = 2131756074;
        public static final int upsdk_ota_cancel = 2131756075;
        public static final int upsdk_ota_force_cancel_new = 2131756076;
        public static final int upsdk_ota_notify_updatebtn = 2131756077;
        public static final int upsdk_ota_title = 2131756078;
        public static final int upsdk_storage_utils = 2131756079;
        public static final int upsdk_store_url = 2131756080;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131756081;
        public static final int upsdk_third_app_dl_install_failed = 2131756082;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131756083;
        public static final int upsdk_update_check_no_new_version = 2131756084;
        public static final int upsdk_updating = 2131756085;

        private string() {
        }
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131821340;

        private style() {
        }
    }
}
