/*
 * Checks that HomeSlideActivity builds one tab per navigation channel served, that it picks each
 * tab's page from the channel's type fields, and that it shows its no-data view with no tabs when
 * the navigation cannot be fetched.
 */
package com.eldero.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.eldero.android.ContentServerRule;
import com.eldero.android.R;
import com.eldero.android.product.ahgs.law.fragement.GKColumnScrollFragmentWithSelect;
import com.eldero.android.product.application.control.activity.HomeSlideActivity;
import com.eldero.android.product.application.control.fragment.ProductMineFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListBannerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeSlideActivityTest {

    @Rule
    public ContentServerRule server = new ContentServerRule();

    private static Fragment page(HomeSlideActivity home) {
        // Pending fragment transactions run first, so that a tab switch's new page is in place
        // before the lookup.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    @Test
    public void launcherShowsOneTabPerNavigationEntryWithItsPage() throws Exception {
        // The five channels map to these pages: type 1 with coltype 2 gives
        // InfoListBannerFragment, type 0 with channeltype 1 gives
        // GKColumnScrollFragmentWithSelect, and channeltype 2 gives ColumnLevelFragment. Type 1
        // with an empty coltype gives SlideMainFragment, and type 2 gives ProductMineFragment.
        // Item 2 belongs to the banner column 102 named by the first channel.
        server.serve("{'channels':["
                + "{'type':'1','coltype':'2','id':'101','name':'要闻','commontype':'2','bannerid':'102'},"
                + "{'type':'0','channeltype':1,'id':'200','name':'公开'},"
                + "{'type':'0','channeltype':2,'id':'300','name':'频道'},"
                + "{'type':'1','coltype':'','id':'400','name':'其它'},"
                + "{'type':'2','id':'500','name':'我的'}],"
                + "'infolist':[{'infoid':'1','resourceid':'101','infotype':'1','infotitle':'要闻一','time':'1765900800000'},"
                + "{'infoid':'2','resourceid':'102','infotype':'1','infotitle':'轮播一'}]}");
        HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        ContentServerRule.await(() -> tabs.getTabCount() == 5);
        assertEquals("要闻", tabs.getTabAt(0).getText().toString());
        assertEquals("我的", tabs.getTabAt(4).getText().toString());

        // the first tab is shown at once: the column's items under its banner
        assertTrue(page(home) instanceof InfoListBannerFragment);
        ListView list = page(home).getView().findViewById(R.id.list);
        // Column 101 has a single item, so the awaited count of 4 includes rows besides items.
        ContentServerRule.await(() -> list.getAdapter().getCount() == 4);

        Class<?>[] pages = {InfoListBannerFragment.class, GKColumnScrollFragmentWithSelect.class,
                ColumnLevelFragment.class, SlideMainFragment.class, ProductMineFragment.class};
        // The loop starts at 1 because tab 0 is shown at launch and was checked above.
        for (int i = 1; i < pages.length; i++) {
            tabs.getTabAt(i).select();
            assertEquals(pages[i], page(home).getClass());
        }
    }

    @Test
    public void launcherWithoutNavigationShowsNoData() throws Exception {
        server.serve("{}");
        // The server is stopped before launch, so the navigation request fails instead of
        // returning the empty object.
        server.stop();
        HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
        ContentServerRule.await(() -> home.findViewById(R.id.list_nodata_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, ((TabLayout) home.findViewById(R.id.home_tabs)).getTabCount());
    }
}
