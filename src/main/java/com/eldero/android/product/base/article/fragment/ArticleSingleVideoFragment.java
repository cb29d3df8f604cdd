/*
 * Article page that also plays a video. It builds the base article view, adds a
 * JCVideoPlayerStandard for the "videourl" argument into the article_video frame, and releases all
 * players when paused.
 */
package com.eldero.android.product.base.article.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldero.android.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 视频文章：正文上方播放参数"videourl"的视频
 */
public class ArticleSingleVideoFragment extends ArticleSingleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        JCVideoPlayerStandard player = new JCVideoPlayerStandard(getActivity());
        // listEntity must be set: unlike the base class, this dereferences it for the player
        // title.
        player.setUp(getArguments().getString("videourl"), JCVideoPlayer.SCREEN_LAYOUT_LIST, listEntity.getInfotitle());
        FrameLayout frame = (FrameLayout) view.findViewById(R.id.article_video);
        // Height is 9/16 of the screen width for a 16:9 frame, e.g. 1080 px wide gives 607 px
        // after integer division.
        frame.addView(player, FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels * 9 / 16);
        frame.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }
}
