package com.sy.unity.sdk;

public final class R {

  private R() {}

  public static final class style {
    public static final int BaseUnityTheme = 2131820744;

    public static final int UnityThemeSelector = 2131820941;

    public static final int UnityThemeSelector_Translucent = 2131820942;

    private style() {}
  }
}
