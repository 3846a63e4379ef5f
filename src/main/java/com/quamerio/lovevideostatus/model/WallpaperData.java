package com.quamerio.lovevideostatus.model;

/**
 * One wallpaper of the wallpaper API's list.
 */
public class WallpaperData {
    /**
     * Where the wallpaper's image is loaded from, as given by the list.
     */
    public String imageURL;
}
