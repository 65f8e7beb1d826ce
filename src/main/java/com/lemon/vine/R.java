package com.lemon.vine;

public final class R {
    private R() {}

    public static final class color {
        public static int colorPrimary=0x7f06002b;
        public static int colorToolBar=0x7f06002c;

        private color() {}
    }

    public static final class drawable {
        public static int avatar=0x7f08004f;
        public static int flip_hor=0x7f0800a7;
        public static int flip_ver=0x7f0800a8;
        public static int ic_back=0x7f0800aa;
        public static int ic_circle=0x7f0800b3;
        public static int ic_clear=0x7f0800b4;
        public static int ic_comment=0x7f0800b5;
        public static int ic_default=0x7f0800b6;
        public static int ic_emoji_sad=0x7f0800ba;
        public static int ic_eye_close=0x7f0800bb;
        public static int ic_eye_open=0x7f0800bc;
        public static int ic_favor=0x7f0800fa;
        public static int ic_friends=0x7f0800fb;
        public static int ic_icon=0x7f0800c5;
        public static int ic_link=0x7f0800cb;
        public static int ic_more=0x7f0800ce;
        public static int ic_qrcode=0x7f0800d7;
        public static int ic_wechat=0x7f0800e6;
        public static int ic_weibo=0x7f0800e7;
        public static int resize=0x7f0800f6;
        public static int restore=0x7f0800f7;
        public static int rot_left=0x7f0800f8;
        public static int rot_right=0x7f0800f9;
        public static int ic_icon_round=0x7f080100;

        private drawable() {}
    }

    public static final class id {
        public static int preview_view=0x7f0a00c4;

        private id() {}
    }

    public static final class layout {
        public static int camrea_layout=0x7f0d001c;

        private layout() {}
    }

    public static final class mipmap {
        public static int defaultimg=0x7f0e0000;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name=0x7f10001c;
        public static int btn_comment=0x7f10001d;
        public static int btn_favor=0x7f10001e;
        public static int btn_favored=0x7f10001f;
        public static int btn_liked=0x7f100021;
        public static int btn_likes=0x7f100022;
        public static int sys_hide_password=0x7f1000c2;
        public static int sys_input_placeholder=0x7f1000c3;
        public static int sys_input_require=0x7f1000c4;
        public static int sys_invalid_email=0x7f1000c5;
        public static int sys_invalid_phone=0x7f1000c6;
        public static int sys_invalid_pwd=0x7f1000c7;
        public static int sys_load_empty=0x7f1000c8;
        public static int sys_load_fail=0x7f1000c9;
        public static int sys_load_remote=0x7f1000ca;
        public static int sys_load_retry=0x7f1000cb;
        public static int sys_show_password=0x7f1000ce;
        public static int update_content=0x7f1000e4;
        public static int update_title=0x7f1000e5;

        private string() {}
    }

    public static final class style {
        public static int Theme_Lemon=0x7f110132;

        private style() {}
    }

    public static final class xml {
        public static int update_file_paths=0x7f130002;

        private xml() {}
    }
}
