package cn.sharesdk.tencent.qq;

/**
 * Stand-in for the share SDK's QQ platform (outside code, not part of this project): its name.
 */
public class QQ {

    public static final String NAME = "QQ";
}
