package com.renbelia.android;

public final class R {
    public R() {
    }

    public static final class string {
        public static final int provider_authorities = 2131755721;
        public static final int men_total = 2131755518;
        public static final int men_dalvik = 2131755515;
        public static final int frame = 2131755367;
        public static final int app_name = 2131755177;
        public static final int mem = 2131755514;
        public static final int mb = 2131755513;
        public static final int men_native = 2131755516;
        public static final int men_other = 2131755517;

        public string() {
        }
    }

    public static final class dimen {
        public static final int line_height = 2131166749;
        public static final int font_nomal = 2131166610;
        public static final int dp_10 = 2131165415;
        public static final int dp_18 = 2131165503;
        public static final int padding_nomal = 2131166959;

        public dimen() {
        }
    }

    public static final class color {
        public static final int big_window_bg = 2131099709;
        public static final int common_font_color_1 = 2131099913;
        public static final int common_font_color_2 = 2131099915;
        public static final int common_font_color_7 = 2131099920;
        public static final int transparent = 2131100196;
        public static final int common_font_color_4 = 2131099917;
        public static final int common_font_color_3 = 2131099916;
        public static final int common_font_color_14 = 2131099914;
        public static final int common_font_color_6 = 2131099919;
        public static final int common_font_color_5 = 2131099918;
        public static final int common_font_color_8 = 2131099921;
        public static final int font_nomal = 2131099977;

        public color() {
        }
    }
}
