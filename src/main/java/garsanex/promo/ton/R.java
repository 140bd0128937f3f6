package garsanex.promo.ton;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131034145;
        public static int border = 2131034146;
        public static int ic_launcher_background = 2131034167;
        public static int purple_200 = 2131034190;
        public static int purple_500 = 2131034191;
        public static int purple_700 = 2131034192;
        public static int splash_bg = 2131034199;
        public static int teal_200 = 2131034206;
        public static int teal_700 = 2131034207;
        public static int text_light = 2131034208;
        public static int white = 2131034213;

        private color() {}
    }

    public static final class drawable {
        public static int btc_icon = 2131165265;
        public static int clock_icon = 2131165274;
        public static int copy_img = 2131165277;
        public static int default_icon = 2131165278;
        public static int general = 2131165279;
        public static int general_active = 2131165280;
        public static int google_play_ad = 2131165281;
        public static int hourly_24_active = 2131165282;
        public static int hourly_24_bonus = 2131165283;
        public static int hourly_active = 2131165284;
        public static int hourly_bonus = 2131165285;
        public static int ic_launcher_background = 2131165292;
        public static int ic_launcher_foreground = 2131165293;
        public static int image_plug = 2131165295;
        public static int left_picked = 2131165296;
        public static int permanent = 2131165310;
        public static int permanent_active = 2131165311;
        public static int right_picked = 2131165312;
        public static int server_active = 2131165313;
        public static int server_img = 2131165314;
        public static int splash = 2131165315;
        public static int toast_bg = 2131165317;
        public static int ton_icon = 2131165318;
        public static int turn_on = 2131165321;
        public static int turn_on_active = 2131165322;
        public static int wallet = 2131165323;
        public static int wallet_icon = 2131165324;

        private drawable() {}
    }

    public static final class font {
        public static int nova_flat = 2131230720;

        private font() {}
    }

    public static final class id {
        public static int composeView = 2131296365;
        public static int main = 2131296445;

        private id() {}
    }

    public static final class layout {
        public static int activity_layout = 2131492892;
        public static int activity_main = 2131492893;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131623964;

        private string() {}
    }

    public static final class style {
        public static int Theme_TonServerMiner = 2131689751;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131820545;
        public static int data_extraction_rules = 2131820546;

        private xml() {}
    }
}
