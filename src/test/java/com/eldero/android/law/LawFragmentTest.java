/*
 * Tests the law list fragment against a served list of three laws, two of them in the same tax
 * category. It covers how a row splits the issue date and prefixes the document number, and how
 * the category drawer opens and closes. It also covers filtering by a category, resetting the
 * filter with "全部", opening a law's content screen, and the no-data layout for an empty reply. The
 * adapter counts a header row and a footer around the laws.
 */
package com.eldero.android.law;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.ContentServerRule;
import com.eldero.android.R;
import com.eldero.android.product.ahgs.law.Activity.LawContentActivity;
import com.eldero.android.product.ahgs.law.fragement.LawFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LawFragmentTest {

    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * Only the first law's content holds HTML; the test opens the second law, whose content is
     * plain text.
     */
    private static final String LAWS = "{'laws':["
            + "{'lawbt':'中华人民共和国增值税暂行条例','lawfwrq':'2017-11-19','lawzh':'国务院令第691号','lawfljc':'行政法规','lawszlb':'增值税','lawcontent':'<p>第一条 增值税</p>'},"
            + "{'lawbt':'中华人民共和国个人所得税法','lawfwrq':'2018-08-31','lawzh':'主席令第9号','lawfljc':'法律','lawszlb':'个人所得税','lawcontent':'第一条 个税'},"
            + "{'lawbt':'增值税发票管理办法','lawfwrq':'2019-01-01','lawzh':'总局令第1号','lawfljc':'部门规章','lawszlb':'增值税','lawcontent':'发票'}]}";

    private LawFragment start() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LawFragment fragment = new LawFragment();
        // `commitNow` attaches the fragment synchronously, so its view exists when `start`
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static ListView laws(LawFragment fragment) {
        // Assumes the fragment's view has already been created.
        return fragment.getView().findViewById(R.id.list);
    }

    @Test
    public void listsFiltersByCategoryAndOpensALaw() throws Exception {
        server.serve(LAWS);
        LawFragment fragment = start();
        View view = fragment.getView();
        ListView list = laws(fragment);
        // the drawer opened before the reply closes with it, and the list takes taps again
        view.findViewById(R.id.fenlei_button).performClick();
        // header row + 3 laws + footer
        ContentServerRule.await(() -> list.getAdapter().getCount() == 5);
        assertEquals(View.GONE, view.findViewById(R.id.fenlei).getVisibility());
        assertTrue(list.isEnabled());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("中华人民共和国增值税暂行条例", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The issue date 2017-11-19 is split into "2017-11" for the time field and "19" for the
        // day field.
        assertEquals("2017-11", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("19", ((TextView) row.findViewById(R.id.riqi)).getText().toString());
        // The document number is shown after the prefix "发布文号:".
        assertEquals("发布文号:国务院令第691号", ((TextView) row.findViewById(R.id.fwzh)).getText().toString());

        // the drawer: tap 增值税 (tax category group 349)
        view.findViewById(R.id.fenlei_button).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.fenlei).getVisibility());
        ListView classes = view.findViewById(R.id.classlist);
        // Position 7 of the category list picks 增值税; two laws match, so the count is 1 header + 2
        // laws + 1 footer = 4.
        classes.performItemClick(null, 7, 7);
        ContentServerRule.await(() -> list.getAdapter().getCount() == 4);
        assertEquals(View.GONE, view.findViewById(R.id.fenlei).getVisibility());

        // 全部 resets the filter
        view.findViewById(R.id.select_all).performClick();
        ContentServerRule.await(() -> list.getAdapter().getCount() == 5);

        // Position 2 is the second law, because position 0 is the header row.
        list.performItemClick(null, 2, 2);
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(LawContentActivity.class.getName(), opened.getComponent().getClassName());
        // The content extra is the law's `lawcontent` value, passed as it is.
        assertEquals("第一条 个税", opened.getStringExtra("content"));
    }

    @Test
    public void anEmptyResultShowsTheNoDataLayout() throws Exception {
        server.serve("{'laws':[]}");
        LawFragment fragment = start();
        View noData = fragment.getView().findViewById(R.id.list_nodata_layout);
        ContentServerRule.await(() -> noData.getVisibility() == View.VISIBLE);
        // With no laws, the adapter still counts the header and the footer, giving 2.
        assertTrue(laws(fragment).getAdapter().getCount() == 2);
    }
}
