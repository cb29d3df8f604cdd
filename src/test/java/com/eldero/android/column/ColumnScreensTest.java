/*
 * Drives the column screens end to end under Robolectric. It opens WrapFragmentActivity with
 * column, topic and open-government intents and HomeSlideActivity with a light-app grid, then
 * checks tabs, grids and list rows and the intent that each tap starts. Most tests use DATA. In
 * DATA, columns 91 and 92 sit under parent 9, and each has items. Group 31 sits under 30 and holds
 * the two apps 32 and 33. Taps go through ScreenOperationUtil's guard against quick repeat taps,
 * whose last-tap time is a static field. For that reason @Before zeroes it, and the tests move the
 * shadow clock forward before each tap.
 */
package com.eldero.android.column;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.ContentServerRule;
import com.eldero.android.R;
import com.eldero.android.law.XxgkTest;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.product.ahgs.law.fragement.HudongWithInfoListFragment;
import com.eldero.android.product.application.control.activity.HomeSlideActivity;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.fragment.ColumnMultiWithInfoListFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebview;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.config.BaseConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ColumnScreensTest {

    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * DATA has two items for column 91 and one for column 92. App 32 has hudongtype 1 and a
     * hudongurl, and app 33 has hudongtype 2.
     */
    private static final String DATA = "{'columns':["
            + "{'resourceid':'91','resourcename':'政策','resourcetype':'2','parid':'9'},"
            + "{'resourceid':'92','resourcename':'通知','resourcetype':'2','parid':'9'},"
            + "{'resourceid':'31','resourcename':'办事','parid':'30'},"
            + "{'resourceid':'32','resourcename':'社保查询','parid':'31','hudongtype':'1','isshowtopview':'1','hudongurl':'http://app.example/sb'},"
            + "{'resourceid':'33','resourcename':'法规','parid':'31','hudongtype':'2'}],"
            + "'infolist':[{'infoid':'1','resourceid':'91','infotype':'1','listtype':'2','time':'1765900800000','infotitle':'政策一'},"
            + "{'infoid':'2','resourceid':'91','infotype':'1','listtype':'2','time':'1765900800000','infotitle':'政策二'},"
            + "{'infoid':'3','resourceid':'92','infotype':'1','listtype':'2','time':'1765900800000','infotitle':'通知一'}]}";

    /** The last tap's time outlives a test, whose clock starts again. */
    @Before
    public void forgetLastTap() throws Exception {
        // The field is static, so a null target is passed, and it must be reached through
        // reflection.
        Field last = ScreenOperationUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // Zeroing the field alone could still leave the first tap close to the restarted clock, so
        // the clock is moved a second away from it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /**
     * Opens the column with the same from and classifyEntity extras that a grid tap is shown to
     * start with below. The resourcetype and inventtype pair picks the page: "1","1" gives a grid
     * of child columns, and "1","2" gives a column list. Still, under "1","2" the name 互动 gives
     * HudongWithInfoListFragment where 专题 gives ColumnMultiWithInfoListFragment, so the name also
     * takes part in the choice.
     */
    private static WrapFragmentActivity openColumn(String id, String name, String resourcetype, String inventtype) {
        ColumnEntity column = new ColumnEntity();
        column.setResourceId(id);
        column.setResourceName(name);
        column.setResourceType(resourcetype);
        column.setInventtype(inventtype);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
                .putExtra("from", "classify").putExtra("classifyEntity", column).putExtra("showtopbar", "show");
        return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
    }

    private static Fragment page(WrapFragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void topicChannelShowsOneTabPerColumnWithItsList() throws Exception {
        server.serve(DATA);
        // A topic item of info type 9 with ztid 9 opens a tabbed page whose tabs are the columns
        // under parent 9, which are 91 and 92.
        InfoListEntity topic = new InfoListEntity();
        topic.setInfoType("9");
        topic.setZtid("9");
        topic.setZname("专题");
        Intent intent = ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), topic, "", "", 0);
        WrapFragmentActivity activity = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.ac_tab_layout);
        ContentServerRule.await(() -> tabs.getTabCount() == 2);
        assertEquals("政策", tabs.getTabAt(0).getText().toString());
        assertEquals("通知", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Selecting a tab only moves the pager, so the test waits for the pager's current item to
        // change before looking for the page.
        ContentServerRule.await(() -> pager.getCurrentItem() == 1);
        // The pager can keep more than one InfoListFragment alive, so the page for column 92 is
        // picked by its resourceid argument.
        Fragment second = page(activity).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InfoListFragment && "92".equals(f.getArguments().getString("resourceid")))
                .findFirst().get();
        ListView list = second.getView().findViewById(R.id.list);
        // Column 92 has one item in DATA, so the awaited count of 3 includes rows besides items.
        ContentServerRule.await(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void childColumnGridOpensATappedColumn() throws Exception {
        server.serve(DATA);
        WrapFragmentActivity activity = openColumn("9", "专题", "1", "1");
        GridView grid = activity.findViewById(R.id.column_grid);
        // The grid lists the two columns under parent 9, and position 1 is 92, which is 通知.
        ContentServerRule.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("classify", opened.getStringExtra("from"));
        assertEquals("通知", ((ColumnEntity) opened.getSerializableExtra("classifyEntity")).getResourceName());
    }

    @Test
    public void columnsWithItemsOpenTheTappedItemWithoutBanner() throws Exception {
        server.serve(DATA);
        WrapFragmentActivity activity = openColumn("9", "专题", "1", "2");
        assertTrue(page(activity) instanceof ColumnMultiWithInfoListFragment);
        ListView list = activity.findViewById(R.id.columnindex_list);
        // the columns have no banner: pull header, then per column its header row and items, then the footer
        ContentServerRule.await(() -> list.getAdapter().getCount() == 1 + 5 + 1);
        assertEquals(1, list.getHeaderViewsCount());
        // Position 0 is the pull header and position 1 is column 91's header row, so position 2 is
        // its first item, 政策一.
        list.performItemClick(null, 2, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("政策一", ((InfoListEntity) opened.getBundleExtra("bundle").getSerializable("listEntity")).getInfotitle());

        // once the columns name a banner column, a refresh brings the banner back
        server.serve(DATA.replace("'parid':'9'}", "'parid':'9','bannerid':'92'}"));
        XxgkTest.pullToRefresh(list);
        ContentServerRule.await(() -> list.getHeaderViewsCount() == 2);
    }

    @Test
    public void openGovernmentPageShowsColumnsWithItemsAndTheFirstFourAppointments() throws Exception {
        // Builds six appointments under colid 70, each one day later than the last, titled 任免1 to
        // 任免6 with bodies 正文1 to 正文6.
        StringBuilder xxgk = new StringBuilder("'xxgk':[");
        for (int i = 1; i <= 6; i++) {
            xxgk.append(i > 1 ? "," : "").append("{'colid':70,'createtime':'").append(1525132800000L + i * 86400000L)
                    .append("','titletext':'任免").append(i).append("','content':'正文").append(i).append("'}");
        }
        server.serve("{" + xxgk + "],'columns':[{'resourceid':'161','resourcename':'人事任免','parid':'16'},"
                + "{'resourceid':'162','resourcename':'工作动态','parid':'16'}],"
                + "'infolist':[{'infoid':'1','resourceid':'162','infotype':'1','listtype':'2','time':'1765900800000','infotitle':'会议召开'}]}");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("title", "信息公开");
        bundle.putString("cateId", "16");
        Intent intent = new Intent().putExtra("from", "信息公开").putExtra("showtopbar", "show").putExtra("bundle", bundle);
        WrapFragmentActivity activity = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.columnindex_list);
        // pull header, 人事任免 with 4 appointments, 工作动态 with its item, footer
        ContentServerRule.await(() -> list.getAdapter().getCount() == 1 + 5 + 2 + 1);
        View appointment = list.getAdapter().getView(2, null, list);
        assertEquals("任免1", ((TextView) appointment.findViewById(R.id.title)).getText().toString());

        // Tapping an appointment passes its content on in the started intent.
        list.performItemClick(null, 2, 2);
        Intent law = shadowOf(activity).getNextStartedActivity();
        assertEquals("正文1", law.getStringExtra("content"));
        // Position 1 is the 人事任免 header row, and its more button passes on the appointments' colid
        // 70.
        list.getAdapter().getView(1, null, list).findViewById(R.id.class_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(70, more.getIntExtra("colid", 0));

        // the columns are gone: a refresh with none left still ends
        server.serve("{}");
        XxgkTest.pullToRefresh(list);
        XxgkTest.pullToRefresh(list);
    }

    @Test
    public void interactionPageButtonsOpenTheirWebPages() throws Exception {
        server.serve(DATA);
        WrapFragmentActivity activity = openColumn("9", "互动", "1", "2");
        assertTrue(page(activity) instanceof HudongWithInfoListFragment);
        LinearLayout buttons = activity.findViewById(R.id.infolist_banner_rl);
        // The clock moves a second before each button, so that the guard does not drop the taps
        // that follow the first.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            buttons.getChildAt(i).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(TitleWebview.class.getName(), opened.getComponent().getClassName());
            assertTrue(opened.getStringExtra("webviewurl").startsWith("http"));
        }
    }

    @Test
    public void lightAppsOpenAsTheirTypeSays() throws Exception {
        // Adds one navigation channel with type 1 and coltype 1 for column 30, so the launcher
        // shows column 30's apps.
        server.serve(DATA.replace("{'columns'", "{'channels':[{'type':'1','coltype':'1','id':'30','name':'服务'}],'columns'"));
        HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
        ContentServerRule.await(() -> home.findViewById(R.id.apply_grid_view) != null
                && ((AbsListView) home.findViewById(R.id.apply_grid_view)).getAdapter().getCount() == 2);
        GridView grid = home.findViewById(R.id.apply_grid_view);
        // App 32 has hudongtype 1, so it opens its hudongurl in NoTitleWebview.
        grid.performItemClick(null, 0, 0);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(NoTitleWebview.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/sb", web.getStringExtra("webviewurl"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // App 33 has hudongtype 2, so it opens a light app with type 88 under its name. The clock
        // moves between the two taps so that the guard does not drop this one.
        grid.performItemClick(null, 1, 1);
        Intent light = shadowOf(home).getNextStartedActivity();
        assertEquals(88, light.getIntExtra("type", 0));
        assertEquals("法规", light.getStringExtra("lightname"));
    }

    @Test
    public void emptyLightColumnLeavesListTapsWorking() throws Exception {
        // Column 30 has no columns at all here, so the light-app grid comes up empty.
        server.serve("{'channels':[{'type':'1','coltype':'1','id':'30','name':'服务'}]}");
        HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
        ContentServerRule.await(() -> home.findViewById(R.id.list_nodata_layout) != null
                && home.findViewById(R.id.add_grad_view) != null);
        // BaseConfig.CanCliclk is a static flag. The test waits for the empty column to leave it
        // true, and then checks that an article item still builds an intent rather than null.
        ContentServerRule.await(() -> BaseConfig.CanCliclk);
        InfoListEntity item = new InfoListEntity();
        item.setInfoType("1");
        assertTrue(ListIntentMethod.intentActivity(home, item, "", "", 0) != null);
    }
}
