package com.eldero.android.product.base.cardColumnWithInfoList.fragment;

import com.eldero.android.product.base.indexColumnWithInfoList.fragment.ColumnMultiWithInfoListFragment;

/**
 * 卡片新闻：栏目的子栏目各为一张卡片，卡片中为该栏目的前几条信息
 */
public class CardInfolistFragment extends ColumnMultiWithInfoListFragment {
}
