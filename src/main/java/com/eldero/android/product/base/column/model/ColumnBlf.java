/*
 * Keeps a local table of columns fetched from the server and reads them back by channel or by
 * parent column. request fetches a URL. When the reply's result is "true", save deletes every row
 * tagged with the requesting id and inserts the returned list, so each fetch replaces that id's
 * rows instead of adding to them. The handler is then sent RESOURCE_INFO, or 500 on a network
 * error. getColInfo and getFatherColInfo query the same table, so a caller fetches first and reads
 * after RESOURCE_INFO arrives. Reads return an empty list rather than null.
 */
package com.eldero.android.product.base.column.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目：频道的栏目(chancates.do)和栏目的子栏目树(cates.do)取回后保存在本地，
 * 再按频道、父栏目从本地读出。取回并保存后handler收到RESOURCE_INFO
 */
public class ColumnBlf {

    /**
     * Sent after every successful HTTP reply, whether or not the body parsed or was saved, so a
     * receiver should re-read the table rather than assume new rows exist.
     */
    public static int RESOURCE_INFO = 100;
    /** 本地栏目列表的回复 */
    private static final int LOCAL_LIST = 123;

    /**
     * Null when the object is built through the Activity constructor; request then sends no
     * messages at all.
     */
    private Handler handler;
    protected DbManager db;

    public ColumnBlf(Context context, Handler handler) {
        this.handler = handler;
        try {
            // The database name and version come from BaseConfig. If opening fails, the exception
            // is only printed and db stays null.
            db = x.getDb(new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME).setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public ColumnBlf(Activity activity) {
        this(activity, null);
    }

    /** 频道的栏目(本地)，以消息123发给handler */
    public void getAllcolInfo(String channelId) {
        Message msg = new Message();
        msg.what = LOCAL_LIST;
        // The channel id is passed as both the request tag and the parent, because columns fetched
        // by requestAllcolUrl have the channel as their parent.
        msg.obj = getColInfo(channelId, channelId);
        handler.sendMessage(msg);
    }

    /** 取回频道的栏目并保存 */
    public void requestAllcolUrl(String channelId) {
        request(BaseRequestUrl.getInstance().getAllcolUrl(channelId, "0"), channelId);
    }

    /** 取回栏目的子栏目(含各级子栏目)并保存 */
    public void requestColUrl(String cateId) {
        // The cate id becomes the fatherid tag of every saved row, whatever that row's own parid
        // is, so getColInfo(cateId, someChildId) can read any level of the returned tree.
        request(BaseRequestUrl.getInstance().getColUrl(cateId, "0", "0"), cateId);
    }

    /** 本地保存的、由fatherId请求来的栏目中父栏目为parId的(频道的栏目以频道为父栏目) */
    public List<ColumnEntity> getColInfo(String fatherId, String parId) {
        List<ColumnEntity> list = null;
        try {
            list = db.selector(ColumnEntity.class).where("fatherid", "=", fatherId).and("parid", "=", parId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A null from findAll and a DbException both become an empty list, so callers can iterate
        // without checking.
        return list == null ? new ArrayList<ColumnEntity>() : list;
    }

    /** 本地保存的、父栏目为parId的栏目 */
    public List<ColumnEntity> getFatherColInfo(String parId) {
        List<ColumnEntity> list = null;
        try {
            // Unlike getColInfo this ignores fatherid, so rows with the same parid that were saved
            // by different requests are all returned together.
            list = db.selector(ColumnEntity.class).where("parid", "=", parId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<ColumnEntity>() : list;
    }

    protected void request(String url, final String fatherId) {
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Any result other than the string "true" leaves the stored rows untouched. A
                    // missing resourcelist throws JSONException, which is only printed.
                    if ("true".equals(object.optString("result"))) {
                        save(fatherId, object.getJSONArray("resourcelist"));
                    }
                } catch (JSONException | DbException e) {
                    e.printStackTrace();
                }
                if (handler != null) {
                    // Also reached after parse or save errors, so the handler cannot tell a saved
                    // result from a failed one.
                    handler.sendEmptyMessage(RESOURCE_INFO);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (handler != null) {
                    // 500 is a bare literal here, and receivers compare against that same number.
                    handler.sendEmptyMessage(500);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** 替换本地由fatherId请求来的栏目 */
    private void save(String fatherId, JSONArray array) throws JSONException, DbException {
        // Deleting before inserting means fetching channel A twice leaves one copy of A's columns.
        // If a later element fails to parse, the rows saved before it stay and the remaining rows
        // are missing.
        db.delete(ColumnEntity.class, WhereBuilder.b("fatherid", "=", fatherId));
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            ColumnEntity entity = new ColumnEntity();
            entity.setFatherid(fatherId);
            entity.setResourceId(obj.optString("resourceid"));
            entity.setResourceName(obj.optString("resourcename"));
            entity.setResourceType(obj.optString("resourcetype"));
            entity.setCommonType(obj.optString("commontype"));
            entity.setBannerid(obj.optString("bannerid"));
            entity.setInventtype(obj.optString("inventtype"));
            entity.setHudongUrl(obj.optString("hudongurl"));
            entity.setHudongType(obj.optString("hudongtype"));
            entity.setIsshowtopview(obj.optString("isshowtopview"));
            entity.setCateimgUrl(obj.optString("cateimgurl"));
            entity.setParid(obj.optString("parid"));
            // optInt falls back to 0 when the key is missing or is not a number.
            entity.setIssearch(obj.optInt("issearch", 0));
            entity.setIscomment(obj.optInt("iscomment", 0));
            db.save(entity);
        }
    }
}
