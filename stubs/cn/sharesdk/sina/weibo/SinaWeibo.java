package cn.sharesdk.sina.weibo;

/**
 * Stand-in for the share SDK's SinaWeibo platform (outside code, not part of this project): its name.
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
