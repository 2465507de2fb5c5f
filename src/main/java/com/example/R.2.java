package com.example;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int white   = 0x7F020019;
        public static int black   = 0x7F020002;
        public static int purple_200 = 0x7F020012;
        public static int purple_500 = 0x7F020013;
        public static int purple_700 = 0x7F020014;
        public static int teal_200 = 0x7F020015;
        public static int teal_700 = 0x7F020016;
    }

    public static final class drawable {
        private drawable() {}
        public static int weather_app_icon_1784754567369 = 0x7F040032;
        public static int img_app_icon_3d_1784827714071 = 0x7F040022;
        public static int asman_app_icon_1784755876984 = 0x7F040001;
        public static int img_sunrise_3d_1784827727918 = 0x7F040023;
        public static int img_sunset_3d_1784827742385 = 0x7F040024;
        public static int widget_bg = 0x7F040033;
        public static int ic_launcher_background = 0x7F04001D;
        public static int ic_launcher_foreground = 0x7F04001E;
        public static int ic_launcher_monochrome = 0x7F04001F;
        public static int ic_telegram = 0x7F040020;
        public static int ic_whatsapp = 0x7F040021;
    }

    public static final class xml {
        private xml() {}
        public static int data_extraction_rules = 0x7F0D0001;
        public static int backup_rules           = 0x7F0D0000;
        public static int weather_widget_info    = 0x7F0D0002;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher          = 0x7F080000;
        public static int ic_launcher_round    = 0x7F080001;
    }

    public static final class style {
        private style() {}
        public static int Theme_MyApplication = 0x7F0B000A;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7F0A0001;
    }

    public static final class layout {
        private layout() {}
        public static int widget_weather = 0x7F070009;
    }

    public static final class id {
        private id() {}
        public static int widget_container = 0x7F050067;
        public static int widget_city_name = 0x7F050065;
        public static int widget_condition = 0x7F050066;
        public static int widget_temp      = 0x7F050069;
        public static int widget_details   = 0x7F050068;
        public static int widget_updated   = 0x7F05006A;
    }
}
