package cn.sharesdk.wechat.friends;

/**
 * Stand-in for the share SDK's Wechat platform (outside code, not part of this project): its name.
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
