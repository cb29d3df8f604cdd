package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the share and social sign-in SDK (outside code, not part of this project; no share
 * or sign-in service is rebuilt): hands out one Platform per name once initSDK has run. Signing in
 * finds nobody unless a run gives a platform an account (Platform.giveAccount).
 */
public class ShareSDK {

    private static Context context;
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Platform getPlatform(Context ctx, String name) {
        if (context == null) {
            initSDK(ctx);
        }
        return getPlatform(name);
    }

    /** Whether the next authorize asks for the account again; the stand-in asks every time. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static synchronized Platform getPlatform(String name) {
        if (context == null) {
            throw new IllegalStateException("ShareSDK.initSDK has not run");
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
