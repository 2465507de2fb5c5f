package com.example;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 0x7f020002;

    public static int white = 0x7f020019;

    public static int purple_200 = 0x7f020012;

    public static int purple_500 = 0x7f020013;

    public static int purple_700 = 0x7f020014;

    public static int teal_200 = 0x7f020015;

    public static int teal_700 = 0x7f020016;

    private color() {}
  }

  public static final class drawable {
    public static int asman_app_icon_1784755876984 = 0x7f040001;

    public static int ic_launcher_background = 0x7f04001d;

    public static int ic_launcher_foreground = 0x7f04001e;

    public static int ic_launcher_monochrome = 0x7f04001f;

    public static int ic_telegram = 0x7f040020;

    public static int ic_whatsapp = 0x7f040021;

    public static int img_app_icon_3d_1784827714071 = 0x7f040022;

    public static int img_sunrise_3d_1784827727918 = 0x7f040023;

    public static int img_sunset_3d_1784827742385 = 0x7f040024;

    public static int weather_app_icon_1784754567369 = 0x7f040032;

    public static int widget_bg = 0x7f040033;

    private drawable() {}
  }

  public static final class id {
    public static int widget_city_name = 0x7f050065;

    public static int widget_condition = 0x7f050066;

    public static int widget_container = 0x7f050067;

    public static int widget_details = 0x7f050068;

    public static int widget_temp = 0x7f050069;

    public static int widget_updated = 0x7f05006a;

    private id() {}
  }

  public static final class layout {
    public static int widget_weather = 0x7f070009;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f080000;

    public static int ic_launcher_round = 0x7f080001;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f0a0001;

    private string() {}
  }

  public static final class style {
    public static int Theme_MyApplication = 0x7f0b000a;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f0d0000;

    public static int data_extraction_rules = 0x7f0d0001;

    public static int weather_widget_info = 0x7f0d0002;

    private xml() {}
  }
}
