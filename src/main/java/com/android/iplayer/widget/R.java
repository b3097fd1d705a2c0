package com.android.iplayer.widget;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_arrow_up = 2131230981;
        public static final int player_battery_bg = 2131231272;
        public static final int player_battery_line = 2131231273;
        public static final int player_bg_bottom_controller = 2131231274;
        public static final int player_bg_bottom_list_controller = 2131231275;
        public static final int player_bg_btn_continue_play = 2131231276;
        public static final int player_bottom_progress = 2131231277;
        public static final int player_episode_selector_bg = 2131231278;
        public static final int player_gesture_content_bg = 2131231279;
        public static final int player_gesture_content_portrait_bg = 2131231280;
        public static final int player_gesture_regulate_progress = 2131231281;
        public static final int player_loading_animation = 2131231282;
        public static final int player_progress_loading = 2131231284;
        public static final int player_seek_progress = 2131231285;
        public static final int player_seek_thumb = 2131231286;
        public static final int player_signal = 2131231287;
        public static final int player_speed_tip_bg = 2131231288;
        public static final int player_surplus_time_bg = 2131231289;
        public static final int player_wifi = 2131231290;

        private drawable() {
        }
    }

    public static final class color {
        public static final int player_gesture_background = 2131100883;
        public static final int transparent = 2131100961;
        public static final int player_progress_end = 2131100884;
        public static final int player_progress_start = 2131100885;
        public static final int player_seek_thumb = 2131100886;
        public static final int player_style = 2131100887;
        public static final int player_style_pre = 2131100888;
        public static final int player_surplus = 2131100889;
        public static final int player_transparent = 2131100890;
        public static final int player_white = 2131100891;

        private color() {
        }
    }

    public static final class dimen {
        public static final int player_bar_height = 2131166315;
        public static final int player_bar_shadow_height = 2131166316;
        public static final int player_btn_width = 2131166317;
        public static final int player_btn_width_toolbar = 2131166318;
        public static final int player_play_width = 2131166319;
        public static final int player_window_width = 2131166320;

        private dimen() {
        }
    }

    public static final class id {
        public static final int battery_status = 2131361908;
        public static final int battery_text = 2131361909;
        public static final int controller = 2131361986;
        public static final int controller_bottom_progress = 2131361987;
        public static final int controller_btn_fullscreen = 2131361988;
        public static final int controller_btn_mute = 2131361989;
        public static final int controller_controller = 2131361990;
        public static final int controller_current_duration = 2131361991;
        public static final int controller_list_controller = 2131361992;
        public static final int controller_list_fullscreen = 2131361993;
        public static final int controller_list_mute = 2131361994;
        public static final int controller_loading = 2131361995;
        public static final int controller_locker = 2131361996;
        public static final int controller_locker_ic = 2131361997;
        public static final int controller_menus = 2131361998;
        public static final int controller_play = 2131361999;
        public static final int controller_play_icon = 2131362000;
        public static final int controller_progress = 2131362001;
        public static final int controller_root = 2131362002;
        public static final int controller_seek_bar = 2131362003;
        public static final int controller_start = 2131362004;
        public static final int controller_surplus_duration = 2131362005;
        public static final int controller_title = 2131362006;
        public static final int controller_title_back = 2131362007;
        public static final int controller_title_bar = 2131362008;
        public static final int controller_title_menu = 2131362009;
        public static final int controller_title_tv = 2131362010;
        public static final int controller_title_window = 2131362011;
        public static final int controller_total_duration = 2131362012;
        public static final int gesture_present = 2131362207;
        public static final int gesture_present_icon = 2131362208;
        public static final int gesture_present_progress = 2131362209;
        public static final int gesture_present_text = 2131362210;
        public static final int iv_episode_arrow = 2131362284;
        public static final int ll_episode_selector = 2131362358;
        public static final int loading_container = 2131362440;
        public static final int loading_text = 2131362442;
        public static final int player_controller = 2131362580;
        public static final int player_status_btn = 2131362581;
        public static final int player_status_tips = 2131362582;
        public static final int player_surface = 2131362583;
        public static final int player_window_close = 2131362585;
        public static final int player_window_container = 2131362586;
        public static final int player_window_group = 2131362587;
        public static final int tv_back = 2131362831;
        public static final int tv_episode_info = 2131362837;
        public static final int tv_episode_label = 2131362838;
        public static final int tv_speed = 2131362843;
        public static final int tv_speed_tip = 2131362844;
        public static final int window_controller = 2131362996;
        public static final int window_fullscreen = 2131362997;
        public static final int window_loading = 2131362998;
        public static final int window_play = 2131362999;
        public static final int window_progress = 2131363000;
        public static final int window_replay = 2131363001;
        public static final int window_root_view = 2131363002;
        public static final int window_start = 2131363003;

        private id() {
        }
    }

    public static final class layout {
        public static final int adapter_speed_item = 2131558470;
        public static final int player_base_video = 2131558672;
        public static final int player_battery_view = 2131558673;
        public static final int player_control_completion = 2131558674;
        public static final int player_control_functionbar = 2131558675;
        public static final int player_control_gesture = 2131558676;
        public static final int player_control_loading = 2131558677;
        public static final int player_control_status = 2131558678;
        public static final int player_control_toolar = 2131558679;
        public static final int player_control_window = 2131558680;
        public static final int player_list_view = 2131558681;
        public static final int player_video_controller = 2131558682;
        public static final int player_window_float = 2131558683;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_player_back = 2131755010;
        public static final int ic_player_battery_in = 2131755011;
        public static final int ic_player_brightness = 2131755012;
        public static final int ic_player_full_scrrent = 2131755013;
        public static final int ic_player_gesture_last = 2131755014;
        public static final int ic_player_gesture_next = 2131755015;
        public static final int ic_player_locker = 2131755016;
        public static final int ic_player_menu = 2131755019;
        public static final int ic_player_menu_dlna = 2131755020;
        public static final int ic_player_menu_window = 2131755021;
        public static final int ic_player_mute_false = 2131755022;
        public static final int ic_player_mute_true = 2131755023;
        public static final int ic_player_pause = 2131755024;
        public static final int ic_player_play = 2131755025;
        public static final int ic_player_replay = 2131755026;
        public static final int ic_player_shadow_bottom = 2131755027;
        public static final int ic_player_shadow_top = 2131755028;
        public static final int ic_player_sound = 2131755029;
        public static final int ic_player_sound_off = 2131755030;
        public static final int ic_player_start = 2131755031;
        public static final int ic_player_window_full = 2131755033;
        public static final int ic_player_window_pause = 2131755034;
        public static final int ic_player_window_play = 2131755035;
        public static final int ic_player_window_replay = 2131755036;
        public static final int icon_load_1 = 2131755037;
        public static final int icon_load_10 = 2131755038;
        public static final int icon_load_11 = 2131755039;
        public static final int icon_load_12 = 2131755040;
        public static final int icon_load_13 = 2131755041;
        public static final int icon_load_14 = 2131755042;
        public static final int icon_load_15 = 2131755043;
        public static final int icon_load_16 = 2131755044;
        public static final int icon_load_17 = 2131755045;
        public static final int icon_load_18 = 2131755046;
        public static final int icon_load_19 = 2131755047;
        public static final int icon_load_2 = 2131755048;
        public static final int icon_load_20 = 2131755049;
        public static final int icon_load_21 = 2131755050;
        public static final int icon_load_22 = 2131755051;
        public static final int icon_load_23 = 2131755052;
        public static final int icon_load_24 = 2131755053;
        public static final int icon_load_25 = 2131755054;
        public static final int icon_load_26 = 2131755055;
        public static final int icon_load_27 = 2131755056;
        public static final int icon_load_28 = 2131755057;
        public static final int icon_load_29 = 2131755058;
        public static final int icon_load_3 = 2131755059;
        public static final int icon_load_30 = 2131755060;
        public static final int icon_load_31 = 2131755061;
        public static final int icon_load_32 = 2131755062;
        public static final int icon_load_33 = 2131755063;
        public static final int icon_load_34 = 2131755064;
        public static final int icon_load_35 = 2131755065;
        public static final int icon_load_36 = 2131755066;
        public static final int icon_load_37 = 2131755067;
        public static final int icon_load_38 = 2131755068;
        public static final int icon_load_39 = 2131755069;
        public static final int icon_load_4 = 2131755070;
        public static final int icon_load_40 = 2131755071;
        public static final int icon_load_41 = 2131755072;
        public static final int icon_load_42 = 2131755073;
        public static final int icon_load_43 = 2131755074;
        public static final int icon_load_44 = 2131755075;
        public static final int icon_load_45 = 2131755076;
        public static final int icon_load_46 = 2131755077;
        public static final int icon_load_47 = 2131755078;
        public static final int icon_load_48 = 2131755079;
        public static final int icon_load_49 = 2131755080;
        public static final int icon_load_5 = 2131755081;
        public static final int icon_load_50 = 2131755082;
        public static final int icon_load_51 = 2131755083;
        public static final int icon_load_52 = 2131755084;
        public static final int icon_load_53 = 2131755085;
        public static final int icon_load_54 = 2131755086;
        public static final int icon_load_55 = 2131755087;
        public static final int icon_load_56 = 2131755088;
        public static final int icon_load_57 = 2131755089;
        public static final int icon_load_58 = 2131755090;
        public static final int icon_load_59 = 2131755091;
        public static final int icon_load_6 = 2131755092;
        public static final int icon_load_60 = 2131755093;
        public static final int icon_load_7 = 2131755094;
        public static final int icon_load_8 = 2131755095;
        public static final int icon_load_9 = 2131755096;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int player_btn_continue_play = 2131952015;
        public static final int player_btn_try = 2131952016;
        public static final int player_btn_unknown = 2131952017;
        public static final int player_btn_yes = 2131952018;
        public static final int player_tips_mobile = 2131952043;
        public static final int player_tips_play_error = 2131952044;
        public static final int player_tips_preview_finish = 2131952045;
        public static final int player_tips_unknown = 2131952046;

        private string() {
        }
    }
}
