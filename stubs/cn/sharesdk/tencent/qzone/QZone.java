package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for the share SDK's QZone platform (outside code, not part of this project): its name.
 */
public class QZone {

    public static final String NAME = "QZone";
}
