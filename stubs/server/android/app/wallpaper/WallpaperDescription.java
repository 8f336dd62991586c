package android.app.wallpaper;

/**
 * Host stand-in: Robolectric 4.18's wallpaper shadow names this SDK 36 type, which the SDK 35
 * android-all jar lacks, so WallpaperManager could not load under Robolectric. Only the type is
 * needed; the app never uses it.
 */
public final class WallpaperDescription {
}
