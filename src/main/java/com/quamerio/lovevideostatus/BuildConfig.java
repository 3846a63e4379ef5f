package com.quamerio.lovevideostatus;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quamerio.lovevideostatus";
  public static final String BUILD_TYPE = "release";
  public static final String AdPlacementAPI = "https://ads-config.example/";
  // The system property points the wallpaper API at another server, such as one on this machine.
  public static final String WallpaperAPI = System.getProperty("lovevideostatus.wallpapers", "https://wallpapers.example/wallpaper/get_wallpaper.php");
  public static final String VERSION_NAME = "1.5";
  public static final int VERSION_CODE = 6;
}
