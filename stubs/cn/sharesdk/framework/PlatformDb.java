package cn.sharesdk.framework;

/**
 * Stand-in for the share SDK's store of a platform's signed-in account (outside code, not part of
 * this project).
 */
public class PlatformDb {

    private String userId;
    private String nickname;
    private String icon;

    void set(String userId, String nickname, String icon) {
        this.userId = userId;
        this.nickname = nickname;
        this.icon = icon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return icon;
    }

    /** "nickname" gives the account's nickname; other keys are not kept */
    public String get(String key) {
        return "nickname".equals(key) ? nickname : null;
    }
}
