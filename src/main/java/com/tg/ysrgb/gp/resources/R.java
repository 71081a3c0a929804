package com.tg.ysrgb.gp.resources;

public final class R {
  private R() {}

  public static final class color {
    public static final int colorAccent = 0x7f06003f;
    public static final int colorPrimary = 0x7f060040;
    public static final int colorPrimaryDark = 0x7f060041;
    public static final int demo_gray_color = 0x7f06005a;
    public static final int demo_orange_color = 0x7f06005b;
    public static final int demo_theme_color = 0x7f06005c;
    public static final int text_color = 0x7f0600da;
    public static final int text_color_pressed = 0x7f0600db;

    private color() {}
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 0x7f070051;
    public static final int activity_vertical_margin = 0x7f070052;
    public static final int params_text_width = 0x7f0700ea;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notify = 0x7f0800fc;
    public static final int notify_icon_big = 0x7f0800fd;
    public static final int notify_icon_small = 0x7f0800fe;

    private drawable() {}
  }

  public static final class raw {
    public static final int boing = 0x7f0f0000;
    public static final int notify_back = 0x7f0f0002;
    public static final int notify_battle = 0x7f0f0003;
    public static final int notify_info = 0x7f0f0004;

    private raw() {}
  }

  public static final class string {
    public static final int app_name = 0x7f100057;
    public static final int facebook_app_id = 0x7f100092;
    public static final int facebook_client_token = 0x7f100093;
    public static final int fb_login_protocol_scheme = 0x7f100097;
    public static final int game_services_project_id = 0x7f100099;
    public static final int google_api_key = 0x7f10009c;
    public static final int google_app_id = 0x7f10009d;
    public static final int project_id = 0x7f1000b6;

    private string() {}
  }

  public static final class xml {
    public static final int network_security_config = 0x7f130002;
    public static final int provider_paths = 0x7f130004;

    private xml() {}
  }
}
