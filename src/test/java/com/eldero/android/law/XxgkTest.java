/*
 * Tests the public-information list, both as a fragment chosen by a title argument and as an
 * activity paging one column by its id. A single served reply holds one item of column 72 and
 * twelve of column 70. The adapters count a header row at position 0 and a footer after the items.
 * The tests cover date fields, load-more paging, and a failed load-more and refresh that keep the
 * shown rows. They also cover the no-data layout and the back tap on the title bar.
 */
package com.eldero.android.law;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.ContentServerRule;
import com.eldero.android.R;
import com.eldero.android.product.ahgs.law.Activity.LawContentActivity;
import com.eldero.android.product.ahgs.law.Activity.XxgkMoreListActivity;
import com.eldero.android.product.ahgs.law.fragement.XXGKFragement;
import com.eldero.android.product.view.widget.ProductTitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class XxgkTest {

    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** 12 items of column 70 (2018-05-0x), one of column 72 */
    private static String data() {
        StringBuilder sb = new StringBuilder("{'xxgk':[{'colid':72,'createtime':'1514764800000','titletext':'办公设备采购招标公告','content':'招标内容'}");
        for (int i = 1; i <= 12; i++) {
            // Item i is i days of milliseconds after the base time, so item 12 falls on the 13th,
            // as checked below.
            sb.append(",{'colid':70,'createtime':'").append(1525132800000L + i * 86400000L)
                    .append("','titletext':'任免通知").append(i).append("','content':'正文").append(i).append("'}");
        }
        return sb.append("]}").toString();
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /** pulls the list down far enough to refresh, and waits until the refresh has ended */
    public static void pullToRefresh(ListView list) throws InterruptedException {
        // Down at y 10 and up at y 1000 is a 990-pixel pull; the events are passed straight to the
        // list's touch handling.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1000, 0));
        // The refresh header is adapter position 0; it is visible right after the pull and hidden
        // once the refresh ends.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, header.getVisibility());
        ContentServerRule.await(() -> header.getVisibility() != View.VISIBLE);
    }

    @Test
    public void fragmentShowsTheColumnOfItsTitle() throws Exception {
        server.serve(data());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XXGKFragement fragment = new XXGKFragement();
        Bundle args = new Bundle();
        args.putString("title", "招标公告");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.listview);
        // With the title "招标公告", the count of 3 is a header, the single column-72 item and a
        // footer.
        ContentServerRule.await(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("办公设备采购招标公告", text(row, R.id.title).getText().toString());
        // The creation time is shown as year-month "2018-01" and day "01".
        assertEquals("2018-01", text(row, R.id.time).getText().toString());
        assertEquals("01", text(row, R.id.riqi).getText().toString());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.titlebar).getVisibility());

        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LawContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("招标内容", opened.getStringExtra("content"));
    }

    @Test
    public void activityPagesItsColumnAndOpensAnItem() throws Exception {
        server.serve(data());
        Intent intent = new Intent().putExtra("colid", 70).putExtra("title", "人事任免");
        XxgkMoreListActivity activity = Robolectric.buildActivity(XxgkMoreListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // Twelve on page 1 is a header, ten items and a footer, so page 2 holds the remaining two
        // items.
        ContentServerRule.await(() -> list.getAdapter().getCount() == 12);
        assertEquals("人事任免", ((TextView) activity.findViewById(R.id.top_title_txt)).getText().toString());

        // tap the footer: page 2 holds the last 2 of 12
        list.getAdapter().getView(11, null, list).performClick();
        // After page 2 the count is 1 + 12 + 1 = 14.
        ContentServerRule.await(() -> list.getAdapter().getCount() == 14);
        View last = list.getAdapter().getView(12, null, list);
        assertEquals("任免通知12", text(last, R.id.title).getText().toString());
        // This layout shows the month in one field and " / 13日" in another.
        assertEquals("05", text(last, R.id.date1).getText().toString());
        assertEquals(" / 13日", text(last, R.id.date2).getText().toString());

        // a failed load-more adds nothing
        server.stop();
        // The footer is now at position 13, and its text returns to "加载更多" once the failed load
        // has ended.
        TextView footer = (TextView) list.getAdapter().getView(13, null, list);
        footer.performClick();
        ContentServerRule.await(() -> footer.getText().toString().equals("加载更多"));
        assertEquals(14, list.getAdapter().getCount());
        // a failed refresh keeps what is shown
        pullToRefresh(list);
        assertEquals(14, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.list_nodata_layout).getVisibility());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Taps the row view fetched before the failed requests; it still opens item 12's content.
        last.performClick();
        assertEquals("正文12", shadowOf(activity).getNextStartedActivity().getStringExtra("content"));

        activity.findViewById(R.id.top_back_rl).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTitleBarWithNoBackListenerIgnoresTheBackTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProductTitleBar bar = new ProductTitleBar(activity);
        // A title bar set up with no back listener, inside a plain Activity.
        bar.showTopView(R.color.white, 0, "标题", R.color.product_main_color, 0);
        bar.findViewById(R.id.top_back_rl).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyColumnShowsTheNoDataLayout() throws Exception {
        server.serve(data());
        // Column 99 has no items in the served reply, so the no-data layout is shown.
        Intent intent = new Intent().putExtra("colid", 99).putExtra("title", "空栏目");
        XxgkMoreListActivity activity = Robolectric.buildActivity(XxgkMoreListActivity.class, intent).setup().get();
        View noData = activity.findViewById(R.id.list_nodata_layout);
        ContentServerRule.await(() -> noData.getVisibility() == View.VISIBLE);
    }
}
