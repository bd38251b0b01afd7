package com.example.toupingapp_android;

public final class R {
    private R() {
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131361792;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int app_logo = 2131034112;
        public static int feedback_add_image_placeholder = 2131034194;
        public static int membership_banner_bg = 2131034201;
        public static int profile_avatar_placeholder = 2131034215;
        public static int wallpaper_lantern_1 = 2131034216;
        public static int wallpaper_lantern_2 = 2131034217;
        public static int wallpaper_lantern_3 = 2131034218;
        public static int wallpaper_lantern_4 = 2131034219;
        public static int wallpaper_newyear_1 = 2131034220;
        public static int wallpaper_newyear_2 = 2131034221;
        public static int wallpaper_newyear_3 = 2131034222;
        public static int wallpaper_newyear_4 = 2131034223;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2131689472;
        public static int data_extraction_rules = 2131689473;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131492865;
        public static int tutorial_video_url = 2131493003;
        public static int tutorial_web_url = 2131493004;
    }

    public static final class color {
        private color() {
        }

        public static int black = 2130903042;
        public static int purple_200 = 2130903056;
        public static int purple_500 = 2130903057;
        public static int purple_700 = 2130903058;
        public static int teal_200 = 2130903060;
        public static int teal_700 = 2130903061;
        public static int white = 2130903064;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_Toupingappandroid = 2131558447;
    }
}
