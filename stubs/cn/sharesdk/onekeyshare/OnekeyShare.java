package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the share SDK's one-tap share panel (outside code, not part of this project; no
 * share service is rebuilt): show() hands the title, text and link to the system share chooser.
 */
public class OnekeyShare {

    private String title = "";
    private String text = "";
    private String url = "";

    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { }
    public void setText(String text) { this.text = text; }
    public void setImagePath(String imagePath) { }
    public void setUrl(String url) { this.url = url; }
    public void setSilent(boolean silent) { }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
