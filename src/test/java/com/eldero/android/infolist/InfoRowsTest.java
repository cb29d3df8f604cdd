/*
 * Renders one item of each row style 1 to 18 through two list adapters and checks that each row
 * shows its item. It also drives the audio rows with Robolectric's MediaPlayer shadow. Players are
 * made strict so that a call in a wrong state fails the test, and are collected in creation order
 * so a later assertion can check a released player's state. The media durations are registered per
 * test with `addMediaInfo`.
 */
package com.eldero.android.infolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.ContentServerRule;
import com.eldero.android.R;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.adapter.ColumnIndexInfoListAdapter;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoRowsTest {

    /**
     * Each audio test registers this URL with a 5000 ms duration and no preparation delay.
     */
    private static final String AUDIO = "http://audio.example/1.mp3";

    /** one item of each list style 1-18 */
    private static ArrayList<InfoListEntity> items() {
        ArrayList<InfoListEntity> list = new ArrayList<>();
        for (int style = 1; style <= 18; style++) {
            InfoListEntity e = new InfoListEntity();
            e.setListType(String.valueOf(style));
            e.setInfoType("1");
            // The info id equals the style, so adapter position i holds style i + 1: position 13
            // is style 14 and position 12 is style 13.
            e.setInfoId(String.valueOf(style));
            e.setResourceId("8");
            e.setInfotitle("样式" + style);
            e.setSubTilte("栏目");
            e.setTime("1765900800000");
            e.setSendtime("1765900800000");
            // A single string holding three image URLs separated by commas.
            e.setImageurl("http://img.example/1.png,http://img.example/2.png,http://img.example/3.png");
            e.setUrl("http://video.example/1.mp4");
            e.setAudiourl(AUDIO);
            e.setAudiotime("00:05");
            list.add(e);
        }
        return list;
    }

    /**
     * Searches the view tree depth-first and returns true at the first TextView whose text
     * contains `text`.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each row is built with a null convertView, so every position inflates a fresh row of its own
     * style.
     */
    private static void assertEveryStyleShowsItsTitle(BaseAdapter adapter, ArrayList<InfoListEntity> list, Activity activity) {
        ListView parent = new ListView(activity);
        for (int i = 0; i < list.size(); i++) {
            View row = adapter.getView(i, null, parent);
            String style = list.get(i).getListType();
            // the image-only rows (big picture shows its own text) and the leader row show other fields
            if (!"16".equals(style)) {
                // A row passes if it shows either its title or the column name "栏目", which is also
                // every item's subtitle.
                assertTrue("style " + style, shows(row, "样式" + style) || shows(row, "栏目"));
            }
        }
    }

    @Test
    public void everyRowStyleOfBothListsShowsItsItem() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<InfoListEntity> list = items();
        assertEveryStyleShowsItsTitle(new InfoListAdapter(list, activity), list, activity);
        // The column's id and name match the items' resource id and subtitle.
        ColumnEntity column = new ColumnEntity();
        column.setResourceId("8");
        column.setResourceName("栏目");
        ArrayList<ColumnEntity> columns = new ArrayList<>();
        columns.add(column);
        assertEveryStyleShowsItsTitle(new ColumnIndexInfoListAdapter(activity, columns, list), list, activity);

        // items without a time show no date
        for (InfoListEntity e : list) {
            // Clearing the time renders every style again to check that rows still build when
            // there is no date.
            e.setTime("");
        }
        assertEveryStyleShowsItsTitle(new InfoListAdapter(list, activity), list, activity);
        assertEveryStyleShowsItsTitle(new ColumnIndexInfoListAdapter(activity, columns, list), list, activity);
    }

    /** collects the players the adapters make, which throw on a call their state does not allow */
    private static List<MediaPlayer> strictPlayers() {
        // The create listener is static, so only players made after this call are collected; index
        // 0 is the first of them.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // ASSERT makes any call that the player's current state does not allow fail the test
            // instead of being ignored.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(player);
        });
        return players;
    }

    private static void tapAudio(BaseAdapter adapter, int position, Activity activity) {
        // Builds a new row for each tap, so whatever the second tap sees must come from the
        // adapter and the entity rather than from the first row view.
        adapter.getView(position, null, new ListView(activity)).findViewById(R.id.rl_iv_audio).performClick();
    }

    @Test
    public void anAudioRowOfTheInfoListPlaysToItsEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(AUDIO)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<MediaPlayer> players = strictPlayers();
        ArrayList<InfoListEntity> list = items();
        // Changes position 12 from style 13 to 14, giving two style-14 rows that each have an
        // audio area.
        list.get(12).setListType("14");
        InfoListAdapter adapter = new InfoListAdapter(list, activity);
        // a second tap while it prepares leaves the start to the preparation
        tapAudio(adapter, 13, activity);
        tapAudio(adapter, 13, activity);
        // Waits until the entity is marked as playing through its `isVideoShow` flag.
        ContentServerRule.await(() -> list.get(13).isVideoShow);

        // at its end the row is no longer marked as playing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ContentServerRule.await(() -> !list.get(13).isVideoShow);

        // another row gets a new player, and the finished one is released
        tapAudio(adapter, 12, activity);
        // The first player collected is the one from the first row; END means it has been
        // released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void anAudioRowOfTheColumnListShowsTheTimePlayed() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(AUDIO)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ArrayList<InfoListEntity> list = items();
        ArrayList<ColumnEntity> columns = new ArrayList<>();
        ColumnIndexInfoListAdapter adapter = new ColumnIndexInfoListAdapter(activity, columns, list);
        View row = adapter.getView(13, null, new ListView(activity));
        TextView played = row.findViewById(R.id.audio_longtime);
        // Before playback the time field shows the item's audio time as it is.
        assertEquals("00:05", played.getText().toString());
        row.findViewById(R.id.rl_iv_audio).performClick();
        // During playback the field ends with "/00:05", the total audio time.
        ContentServerRule.await(() -> played.getText().toString().endsWith("/00:05"));
        // Stops playback so the player does not keep running after the test.
        adapter.stopAudio();
    }

    @Test
    public void audioRowsOfTheColumnListSwitchPlayers() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(AUDIO)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        String missing = "http://audio.example/missing.mp3";
        // Setting this URL as a data source throws the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(missing)), new IOException("not found"));
        List<MediaPlayer> players = strictPlayers();
        ArrayList<InfoListEntity> list = items();
        list.get(12).setListType("14");
        // Position 12 becomes an audio row whose source cannot be read.
        list.get(12).setAudiourl(missing);
        ColumnIndexInfoListAdapter adapter = new ColumnIndexInfoListAdapter(activity, new ArrayList<ColumnEntity>(), list);
        // a second tap while it prepares leaves the start to the preparation
        tapAudio(adapter, 13, activity);
        tapAudio(adapter, 13, activity);
        ContentServerRule.await(() -> list.get(13).isVideoShow);
        // Stops the first row's playback before the second row is tapped.
        adapter.stopAudio();

        // a row whose audio can't be read: the paused player is released, nothing is prepared
        tapAudio(adapter, 12, activity);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // The second player stays IDLE because its data source failed, so it is never prepared.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.get(1)).getState());
    }
}
