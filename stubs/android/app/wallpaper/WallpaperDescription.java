// Stand-in for android.app.wallpaper.WallpaperDescription, an SDK 36 class that Robolectric 4.18.1's
// ShadowWallpaperManager names and that android-all 35 lacks. Empty: only its name is needed.
package android.app.wallpaper;

/**
 * Empty, unlike the SDK class, which has members and a builder.
 */
public class WallpaperDescription {
}
