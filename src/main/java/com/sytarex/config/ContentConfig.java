package com.sytarex.config;

/**
 * Fixed endpoints for the wallpaper content and other apps.
 */
public class ContentConfig {
    /*
    * Halaman ini digunakan untuk menentukan link url dari Rest API kita sendiri tersimpan dimana.*/

    /*RECOMMENDED_APP adalah link menampilkan aplikasi lain,
     * LINK_LATEST adalah link menampilkan data Latest Image,
     * LINK_CATEGORY adalah link menampilkan data existing category.
     * */
    public static final String RECOMMENDED_APP = "http://admin.example/api/app/other";
    public static final String LINK_LATEST = "http://admin.example/api/app/gallery?app=com.example.wallpaper";
    public static final String LINK_CATEGORY = "http://admin.example/api/app/category?app=com.example.wallpaper";

    /**
     * Opened as the developer's store page.
     */
    public static final String LINK_PLAY_STORE = "https://play.google.com/store/apps/developer?id=ExampleStudio";
}
