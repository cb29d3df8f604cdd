/*
 * Message centre: fetches pushed messages, parses them with InfoListBlf.parse, and keeps them in
 * their own message.db, separate from the column lists. A fetched page keeps any read flag already
 * stored for the same infoid, so a refresh does not turn read messages unread. getInfoList reads
 * the stored messages back, newest sendtime first, and isRead marks one as read.
 */
package com.eldero.android.product.base.message.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心(pushinfolist.do)：取回的消息保存在本地(message.db)，已读标记保留
 */
public class MessageBlf {

    /**
     * Sent after a fetch, with the parsed page in obj; failures arrive as 500 from JsonCallback.
     */
    public static int INFO_LIST = 301;

    private Handler handler;
    private DbManager db;

    public MessageBlf(Context context, Handler handler) {
        this.handler = handler;
        try {
            // A separate database file, so deleting all messages does not touch the stored column
            // lists.
            db = x.getDb(new DbManager.DaoConfig().setDbName("message.db").setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** 本地保存的消息，以消息123发给handler */
    public void getInfoList() {
        ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
        try {
            // true means descending order, so the latest messages come first.
            List<InfoListEntity> found = db.selector(InfoListEntity.class).orderBy("sendtime", true).findAll();
            if (found != null) {
                list.addAll(found);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // 123 here is a literal; it matches the list code that InfoListBlf uses.
        handler.obtainMessage(123, list).sendToTarget();
    }

    /** type 1刷新(替换本地消息)，type 2取time之前的一页；回复INFO_LIST */
    public void requestInfoList(String time, final int type) {
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getMessageUrl(time, "0", type)),
                new InfoListBlf.JsonCallback(handler, INFO_LIST) {
                    @Override
                    protected Object parse(JSONObject obj) throws JSONException, DbException {
                        JSONArray array = obj.getJSONArray("resourcelist");
                        ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
                        for (int i = 0; i < array.length(); i++) {
                            InfoListEntity entity = InfoListBlf.parse(array.getJSONObject(i));
                            // The read flag is taken from the stored copy before any delete below,
                            // otherwise a refresh would lose it.
                            entity.setRead(db.selector(InfoListEntity.class).where("infoid", "=", entity.getInfoId())
                                    .and("isread", "=", true).count() > 0);
                            list.add(entity);
                        }
                        if (type == 1) {
                            // A refresh (type 1) wipes every stored message, so only the new page
                            // remains.
                            db.delete(InfoListEntity.class);
                        }
                        for (InfoListEntity entity : list) {
                            // Deleting by infoid before saving stops an older copy from being
                            // duplicated when the same message arrives in a later page.
                            db.delete(InfoListEntity.class, WhereBuilder.b("infoid", "=", entity.getInfoId()));
                            db.save(entity);
                        }
                        return list;
                    }
                });
    }

    /** 标记消息已读 */
    public void isRead(String infoId) {
        try {
            InfoListEntity entity = db.selector(InfoListEntity.class).where("infoid", "=", infoId).findFirst();
            if (entity != null) {
                entity.setRead(true);
                // Only the isread column is written, so other stored fields stay as they were.
                db.update(entity, "isread");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
