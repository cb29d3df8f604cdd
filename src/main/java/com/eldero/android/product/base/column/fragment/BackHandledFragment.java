/*
 * WrapFragmentActivity asks onBackPressed first and uses its default back handling only on false.
 */
package com.eldero.android.product.base.column.fragment;

import android.support.v4.app.Fragment;

/**
 * 能处理返回键的fragment：返回true表示已处理，否则交给所在的Activity
 */
public abstract class BackHandledFragment extends Fragment {

    public abstract boolean onBackPressed();
}
