/*
 * A snapshot of one home-navigation entry, built from one JSON object of the server's reply. The
 * constructor reads every field once with the optional getters, so a missing key never throws. The
 * fields have getters only, so the entry does not change after construction.
 */
package com.eldero.android.product.base.indexFrame.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 首页导航条目(first.do)：type "0"频道、"1"栏目、其它为"我的"
 */
public class IndexFrameEntity implements Serializable {

    private String type;
    private String coltype;
    private String id;
    private String name;
    private String commontype;
    private String bannerid;
    private String inventtype;
    private String lightappurl;
    private int channeltype;
    private int issearch;

    public IndexFrameEntity(JSONObject obj) {
        // optString returns a default instead of throwing when a key is missing.
        type = obj.optString("type");
        coltype = obj.optString("coltype");
        id = obj.optString("id");
        name = obj.optString("name");
        commontype = obj.optString("commontype");
        bannerid = obj.optString("bannerid");
        inventtype = obj.optString("inventtype");
        lightappurl = obj.optString("lightappurl");
        // A missing or non-numeric channeltype or issearch becomes 0.
        channeltype = obj.optInt("channeltype", 0);
        issearch = obj.optInt("issearch", 0);
    }

    public String getType() { return type; }
    public String getColtype() { return coltype; }
    public String getId() { return id; }
    public String getName() { return name; }
    public String getCommontype() { return commontype; }
    public String getBannerid() { return bannerid; }
    public String getInventtype() { return inventtype; }
    public String getLightappurl() { return lightappurl; }
    public int getChanneltype() { return channeltype; }
    public int getIssearch() { return issearch; }
}
