/*
 * Exercises the list, search, photo set, comment, favourite and message screens under Robolectric,
 * against a content server that the ContentServerRule field starts from data() in each test. Each
 * test serves the data, builds an activity or adds a fragment made by FragmentFactory, and polls
 * with ContentServerRule.await until the adapter reaches the expected row count. That count
 * includes extra rows such as the pull header and the footer. The test then clicks views and
 * checks the started intent, the screen text or the stored state.
 */
package com.eldero.android.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.ContentServerRule;
import com.eldero.android.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.comment.activity.CommentListActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.message.model.MessageBlf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * JUnit calls the rule's after hook when each test ends, stopping whichever server serve last
     * started.
     */
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** 12 items of column 8 (ids 1-12), a link article, a photo set and two messages */
    private static String data() {
        // The rule's serve turns these single quotes into double quotes. Items 1 to 12 belong to
        // column 8, each one day (86400000 ms) older than the one before, and each is titled with
        // its index.
        StringBuilder sb = new StringBuilder("{'infolist':[");
        for (int i = 1; i <= 12; i++) {
            sb.append("{'infoid':'").append(i).append("','resourceid':'8','infotype':'1','listtype':'2','time':'")
                    .append(1765900800000L - i * 86400000L).append("','infotitle':'信息").append(i).append("'},");
        }
        // Item 50 is a photo set (infotype 4) with two pictures. Message m2 was sent one day
        // before m1. The single comment belongs to title id 51.
        return sb.append("{'infoid':'50','resourceid':'5','infotype':'4','infotitle':'图集',")
                .append("'piclist':[{'imageurl':'http://img.example/1.png','text':'植树现场'},{'imageurl':'http://img.example/2.png','text':'合影'}]}],")
                .append("'messages':[{'infoid':'m1','infotype':'1','listtype':'2','infotitle':'消息一','sendtime':'1765900800000','time':'1765900800000'},")
                .append("{'infoid':'m2','infotype':'1','listtype':'2','infotitle':'消息二','sendtime':'1765814400000','time':'1765814400000'}],")
                .append("'comments':[{'titleid':'51','username':'市民','content':'写得好'}]}").toString();
    }

    /**
     * Builds an entity the way a list row would hand it over: comments enabled, a page link in
     * titleSubtext, and a topic id equal to the resource id.
     */
    private static InfoListEntity item(String infotype, String infoid, String resourceid) {
        InfoListEntity entity = new InfoListEntity();
        entity.setInfoType(infotype);
        entity.setInfoId(infoid);
        entity.setResourceId(resourceid);
        entity.setInfotitle("标题" + infoid);
        entity.setZtid(resourceid);
        entity.setZname("专题");
        entity.setIscomment(1);
        entity.setTime("1765900800000");
        entity.setTitleSubtext("http://page.example/" + infoid + ".html");
        return entity;
    }

    private static WrapFragmentActivity open(InfoListEntity entity) {
        // Builds the intent a list click would produce for this entity and runs it in
        // WrapFragmentActivity through setup.
        Intent intent = ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), entity, "", "", 1);
        return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
    }

    private static View footer(ListView list) {
        // Treats the last adapter row as the load-more footer; each call builds a fresh view for
        // it.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void infoListPagesLoadsMoreAndOpensAnItem() throws Exception {
        server.serve(data());
        WrapFragmentActivity activity = open(item("8", "", "8"));
        ListView list = activity.findViewById(R.id.list);
        // pull header + the first page of 10 + footer
        ContentServerRule.await(() -> list.getAdapter().getCount() == 12);
        // 12 rows means the first page of 10 has arrived. The footer click requests the next page,
        // whose remaining two items bring the count to 14.
        footer(list).performClick();
        ContentServerRule.await(() -> list.getAdapter().getCount() == 14);

        // Position 11 counts the pull header as 0, so it is the item titled 信息11. The started
        // intent carries the entity inside its "bundle" extra.
        list.performItemClick(null, 11, 11);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("信息11", ((InfoListEntity) opened.getBundleExtra("bundle").getSerializable("listEntity")).getInfotitle());

        // a failed load-more adds nothing
        server.stop();
        footer(list).performClick();
        // Waiting until the footer no longer shows its loading text means the failed request has
        // finished; the count must then still be 14.
        ContentServerRule.await(() -> !((TextView) footer(list)).getText().toString().contains("正在"));
        assertEquals(14, list.getAdapter().getCount());
    }

    @Test
    public void searchableListShowsTheMatchingItems() throws Exception {
        server.serve(data());
        // A bare FragmentActivity hosts the fragment, so the list runs without any app screen
        // around it. commitNow attaches it synchronously before findViewById is called.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                new FragmentFactory(activity).getByResourcetype(2, "8", "信息", "1", "", 1, 0, "", "show", "")).commitNow();
        ListView list = activity.findViewById(R.id.list);
        // pull header + search box + 10 + footer
        ContentServerRule.await(() -> list.getAdapter().getCount() == 13);
        ((EditText) activity.findViewById(R.id.search_edit)).setText("信息1");
        // Four matches plus the header, search box and footer rows give the count of 7 awaited
        // below.
        activity.findViewById(R.id.search_btn).performClick();
        // 信息1, 信息10, 信息11, 信息12
        ContentServerRule.await(() -> list.getAdapter().getCount() == 7);
    }

    @Test
    public void twoColumnListShowsItemsInPairsAndOpensACell() throws Exception {
        server.serve(data());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                new FragmentFactory(activity).getByResourcetype(2, "8", "图片", "5", "", 0, 0, "", "show", "")).commitNow();
        ListView list = activity.findViewById(R.id.list);
        // 10 items in 5 rows between header and footer
        ContentServerRule.await(() -> list.getAdapter().getCount() == 7);
        // Adapter position 2 is the second pair row after the header and holds items 3 and 4, so
        // its child 1 is 信息4.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(2, null, list);
        assertEquals("信息4", ((TextView) row.getChildAt(1).findViewById(R.id.infolist_item_title)).getText().toString());
        // The click goes to the cell, not to the row, and must open that cell's own item.
        row.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("信息4", ((InfoListEntity) opened.getBundleExtra("bundle").getSerializable("listEntity")).getInfotitle());
    }

    @Test
    public void photoSetPagesThroughItsPictures() throws Exception {
        server.serve(data());
        // Type 4 with id 50 matches the photo set in data(), whose two pictures become the pager's
        // pages.
        InfoListEntity photos = item("4", "50", "5");
        WrapFragmentActivity activity = open(photos);
        ViewPager pager = activity.findViewById(R.id.photo_pager);
        ContentServerRule.await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        TextView text = activity.findViewById(R.id.photo_text);
        assertEquals("1/2  植树现场", text.getText().toString());
        // The caption is the page number over the total, two spaces, then the picture text, and it
        // follows the current page.
        pager.setCurrentItem(1);
        assertEquals("2/2  合影", text.getText().toString());
    }

    @Test
    public void commentsAreListedAndAdded() throws Exception {
        server.serve(data());
        // titleid 51 matches the single comment in data(), so the list starts with one row.
        Intent intent = new Intent().putExtra("titleid", "51").putExtra("resourceid", "5").putExtra("ctype", "1");
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.comment_list);
        ContentServerRule.await(() -> list.getAdapter().getCount() == 1);
        ((EditText) activity.findViewById(R.id.comment_edit)).setText("赞同");
        activity.findViewById(R.id.comment_send).performClick();
        // After sending, the new comment is a second row and the input box is empty.
        ContentServerRule.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("", ((EditText) activity.findViewById(R.id.comment_edit)).getText().toString());
    }

    @Test
    public void linkArticleShowsItsCommentCountAndTogglesFavourite() throws Exception {
        server.serve(data());
        // Type 15 with id 51 is treated as a link article; id 51 also owns the single comment in
        // data(), hence the count of 1.
        InfoListEntity link = item("15", "51", "5");
        // a link longer than the 140 characters of a share text
        link.setTitleSubtext(link.getTitleSubtext() + "?from=" + "x".repeat(140));
        WrapFragmentActivity activity = open(link);
        TextView count = activity.findViewById(R.id.comment_num_txt);
        ContentServerRule.await(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());

        // sharing hands the link to the share panel
        Thread.sleep(350);
        // The test waits 350 ms of real time before each click on the article's buttons rather
        // than firing the clicks back to back.
        activity.findViewById(R.id.content_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real send intent; its text must still hold the whole page link
        // despite the link's length.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("http://page.example/51.html"));

        // Built with no handler; it is only used to query the favourite store.
        FavoriteBlf favorites = new FavoriteBlf(activity, null);
        Thread.sleep(350);
        activity.findViewById(R.id.content_collect).performClick();
        assertTrue(favorites.isCollection("51"));
        FavoriteListActivity list = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list);
        ContentServerRule.await(() -> rows.getAdapter().getCount() == 3);

        // un-favourited in the article: gone from the store and, on return, from the list
        Thread.sleep(350);
        activity.findViewById(R.id.content_collect).performClick();
        assertFalse(favorites.isCollection("51"));
        activity.onBackPressed();
        // The back press finishes the article with result code 33. The test then hands that result
        // to the favourites list as if the article had been opened from row 1.
        assertEquals(33, shadowOf(activity).getResultCode());
        rows.performItemClick(null, 1, 1);
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 33, shadowOf(activity).getResultIntent());
        // After that result, the list must show its empty-state layout.
        assertEquals(View.VISIBLE, list.findViewById(R.id.collection_nodata_layout).getVisibility());
    }

    @Test
    public void messagesAreListedAndAReadOneStaysMarked() throws Exception {
        server.serve(data());
        // Extra type 7 makes WrapFragmentActivity show the message list; 4 rows are expected for
        // the two messages plus two extra rows.
        WrapFragmentActivity activity = Robolectric.buildActivity(WrapFragmentActivity.class,
                new Intent().putExtra("type", 7)).setup().get();
        ListView list = activity.findViewById(R.id.list);
        ContentServerRule.await(() -> list.getAdapter().getCount() == 4);
        // Position 1 is the first row after the header and holds 消息一.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        InfoListEntity read = (InfoListEntity) opened.getBundleExtra("bundle").getSerializable("listEntity");
        assertEquals("消息一", read.getInfotitle());
        read.setRead(true);
        // Plays back the message screen's result: code 33, the "readok" flag and the entity now
        // marked read.
        shadowOf(activity).receiveResult(opened, 33, new Intent().putExtra("result", "readok").putExtra("listEntity", read));

        final List<InfoListEntity> stored = new ArrayList<>();
        // MessageBlf delivers its stored list as msg.obj. The handler on the main looper collects
        // it so that await, which idles that looper, can poll the size.
        new MessageBlf(activity, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                stored.addAll((List<InfoListEntity>) msg.obj);
            }
        }).getInfoList();
        ContentServerRule.await(() -> stored.size() == 2);
        // In the stored order, 消息一 must be read and 消息二 still unread.
        assertTrue(stored.get(0).isRead());
        assertFalse(stored.get(1).isRead());
    }
}
