/*
 * Checks which fragment WrapFragmentActivity hosts for each kind of intent. The first kind is
 * built by ListIntentMethod.intentActivity from an InfoListEntity, with its info type choosing the
 * page. The second kind carries type, from or lightname extras directly. It also checks the result
 * that an article page hands back on back press.
 */
package com.eldero.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.eldero.android.ContentServerRule;
import com.eldero.android.R;
import com.eldero.android.product.ahgs.law.fragement.LawFragment;
import com.eldero.android.product.ahgs.law.fragement.XXGKColumnMultiWithInfoListFragment;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.fragment.ArticleLinkSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleVideoFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.message.fragment.MessageFragment;
import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WrapFragmentActivityTest {

    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * Fills every field that the pages tested here read. Only the info type, poitype and location
     * change between calls.
     */
    private static InfoListEntity item(String infotype, String poitype, String location) {
        InfoListEntity entity = new InfoListEntity();
        entity.setInfoType(infotype);
        entity.setInfoId("1");
        entity.setResourceId("101");
        entity.setInfotitle("标题");
        entity.setUrl("http://video.example/1.mp4");
        entity.setPoitype(poitype);
        entity.setPoiLocation(location);
        entity.setAddress("人民路1号");
        entity.setZtid("9");
        entity.setZname("专题");
        return entity;
    }

    private static Fragment open(Intent intent) {
        WrapFragmentActivity activity = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
        // The hosted page is the fragment placed in android.R.id.content.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static Fragment open(InfoListEntity entity) {
        return open(ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), entity, "", "", 0));
    }

    @Test
    public void eachInfoTypeOpensItsPage() throws Exception {
        server.serve("{'infolist':[{'infoid':'1','resourceid':'101','infotitle':'标题'}]}");
        // Info types map to pages as follows: 1 gives an article, 8 a list, 9 a tabbed topic, 4
        // photos, 6 a video article and 15 a link article.
        assertEquals(ArticleSingleFragment.class, open(item("1", null, null)).getClass());
        assertEquals(InfoListFragment.class, open(item("8", null, null)).getClass());
        assertEquals(ColumnScrollFragmentWithSelect.class, open(item("9", null, null)).getClass());
        assertEquals(PhotoFragment.class, open(item("4", null, null)).getClass());
        assertEquals(ArticleSingleVideoFragment.class, open(item("6", null, null)).getClass());
        assertEquals(ArticleLinkSingleFragment.class, open(item("15", null, null)).getClass());

        // Info type 7 opens a place. poitype 3 gives the street view showing the location, and
        // poitype 1 gives the map showing the address.
        Fragment street = open(item("7", "3", "31.5,117.25"));
        assertEquals(LBSStreetFragment.class, street.getClass());
        assertEquals("31.5,117.25", ((TextView) street.getView().findViewById(R.id.lbs_location)).getText().toString());
        Fragment map = open(item("7", "1", "31.5,117.25"));
        assertEquals(LBSMapFragment.class, map.getClass());
        assertEquals("人民路1号", ((TextView) map.getView().findViewById(R.id.lbs_address)).getText().toString());
        // a place without its location opens nothing
        assertNull(ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), item("7", "3", ""), "", "", 0));
    }

    @Test
    public void sendersWithoutTypeAndLightAppsOpenTheirPages() throws Exception {
        server.serve("{}");
        // Type 7 opens messages, and type 88 with a lightname opens the law page.
        assertEquals(MessageFragment.class, open(new Intent().putExtra("type", 7)).getClass());
        assertEquals(LawFragment.class, open(new Intent().putExtra("type", 88).putExtra("lightname", "法规")).getClass());

        ColumnEntity column = new ColumnEntity();
        column.setResourceType("2");
        column.setResourceId("101");
        column.setResourceName("要闻");
        Fragment classify = open(new Intent().putExtra("from", "classify").putExtra("classifyEntity", column).putExtra("showtopbar", "show"));
        assertEquals(InfoListFragment.class, classify.getClass());
        // The column's resourceid reaches the list as a fragment argument.
        assertEquals("101", classify.getArguments().getString("resourceid"));

        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("cateId", "16");
        bundle.putString("title", "信息公开");
        Fragment xxgk = open(new Intent().putExtra("from", "信息公开").putExtra("showtopbar", "show").putExtra("bundle", bundle));
        assertEquals(XXGKColumnMultiWithInfoListFragment.class, xxgk.getClass());
        // The showtopbar extra is passed through to the fragment's arguments.
        assertEquals("show", xxgk.getArguments().getString("showtopbar"));
    }

    @Test
    public void backFromAnArticleHandsTheReadItemBack() throws Exception {
        server.serve("{'infolist':[{'infoid':'1','resourceid':'101','infotitle':'标题','time':'1765900800000','source':'来源','content':'<p>正文</p>'}]}");
        Intent intent = ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), item("1", null, null), "", "", 0);
        ActivityController<WrapFragmentActivity> controller = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup();
        WrapFragmentActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.article_title);
        // The article loads after the page opens, so the test waits for its title before reading
        // the info line that holds the source.
        ContentServerRule.await(() -> title.getText().length() > 0);
        assertTrue(((TextView) activity.findViewById(R.id.article_info)).getText().toString().contains("来源"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back press finishes the page with result code 33, the readok result and the item marked
        // as read.
        assertEquals(33, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("readok", result.getStringExtra("result"));
        assertTrue(((InfoListEntity) result.getSerializableExtra("listEntity")).isRead());
    }
}
