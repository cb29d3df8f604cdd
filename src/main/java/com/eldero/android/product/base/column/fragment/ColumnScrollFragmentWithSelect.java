package com.eldero.android.product.base.column.fragment;

import com.eldero.android.product.ahgs.law.fragement.GKColumnScrollFragmentWithSelect;

/**
 * 频道的栏目，每个栏目一个标签页(与"公开"频道相同的页面)
 */
public class ColumnScrollFragmentWithSelect extends GKColumnScrollFragmentWithSelect {
}
