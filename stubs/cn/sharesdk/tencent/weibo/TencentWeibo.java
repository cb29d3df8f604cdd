package cn.sharesdk.tencent.weibo;

/**
 * Stand-in for the share SDK's TencentWeibo platform (outside code, not part of this project): its name.
 */
public class TencentWeibo {

    public static final String NAME = "TencentWeibo";
}
