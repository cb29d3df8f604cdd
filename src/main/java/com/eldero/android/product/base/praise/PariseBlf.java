package com.eldero.android.product.base.praise;

import android.content.Context;
import android.os.Handler;

import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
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
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getNumUrl(titleid, resourceid, type)), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    handler.obtainMessage(NUMS, new PariseNumEntity(obj.optString("commentnum"), obj.optString("goodnum"))).sendToTarget();
                } catch (JSONException e) {
                    handler.sendEmptyMessage(500);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                handler.sendEmptyMessage(500);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
