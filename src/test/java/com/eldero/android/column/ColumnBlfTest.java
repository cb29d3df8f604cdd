/*
 * Tests under Robolectric, against the local content server that ContentServerRule serves, that
 * ColumnBlf fetches the column tree, stores it and reads it back by parent id. A Handler on the
 * main looper records each reply's what and obj in two parallel lists, so a reply's payload sits
 * at the same index as its code. The test runs three steps in order: a whole fetch followed by a
 * channel read, a single column's fetch followed by reads of its groups and of a group's apps, and
 * finally a fetch made after the server has stopped.
 */
package com.eldero.android.column;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldero.android.ContentServerRule;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColumnBlfTest {

    @Rule
    public ContentServerRule server = new ContentServerRule();

    @Test
    public void columnsAreFetchedKeptAndReadByParent() throws Exception {
        // The tree here is columns 10 and 11 under parent 1, column 20 under 11, and column 21
        // under 20.
        server.serve("{'columns':["
                + "{'resourceid':'10','resourcename':'要闻','parid':'1','bannerid':'99','iscomment':1},"
                + "{'resourceid':'11','resourcename':'服务','parid':'1','resourcetype':'1'},"
                + "{'resourceid':'20','resourcename':'办事','parid':'11'},"
                + "{'resourceid':'21','resourcename':'社保查询','parid':'20','hudongtype':'1','hudongurl':'http://app.example/sb'}]}");
        // Both lists are appended in the same handleMessage call, so an index into replies also
        // selects the matching entry in lists.
        final List<Integer> replies = new ArrayList<>();
        final List<Object> lists = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
                lists.add(msg.obj);
            }
        };
        ColumnBlf blf = new ColumnBlf(RuntimeEnvironment.getApplication(), handler);
        blf.requestAllcolUrl("1");
        // The fetch answers through the handler, so the stored columns are read only after its
        // RESOURCE_INFO reply has arrived.
        ContentServerRule.await(() -> replies.contains(ColumnBlf.RESOURCE_INFO));
        blf.getAllcolInfo("1");
        // The channel read also answers through the handler, here with the code 123.
        ContentServerRule.await(() -> replies.contains(123));
        @SuppressWarnings("unchecked")
        List<ColumnEntity> channel = (List<ColumnEntity>) lists.get(replies.indexOf(123));
        // Only columns 10 and 11 have parid 1, so the channel holds two entries, and the first
        // keeps its bannerid and iscomment fields.
        assertEquals(2, channel.size());
        assertEquals("要闻", channel.get(0).getResourceName());
        assertEquals("99", channel.get(0).getBannerid());
        assertEquals(1, channel.get(0).getIscomment());

        // a column's whole subtree: its groups, then each group's apps by parent
        replies.clear();
        blf.requestColUrl("11");
        ContentServerRule.await(() -> replies.contains(ColumnBlf.RESOURCE_INFO));
        // Only column 20 has parid 11, so this read returns a single group.
        List<ColumnEntity> groups = blf.getColInfo("11", "11");
        assertEquals(1, groups.size());
        // A second instance with no handler still reads the stored apps of group 20, so the stored
        // columns are not held per instance.
        List<ColumnEntity> apps = new ColumnBlf(RuntimeEnvironment.getApplication(), null).getFatherColInfo(groups.get(0).getResourceId());
        assertEquals("社保查询", apps.get(0).getResourceName());
        assertEquals("http://app.example/sb", apps.get(0).getHudongUrl());

        // a failed request keeps what was stored
        server.stop();
        replies.clear();
        blf.requestColUrl("11");
        // With the server stopped, the request answers with the code 500.
        ContentServerRule.await(() -> replies.contains(500));
        // Column 11's group is still there after the failure.
        assertEquals(1, blf.getColInfo("11", "11").size());
    }
}
