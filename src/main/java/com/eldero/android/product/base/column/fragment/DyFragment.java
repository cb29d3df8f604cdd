package com.eldero.android.product.base.column.fragment;

import android.support.v4.app.Fragment;

/**
 * 栏目订阅选择页(dy_frame中显示)
 */
public class DyFragment extends Fragment {
}
