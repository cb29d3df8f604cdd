/*
 * Stores the user's subscribed columns in the local column table and reads them back.
 * requestMyList passes MINE to the inherited request. getMyList and deleteAll both select rows
 * whose fatherid equals MINE.
 */
package com.eldero.android.product.base.subscribe.model;

import android.content.Context;
import android.os.Handler;

import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.config.BaseRequestUrl;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅：用户订阅的栏目(mybookcateslist.do)保存在本地栏目表中，退出登录时清除
 */
public class SubscribeBlf extends ColumnBlf {

    /**
     * Marks subscription rows. It is the fatherid that getMyList and deleteAll filter on, and it
     * goes to the inherited request with the URL.
     */
    private static final String MINE = "mysubscribe";

    public SubscribeBlf(Context context, Handler handler) {
        super(context, handler);
    }

    /** 取回用户订阅的栏目并保存，回复RESOURCE_INFO */
    public void requestMyList(String loginid) {
        request(BaseRequestUrl.getInstance().getMyCateslist(loginid), MINE);
    }

    public List<ColumnEntity> getMyList() {
        List<ColumnEntity> list = null;
        try {
            list = db.selector(ColumnEntity.class).where("fatherid", "=", MINE).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Both a database error and a null result give an empty list, so callers never receive
        // null.
        return list == null ? new ArrayList<ColumnEntity>() : list;
    }

    public void deleteAll() {
        try {
            // Removes only rows whose fatherid is MINE; other columns in the same table stay.
            db.delete(ColumnEntity.class, WhereBuilder.b("fatherid", "=", MINE));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
