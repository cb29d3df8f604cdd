package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for one share platform of the share SDK (outside code, not part of this project). share()
 * sends nothing anywhere: it checks the parameters as a platform would (a title or text; a url for a
 * web page; an image path that exists) and answers on the main thread through the listener,
 * onComplete when they hold and onError naming what is missing.
 */
public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    /** accounts a run gives the platforms: platform name -> user id, nickname, icon */
    private static final java.util.Map<String, String[]> accounts = new java.util.HashMap<>();

    private final String name;
    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();

    /** Gives the platform an account that authorize signs in (null takes it away). */
    public static void giveAccount(String platform, String userId, String nickname, String icon) {
        if (userId == null) {
            accounts.remove(platform);
        } else {
            accounts.put(platform, new String[] { userId, nickname, icon });
        }
    }

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true once an account is signed in */
    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void SSOSetting(boolean disable) {
    }

    /** Signs in the account given to this platform, answering onComplete, or onError when there is none. */
    public void authorize() {
        final String[] account = accounts.get(name);
        if (account != null) {
            db.set(account[0], account[1], account[2]);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (account == null) {
                    listener.onError(Platform.this, ACTION_AUTHORIZING, new IllegalStateException("no account signed in"));
                } else {
                    listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
                }
            }
        });
    }

    public void removeAccount() {
        db.set(null, null, null);
    }

    public PlatformDb getDb() {
        return db;
    }

    public void share(ShareParams sp) {
        final String problem = sp.check();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (problem == null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException(problem));
                }
            }
        });
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imagePath;
        private String site;
        private String siteUrl;
        private String url;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /** null when the parameters can be shared, else what is wrong */
        String check() {
            if (empty(title) && empty(text)) {
                return "title or text is required";
            }
            if (shareType == SHARE_WEBPAGE && empty(url)) {
                return "a web page share needs a url";
            }
            if (!empty(imagePath) && !new File(imagePath).isFile()) {
                return "image not found: " + imagePath;
            }
            return null;
        }

        private static boolean empty(String s) {
            return s == null || s.trim().isEmpty();
        }
    }
}
