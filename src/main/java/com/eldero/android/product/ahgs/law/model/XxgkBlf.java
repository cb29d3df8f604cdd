/*
 * Fetches one page of public-information items with xUtils and reports the outcome to the caller's
 * Handler. The URL comes from BaseRequestUrl. A response whose result is "true" is parsed into
 * XxgkEntity items and sent with the success code, and request errors or bad responses send the
 * failure code. Cancellation and completion send nothing.
 */
package com.eldero.android.product.ahgs.law.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 政府信息公开列表：按栏目分页请求，结果以Message发给handler
 */
public class XxgkBlf {

    private Context context;
    private Handler handler;

    public XxgkBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 请求一页列表：成功时what为okWhat、obj为List<XxgkEntity>；请求失败、结果不为"true"或解析出错时what为failWhat
     * @param pagenum 每页条数
     * @param pagesize 页码，从1开始
     */
    public void getXxgkInfoList(int pagenum, int pagesize, int colid, final int okWhat, final int failWhat) {
        // Both page arguments go to the URL builder in the order received.
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getxxgk(pagenum, pagesize, colid));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The message starts as the failure code and becomes okWhat only after the whole
                // array parses. A missing result, a non-"true" result or a JSONException therefore
                // all report failWhat with no obj.
                Message message = new Message();
                message.what = failWhat;
                try {
                    JSONObject object = new JSONObject(s);
                    // The "" default means a missing result field fails the check instead of
                    // throwing.
                    if ("true".equals(object.optString("result", ""))) {
                        JSONArray array = object.getJSONArray("resourcelist");
                        List<XxgkEntity> list = new ArrayList<>();
                        // An empty resourcelist still counts as success and sends an empty list.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            XxgkEntity entity = new XxgkEntity();
                            // Missing fields become empty strings rather than throwing.
                            entity.setCreatetime(obj.optString("createtime", ""));
                            entity.setTitletext(obj.optString("titletext", ""));
                            entity.setContent(obj.optString("content", ""));
                            list.add(entity);
                        }
                        message.what = okWhat;
                        message.obj = list;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or server errors send only failWhat, so the handler gets no obj on
                // either failure path.
                handler.sendEmptyMessage(failWhat);
            }

            // A cancelled request sends no message at all, so the handler hears nothing.
            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
