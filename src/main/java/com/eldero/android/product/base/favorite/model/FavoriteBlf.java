/*
 * Stores favorited list items in a separate database and answers whether an item is favorited.
 * insertCollection deletes any row with the same infoid before saving, so an item appears at most
 * once. getInfoList reads all rows ordered by descending id and posts them to the handler as
 * message 123.
 */
package com.eldero.android.product.base.favorite.model;

import android.content.Context;
import android.os.Handler;

import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的信息保存在本地(favorite.db)
 */
public class FavoriteBlf {

    private Handler handler;
    private DbManager db;

    public FavoriteBlf(Context context, Handler handler) {
        this.handler = handler;
        try {
            db = x.getDb(new DbManager.DaoConfig().setDbName("favorite.db").setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** 收藏的信息，新收藏在前，以消息123发给handler */
    public void getInfoList() {
        List<InfoListEntity> list = new ArrayList<InfoListEntity>();
        try {
            // The true flag makes the order descending by id.
            List<InfoListEntity> found = db.selector(InfoListEntity.class).orderBy("id", true).findAll();
            if (found != null) {
                list.addAll(found);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A list is still sent, empty, when nothing is stored or the query fails.
        handler.obtainMessage(123, list).sendToTarget();
    }

    public boolean isCollection(String infoId) {
        try {
            return db.selector(InfoListEntity.class).where("infoid", "=", infoId).count() > 0;
        } catch (DbException e) {
            e.printStackTrace();
            // A database error reads as "not favorited".
            return false;
        }
    }

    public void insertCollection(InfoListEntity entity) {
        try {
            // Removing first makes a repeat insert replace the stored copy instead of duplicating
            // it.
            deleteCollection(entity.getInfoId());
            // The flag is set on the caller's own object before saving, so that object also reads
            // as favorited afterwards.
            entity.setCollection(true);
            db.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteCollection(String infoId) {
        try {
            db.delete(InfoListEntity.class, WhereBuilder.b("infoid", "=", infoId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
