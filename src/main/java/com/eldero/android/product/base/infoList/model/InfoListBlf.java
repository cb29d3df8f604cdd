/*
 * Builds infolist request URLs, fetches them with xUtils, parses resourcelist items into
 * InfoListEntity objects, and reports to the caller's Handler. Column-with-list results replace
 * the stored rows for those columns and then signal COLUMNWITHLIST; getFatherInfo later reads them
 * back. Banner, page and search results go straight to the handler. JsonCallback is shared: its
 * parse and reply hooks are overridden here and in other classes, and any HTTP, JSON or database
 * failure becomes message 500.
 */
package com.eldero.android.product.base.infoList.model;

import android.content.Context;
import android.os.Bundle;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 信息列表(infolist.do)：栏目带信息的首页条目取回后保存在本地再按栏目读出；轮播和分页列表直接回复
 */
public class InfoListBlf {

    /**
     * Message codes sent to the handler; they must differ from 123 and 500.
     */
    public static int BANNER_LIST = 201;
    public static int COLUMNWITHLIST = 202;
    /** 本地或分页列表的回复，obj为ArrayList<InfoListEntity> */
    private static final int LIST = 123;

    private Handler handler;
    private DbManager db;

    public InfoListBlf(Context context, Handler handler) {
        this.handler = handler;
        try {
            // If getDb throws, db stays null and later database calls here will fail.
            db = x.getDb(new DbManager.DaoConfig().setDbName(BaseConfig.DB_NAME).setDbVersion(BaseConfig.DB_VERSION).setAllowTransaction(true));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** 本地保存的这些栏目(逗号分隔)的条目，以消息123发给handler */
    public void getFatherInfo(String resIds) {
        ArrayList<InfoListEntity> list = new ArrayList<>();
        try {
            List<InfoListEntity> found = db.selector(InfoListEntity.class)
                    .where("resourceid", "in", Arrays.asList(resIds.split(","))).findAll();
            if (found != null) {
                list.addAll(found);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // A message is sent even after a database error, with an empty list, so the screen always
        // gets an answer.
        Message msg = new Message();
        msg.what = LIST;
        msg.obj = list;
        handler.sendMessage(msg);
    }

    /** 取回各栏目的前几条信息并替换本地保存的，回复COLUMNWITHLIST */
    public void requestColumnWithInfoList(final String resIds, String topId, String orderId, String time, int page, boolean flag) {
        // flag is sent as "1" or "0"; the page size is COLUMNWITH_LIST_COUNT.
        String url = BaseRequestUrl.getInstance().getIndexColumnUrlInfo(resIds, topId, orderId, time, flag ? "1" : "0",
                BaseConfig.COLUMNWITH_LIST_COUNT, page);
        request(url, new Reply() {
            @Override
            public void on(ArrayList<InfoListEntity> list) throws DbException {
                // Deleting the rows of these columns first keeps one copy of each item; new rows
                // are saved one by one, and a failure mid-way becomes message 500.
                db.delete(InfoListEntity.class, WhereBuilder.b("resourceid", "in", Arrays.asList(resIds.split(","))));
                for (InfoListEntity entity : list) {
                    db.save(entity);
                }
                // Carries no data; the receiver is expected to call getFatherInfo to read the
                // saved rows.
                handler.sendEmptyMessage(COLUMNWITHLIST);
            }
        });
    }

    /** 取回栏目的一页信息：轮播回复BANNER_LIST(数据"infolist")，列表回复123 */
    public void requestInfoList(String resId, String topId, String orderId, String time, int page, final boolean isBanner) {
        // Banners and plain pages differ only in page size and in how the reply is packed.
        String url = BaseRequestUrl.getInstance().getUrlInfo(resId, topId, orderId, time, "0",
                isBanner ? BaseConfig.BANNER_LIST_COUNT : BaseConfig.LIST_COUNT, page);
        request(url, new Reply() {
            @Override
            public void on(ArrayList<InfoListEntity> list) {
                Message msg = new Message();
                if (isBanner) {
                    msg.what = BANNER_LIST;
                    Bundle data = new Bundle();
                    // A Bundle needs a Serializable; ArrayList and InfoListEntity both qualify.
                    data.putSerializable("infolist", list);
                    msg.setData(data);
                } else {
                    msg.what = LIST;
                    msg.obj = list;
                }
                handler.sendMessage(msg);
            }
        });
    }

    /** 取回一个JSON结果(正文、图集、评论)，以消息what(obj为JSONObject)或500发给handler */
    public static void requestJson(String url, Handler handler, int what) {
        // The raw JSONObject is passed on unchanged, because JsonCallback's default parse is used.
        x.http().get(new RequestParams(url), new JsonCallback(handler, what));
    }

    /**
     * Template for one GET: onSuccess turns the text into a JSONObject, hands it to parse, and
     * sends the result with reply. Subclasses override parse to build model objects and reply to
     * route them.
     */
    public static class JsonCallback implements Callback.CommonCallback<String> {
        private Handler handler;
        private int what;

        public JsonCallback(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        /** 回复的内容，默认为JSON对象本身 */
        protected Object parse(JSONObject obj) throws JSONException, DbException {
            return obj;
        }

        /** 把回复交给handler，默认以消息what */
        protected void reply(Object parsed) throws DbException {
            // obtainMessage puts parsed in obj.
            handler.obtainMessage(what, parsed).sendToTarget();
        }

        @Override
        public void onSuccess(String s) {
            try {
                reply(parse(new JSONObject(s)));
            } catch (JSONException | DbException e) {
                e.printStackTrace();
                // Bad JSON or a database error during parse or reply is reported as 500, like a
                // network error.
                handler.sendEmptyMessage(500);
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            // Cancelling sends nothing, so a cancelled request leaves the handler waiting.
            handler.sendEmptyMessage(500);
        }

        @Override
        public void onCancelled(CancelledException e) {
        }

        @Override
        public void onFinished() {
        }
    }

    /** 在栏目中搜索标题含keyword的信息，第page页回复123 */
    public void requestSearchList(String resId, String keyword, int page) {
        String url;
        try {
            // The keyword is URL-encoded so spaces, & and non-ASCII text survive in the query.
            url = BaseRequestUrl.getInstance().getSearchInfoUrl(resId, page) + "&keyword=" + URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch only wraps a checked exception.
            throw new IllegalStateException(e);
        }
        request(url, new Reply() {
            @Override
            public void on(ArrayList<InfoListEntity> list) {
                handler.obtainMessage(LIST, list).sendToTarget();
            }
        });
    }

    private interface Reply {
        /**
         * Runs with the parsed list on success; a DbException thrown here is turned into message
         * 500.
         */
        void on(ArrayList<InfoListEntity> list) throws DbException;
    }

    private void request(String url, final Reply reply) {
        // Common path for list requests: parse builds the entity list and reply hands it to the
        // given Reply, not to the handler.
        x.http().get(new RequestParams(url), new JsonCallback(handler, LIST) {
            @Override
            protected Object parse(JSONObject object) throws JSONException {
                ArrayList<InfoListEntity> list = new ArrayList<>();
                // Any result other than "true" gives an empty list, so an empty page and a refusal
                // look alike.
                if ("true".equals(object.optString("result"))) {
                    // If result is "true" but resourcelist is missing, getJSONArray throws and the
                    // handler gets 500.
                    JSONArray array = object.getJSONArray("resourcelist");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(InfoListBlf.parse(array.getJSONObject(i)));
                    }
                }
                return list;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void reply(Object list) throws DbException {
                // The cast holds because the parse above always returns an
                // ArrayList<InfoListEntity>.
                reply.on((ArrayList<InfoListEntity>) list);
            }
        });
    }

    /**
     * Copies each known key into a new entity; missing string keys become "" through optString,
     * and missing counts become 0. isread and iscollection are not read, so they stay false.
     */
    public static InfoListEntity parse(JSONObject obj) {
        InfoListEntity e = new InfoListEntity();
        e.setInfoType(obj.optString("infotype"));
        e.setResourceId(obj.optString("resourceid"));
        e.setInfoId(obj.optString("infoid"));
        e.setUrl(obj.optString("url"));
        e.setInfotitle(obj.optString("infotitle"));
        e.setImageurl(obj.optString("imageurl"));
        e.setPoiLocation(obj.optString("poilocation"));
        e.setPoitype(obj.optString("poitype"));
        e.setAddress(obj.optString("address"));
        e.setZtid(obj.optString("ztid"));
        e.setZname(obj.optString("zname"));
        e.setListType(obj.optString("listtype"));
        e.setSubTilte(obj.optString("subtitle"));
        e.setTime(obj.optString("time"));
        e.setContentUrl(obj.optString("contenturl"));
        e.setSource(obj.optString("source"));
        e.setTitleSubtext(obj.optString("titlesubtext"));
        e.setSendtime(obj.optString("sendtime"));
        e.setTagcolor(obj.optString("tagcolor"));
        e.setTagname(obj.optString("tagname"));
        e.setAudiourl(obj.optString("audiourl"));
        e.setAudiotime(obj.optString("audiotime"));
        e.setIscomment(obj.optInt("iscomment", 0));
        e.setCommentcount(obj.optInt("commentcount", 0));
        return e;
    }
}
