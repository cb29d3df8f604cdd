/*
 * Hosts a single fragment in the content view, chosen from the launching Intent and usually given
 * the "bundle" extra as arguments. "from" is checked before "type". "classify" asks
 * FragmentFactory for the column's fragment, "信息公开" opens the public-information list, and
 * otherwise a type code picks a fragment class. The back key goes first to a fragment implementing
 * OnBackLinstener, then to a BackHandledFragment, and only then to the default behavior.
 */
package com.eldero.android.product.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.product.ahgs.law.fragement.XXGKColumnMultiWithInfoListFragment;
import com.eldero.android.product.base.article.fragment.ArticleLinkSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleVideoFragment;
import com.eldero.android.product.base.column.fragment.BackHandledFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.message.fragment.MessageFragment;
import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetFragment;

/**
 * 二级页面的容器：按Intent的"from"或"type"显示对应的fragment，参数在"bundle"中
 */
public class WrapFragmentActivity extends FragmentActivity {

    /** 页面自己处理返回键 */
    public interface OnBackLinstener {
        /**
         * Implementers take over back handling entirely, including finishing the activity; the
         * activity does not call super afterwards.
         */
        void onBackPress();
    }

    /**
     * Kept for back-key dispatch; after recreation it is looked up from the fragment manager
     * instead of being rebuilt.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager has already restored the fragment, so adding a new
        // one here would stack a second copy.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle becomes an empty one so the branches below can put values into it.
        if (bundle == null) {
            bundle = new Bundle();
        }
        String from = getIntent().getStringExtra("from");
        String showtopbar = getIntent().getStringExtra("showtopbar");
        if ("classify".equals(from)) {
            ColumnEntity entity = (ColumnEntity) getIntent().getSerializableExtra("classifyEntity");
            // The factory supplies this fragment's arguments; the "bundle" extra is not applied on
            // this branch.
            fragment = new FragmentFactory(this).getfromClassify(entity, showtopbar);
        } else if ("信息公开".equals(from)) {
            bundle.putString("showtopbar", showtopbar);
            fragment = new XXGKColumnMultiWithInfoListFragment();
            fragment.setArguments(bundle);
        } else {
            // A missing type defaults to 0 and, like any code not listed, falls to
            // ArticleSingleFragment, e.g. type 2 opens an article.
            switch (getIntent().getIntExtra("type", 0)) {
                case 1: fragment = new ColumnScrollFragmentWithSelect(); break;
                case 4: fragment = new InfoListFragment(); break;
                case 7: fragment = new MessageFragment(); break;
                case 10: fragment = new LBSMapFragment(); break;
                case 11: fragment = new LBSStreetFragment(); break;
                case 13: fragment = new PhotoFragment(); break;
                case 14: fragment = new ArticleSingleVideoFragment(); break;
                case 15: fragment = new ArticleLinkSingleFragment(); break;
                case 88:
                    // 轻应用按名称取页面
                    fragment = new FragmentFactory(this).getByResourcetype(0, "", getIntent().getStringExtra("lightname"),
                            null, null, 0, 0, null, "show", null);
                    // The factory's own arguments replace the extra bundle; if it set none, the
                    // null check below leaves the fragment as built.
                    bundle = fragment.getArguments();
                    break;
                default: fragment = new ArticleSingleFragment(); break;
            }
            // Null only after type 88; every other case gets the extra bundle.
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
        }
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // A fragment that is both an OnBackLinstener and a BackHandledFragment is handled only
        // through onBackPress.
        if (fragment instanceof OnBackLinstener) {
            ((OnBackLinstener) fragment).onBackPress();
        } else if (!(fragment instanceof BackHandledFragment) || !((BackHandledFragment) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
