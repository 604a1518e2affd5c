package com.jalralio.webxview;

public final class R {
  private R() {}

  public static final class xml {
    private xml() {}

    public static final int web_download_paths = 2131886085;
  }

  public static final class style {
    private style() {}

    public static final int webxview_Translucent = 2131755541;
  }

  public static final class string {
    private string() {}

    public static final int webxview_app_name = 2131689616;

    public static final int webxview_www_url = 2131689617;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int download = 2131492865;
  }

  public static final class layout {
    private layout() {}

    public static final int webxview_fragment_xview = 2131427439;
  }

  public static final class id {
    private id() {}

    public static final int webParent = 2131231083;
  }

  public static final class color {
    private color() {}

    public static final int black = 2131034145;

    public static final int select_color = 2131034320;

    public static final int white = 2131034340;
  }
}
