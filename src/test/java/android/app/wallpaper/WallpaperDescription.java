package android.app.wallpaper;

/**
 * Stand-in for the Android 16 class of this name: Robolectric's wallpaper shadow names it in its method
 * signatures, and the SDK 35 framework the tests run on lacks it, so WallpaperManager (the lock screen's
 * wallpaper) could not load. Nothing uses it.
 */
public final class WallpaperDescription {
}
