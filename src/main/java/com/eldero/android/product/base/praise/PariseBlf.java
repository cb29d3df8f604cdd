/*
 * Fetches the comment and like counts for one item and sends them to the handler as NUMS, with a
 * PariseNumEntity in obj. It reuses InfoListBlf.JsonCallback, overriding only parse, so failures
 * still arrive as 500.
 */
package com.eldero.android.product.base.praise;

import android.content.Context;
import android.os.Handler;

import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 信息的评论数、点赞数(infocount.do)：回复NUMS，obj为PariseNumEntity
 */
public class PariseBlf {

    public static int NUMS = 401;

    private Handler handler;

    public PariseBlf(Context context, Handler handler) {
        this.handler = handler;
    }

    public void requestNums(String titleid, String resourceid, int type) {
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getNumUrl(titleid, resourceid, type)),
                new InfoListBlf.JsonCallback(handler, NUMS) {
                    @Override
                    protected Object parse(JSONObject obj) {
                        // The counts are kept as strings; a missing key gives "".
                        return new PariseNumEntity(obj.optString("commentnum"), obj.optString("goodnum"));
                    }
                });
    }
}
