/*
 * Base for fragments whose layout and annotated fields come from xUtils. onCreateView returns the
 * view that xUtils inflates and injects from the fragment's annotations, using the given inflater
 * and container.
 */
package com.eldero.android.product;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Fragment基类：按@ContentView加载布局并注入@ViewInject、@Event
 */
public class BaseSimpleFragment extends Fragment {

    public BaseSimpleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
