package cn.sharesdk.wechat.moments;

/**
 * Stand-in for the share SDK's WechatMoments platform (outside code, not part of this project): its name.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
