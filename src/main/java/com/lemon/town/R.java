package com.lemon.town;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int colorToolBar = 2131099692;
        public static int colorToolBarDark = 2131099693;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_ask = 2131230889;
        public static int ic_birthday = 2131230891;
        public static int ic_book = 2131230892;
        public static int ic_default = 2131230902;
        public static int ic_delete = 2131230903;
        public static int ic_discount = 2131230904;
        public static int ic_elite = 2131230905;
        public static int ic_fair = 2131230909;
        public static int ic_favorite = 2131230910;
        public static int ic_festival = 2131230911;
        public static int ic_filter = 2131230912;
        public static int ic_go = 2131230913;
        public static int ic_history = 2131230914;
        public static int ic_home = 2131230915;
        public static int ic_house = 2131230916;
        public static int ic_icon = 2131230917;
        public static int ic_image = 2131230918;
        public static int ic_instant = 2131230919;    // 即时信息
        public static int ic_launcher_background = 2131230920;
        public static int ic_launcher_foreground = 2131230921;
        public static int ic_line = 2131230922;
        public static int ic_memorial = 2131230924;
        public static int ic_mine = 2131230925;
        public static int ic_msg = 2131230927;
        public static int ic_nav = 2131230928;
        public static int ic_near = 2131230929;
        public static int ic_nearby = 2131230930;
        public static int ic_over = 2131230931;
        public static int ic_photo = 2131230932;
        public static int ic_post = 2131230933;
        public static int ic_posts = 2131230934;
        public static int ic_rmb = 2131230936;
        public static int ic_sign = 2131230937;
        public static int ic_stamp = 2131230938;
        public static int ic_summary = 2131230939;
        public static int ic_switch = 2131230940;
        public static int ic_tag_humidity = 2131230941;
        public static int ic_tag_wind = 2131230942;
        public static int ic_tel = 2131230943;
        public static int ic_temple = 2131230944;
        public static int ic_today = 2131230945;
        public static int ic_topic = 2131230946;
        public static int ic_tour = 2131230947;
        public static int ic_trace = 2131230948;
        public static int ic_village = 2131230949;
        public static int ic_welfare = 2131230952;
        public static int avatar_default = 2131230972;
        public static int ic_add_default = 2131230973;
        public static int ic_btn_more = 2131230974;
        public static int ic_tag_stamp = 2131230975;
        public static int ic_share_circle = 2131230977;
        public static int ic_share_link = 2131230978;
        public static int ic_share_weibo = 2131230979;
        public static int ic_tag_over = 2131230980;
        public static int logo_main = 2131230981;
        public static int morning = 2131230982;
        public static int store_empty = 2131230983;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int defaultimg = 2131623936;
        public static int ic_launcher = 2131623937;
        public static int ic_launcher_round = 2131623938;
        public static int picture_camera = 2131623940;
        public static int picture_front_camera = 2131623941;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131755036;
        public static int btn_last = 2131755040;
        public static int btn_login = 2131755043;
        public static int btn_logout = 2131755044;
        public static int btn_next = 2131755045;
        public static int btn_register = 2131755046;
        public static int btn_send = 2131755047;
        public static int hello_blank_fragment = 2131755113;
        public static int label_require_permission = 2131755116;     // 需要权限
        public static int menu_affair = 2131755173;
        public static int menu_complain = 2131755174;
        public static int menu_deliver = 2131755175;
        public static int menu_favor = 2131755176;
        public static int menu_messages = 2131755177;
        public static int menu_order = 2131755178;
        public static int menu_posts = 2131755179;
        public static int menu_settings = 2131755180;
        public static int menu_trace = 2131755181;
        public static int native_agreement = 2131755182;
        public static int native_privacy = 2131755183;
        public static int nav_classify = 2131755184;
        public static int nav_home = 2131755185;     // 主页
        public static int nav_line = 2131755186;
        public static int nav_mall = 2131755187;
        public static int nav_mine = 2131755188;
        public static int nav_near = 2131755189;
        public static int nav_order = 2131755190;
        public static int nav_topic = 2131755191;
        public static int sys_input_placeholder = 2131755203;
        public static int sys_input_require = 2131755204;
        public static int sys_invalid_email = 2131755205;
        public static int sys_invalid_phone = 2131755206;        // 无效手机
        public static int sys_invalid_pwd = 2131755207;          // 无效密码
        public static int sys_photo_album = 2131755212;
        public static int sys_select_image = 2131755213;
        public static int sys_take_photo = 2131755215;
        public static int tip_bean = 2131755218;
        public static int tip_change_password = 2131755219;
        public static int tip_empty_data = 2131755220;
        public static int tip_forget_password = 2131755221;      // 忘记密码？
        public static int tip_growth = 2131755222;
        public static int tip_login_ban = 2131755223;    // 账号锁定
        public static int tip_mine_user = 2131755224;
        public static int tip_money = 2131755225;
        public static int tip_no_register = 2131755226;   // 账号未注册
        public static int tip_nothing = 2131755227;      // 暂无信息
        public static int tip_operate_fail = 2131755228;
        public static int tip_operate_success = 2131755229;
        public static int tip_register = 2131755230;     // 立即注册
        public static int tip_unknown = 2131755231;
        public static int tip_wrong_captcha = 2131755232;
        public static int tip_wrong_password = 2131755233;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_Town = 2131820851;                   // 应用主题
        public static int Theme_Town_Fullscreen = 2131820852;
        public static int Theme_Town_NoActionBar = 2131820853;       // 设置 Activity 去除白条
    }

    public static final class xml {
        private xml() {
        }

        public static int file_paths = 2131951616;
        public static int provider_paths = 2131951617;
    }
}
