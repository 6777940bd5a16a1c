package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of a later SDK in its methods; SDK 35
 * lacks it, and WallpaperManager cannot load without it. Nothing here calls it.
 */
public final class WallpaperDescription {
}
