/*
 * Tests the business-logic class behind info lists against a local content server that serves one
 * JSON reply. Each Message the class posts to its handler is copied into a list, and `reply` waits
 * until a message with a given code has arrived. The single test runs in order: a combined column
 * request, a read-back of the items kept for those columns, a second page of one column, and a
 * banner request answered in a Bundle.
 */
package com.eldero.android.infolist;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldero.android.ContentServerRule;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoListBlfTest {

    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * Holds copies rather than the posted messages, because the main Looper recycles a Message
     * once `handleMessage` returns and its fields would then be cleared.
     */
    private final List<Message> replies = new ArrayList<>();

    /**
     * Blocks through `ContentServerRule.await` until some copy carries `what`, then returns the
     * first such copy, so an older reply with the same code wins over a newer one unless the list
     * is cleared.
     */
    private Message reply(int what) throws InterruptedException {
        ContentServerRule.await(() -> replies.stream().anyMatch(m -> m.what == what));
        return replies.stream().filter(m -> m.what == what).findFirst().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void columnItemsAreKeptLocallyAndPagesAndBannersAnswered() throws Exception {
        // Builds the reply with single-quoted JSON: twelve items of resource 10, each with a
        // title, a millisecond time, an image and `iscomment` 1, and then one item of resource 11
        // with list type 2.
        StringBuilder items = new StringBuilder("{'infolist':[");
        for (int i = 1; i <= 12; i++) {
            items.append("{'resourceid':'10','infoid':'a").append(i).append("','infotitle':'要闻").append(i)
                    .append("','time':'1700000000000','imageurl':'http://img.example/").append(i).append(".png','iscomment':1},");
        }
        items.append("{'resourceid':'11','infoid':'b1','infotitle':'通知1','listtype':'2'}]}");
        server.serve(items.toString());
        // The handler runs on the main looper, so replies arrive only as that looper is run; the
        // copy into `replies` happens there.
        InfoListBlf blf = new InfoListBlf(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message copy = new Message();
                copy.copyFrom(msg);
                replies.add(copy);
            }
        });

        // Page 1 of both columns is requested first so that `getFatherInfo` has column items to
        // read back.
        blf.requestColumnWithInfoList("10,11", "", "", "", 1, false);
        reply(InfoListBlf.COLUMNWITHLIST);
        blf.getFatherInfo("10,11");
        // The kept items come back under code 123; the expected five entries start with the first
        // item of column 10 and end with the column-11 item of list type 2.
        ArrayList<InfoListEntity> kept = (ArrayList<InfoListEntity>) reply(123).obj;
        assertEquals(5, kept.size());
        assertEquals("要闻1", kept.get(0).getInfotitle());
        assertEquals("2", kept.get(4).getListType());

        // Clears the earlier code-123 reply, which `reply` would otherwise return again in place
        // of the page reply.
        replies.clear();
        // Page 2 of column 10 is expected to hold two items, the second being a12, so twelve items
        // leave ten on page 1 and a11 and a12 on page 2.
        blf.requestInfoList("10", "", "", "", 2, false);
        ArrayList<InfoListEntity> page = (ArrayList<InfoListEntity>) reply(123).obj;
        assertEquals(2, page.size());
        assertEquals("a12", page.get(1).getInfoId());

        blf.requestInfoList("10", "", "", "", 1, true);
        // With the banner flag set, the answer uses `BANNER_LIST` and carries the list as a
        // Serializable under "infolist" in the message data, not in `obj`.
        ArrayList<InfoListEntity> banner = (ArrayList<InfoListEntity>) reply(InfoListBlf.BANNER_LIST).getData().getSerializable("infolist");
        assertEquals(5, banner.size());
        assertEquals(1, banner.get(0).getIscomment());
    }
}
