/*
 * Empty stand-in, on the test classpath only: Robolectric 4.18.1's ShadowWallpaperManager names this
 * class, which SDK 35 lacks, so without it WallpaperManager cannot even load.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
