/*
 * Turns navigation entries (IndexFrameEntity) and column entries (ColumnEntity) into Fragment
 * instances with argument Bundles. The class is chosen from numeric string codes and, for a few
 * titles, from the title text. getfromBaseFrame handles type "0" channel entries itself. It sends
 * resource entries to getByResourcetype, and getfromClassify always does so, so getByResourcetype
 * holds the shared mapping. The activity and handler fields are stored by the constructors, but
 * none of the methods shown reads them.
 */
package com.eldero.android.product.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.eldero.android.product.ahgs.law.fragement.GKColumnScrollFragmentWithSelect;
import com.eldero.android.product.ahgs.law.fragement.HudongWithInfoListFragment;
import com.eldero.android.product.ahgs.law.fragement.LawFragment;
import com.eldero.android.product.ahgs.law.fragement.XXGKFragement;
import com.eldero.android.product.application.control.fragment.ProductMineFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.cardColumnWithInfoList.fragment.CardInfolistFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.fragment.ColumnMultiWithInfoListFragment;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListTwoColumnFragment;
import com.eldero.android.product.base.jssdk.CordovaNoTitleFragment;
import com.eldero.android.product.base.light.fragment.LightListFragment;

public class FragmentFactory {
    private Activity activity;
    private Handler handler;

    @SuppressLint("HandlerLeak")
    public FragmentFactory(Activity activity) {
        this.activity = activity;
    }

    public FragmentFactory(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * 根据基础框架的导航数据 获取fragment以及bundle使用
     *
     * @param mIndexFrameEntity
     */

    public Fragment getfromBaseFrame(IndexFrameEntity mIndexFrameEntity,String showtopbar) {
        // A plain Fragment is the fallback: a type "0" entry whose channeltype is neither 1 nor 2
        // returns it, with an empty argument bundle.
        Fragment fragment = new Fragment();
        Bundle bundle = new Bundle();
        String type = mIndexFrameEntity.getType();
        int coltype=0;
        // A null or empty coltype stays 0, which sends the entry to getByResourcetype's default
        // branch unless its title matches. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if(mIndexFrameEntity.getColtype()!=null&&!"".equals(mIndexFrameEntity.getColtype()))
        	coltype = Integer.parseInt(mIndexFrameEntity.getColtype());
        String id = mIndexFrameEntity.getId();
        String title = mIndexFrameEntity.getName();
        // Type "0" builds a fragment keyed by channelId, and "1" delegates to getByResourcetype.
        // Any other value, including null, gives ProductMineFragment with no arguments.
        if ("0".equals(type)) {
        	
        	int channeltype = mIndexFrameEntity.getChanneltype();
            if(channeltype==1){
            	// The title text picks the class: an entry titled 公开 gets
            	// GKColumnScrollFragmentWithSelect, but with the same three arguments.
            	if("公开".equals(title)){
                    fragment = new GKColumnScrollFragmentWithSelect();
                
                }else{
                    fragment = new ColumnScrollFragmentWithSelect();
                }
                bundle.putString("channelId", id);
                bundle.putString("showtopbar",showtopbar);
                bundle.putString("title", title);
            }else if(channeltype==2){
                fragment = new ColumnLevelFragment();
                bundle.putString("channelId", id);
                // This branch passes an empty title, unlike channeltype 1, which passes the
                // entry's name.
                bundle.putString("title","");
                bundle.putString("showtopbar",showtopbar);
            }
            fragment.setArguments(bundle);
           
        } else if ("1".equals(type)) {
            // iscomment is fixed at 0 here, whereas getfromClassify forwards the column's own
            // value.
            fragment = getByResourcetype(coltype, id, title, mIndexFrameEntity.getCommontype(), mIndexFrameEntity.getBannerid(), mIndexFrameEntity.getIssearch(), 0,mIndexFrameEntity.getInventtype(),showtopbar,mIndexFrameEntity.getLightappurl());
        } else {
            fragment=new ProductMineFragment();
        }
        return fragment;
    }

    /**
     * Title checks run before resourcetype, so an entry titled 法规, 服务 or one of the three notice
     * titles gets its own fragment whatever its codes. Within resourcetype 1, inventtype picks the
     * column layout, and within 2, commontype picks the list layout. Type 3 opens lightappurl in a
     * Cordova fragment, and any other number gives SlideMainFragment. The LawFragment and
     * SlideMainFragment branches set no arguments.
     */
    public Fragment getByResourcetype(final int resourcetype, final String resourceid, final String title, final String commontype, final String bannerid, final int issearch, int iscomment, final String inventtype, final String showtopbar, final String lightappurl) {
        Fragment fragment = new Fragment();
        Bundle bundle = new Bundle();
        if("法规".equals(title)){
            fragment=new LawFragment();
        }else if("服务".equals(title)){
            fragment = new LightListFragment();
            // LightListFragment receives the resource id under cateId, the key the column
            // fragments use.
            bundle.putString("cateId", resourceid);
            bundle.putString("title", title);
            bundle.putString("showtopbar",showtopbar);
            fragment.setArguments(bundle);
        }else if("财政信息".equals(title)||"招标公告".equals(title)||"中标公告".equals(title)){
            fragment=new XXGKFragement();
            bundle.putString("title", title);
            fragment.setArguments(bundle);
        }else{
            switch (resourcetype) {
                case 1:
                    // 栏目列表
                    if ("1".equals(inventtype)) {
                        fragment = new ColumnMultiFragment();
                        bundle.putString("cateId", resourceid);
                        bundle.putString("title", title);
                        bundle.putString("showtopbar",showtopbar);
                        fragment.setArguments(bundle);

                    }else if("2".equals(inventtype)){
                        // Columns titled 互动 swap in HudongWithInfoListFragment, with the same
                        // arguments ColumnMultiWithInfoListFragment gets.
                        if("互动".equals(title)){
                            fragment=new HudongWithInfoListFragment();
                        }else{
                            fragment = new ColumnMultiWithInfoListFragment();
                        }
                        bundle.putString("cateId", resourceid);
                        bundle.putString("title", title);
                        bundle.putInt("iscomment", iscomment);
                        bundle.putString("showtopbar",showtopbar);
                        fragment.setArguments(bundle);
                    }else if("3".equals(inventtype)){
                        // 卡片 新闻
                        fragment = new CardInfolistFragment();
                        bundle.putString("cateId", resourceid);
                        bundle.putString("title", title);
                        bundle.putInt("iscomment", iscomment);
                        bundle.putString("showtopbar",showtopbar);
                        fragment.setArguments(bundle);
                    }else {
                        fragment = new ColumnMultiFragment();
                        bundle.putString("cateId", resourceid);
                        bundle.putString("title", title);
                        bundle.putString("showtopbar",showtopbar);
                        fragment.setArguments(bundle);
                    }


                    break;
                case 2:
                    // 资讯列表
                    if ("2".equals(commontype)) {
                        fragment = new InfoListBannerFragment();
                        bundle.putString("bannerid", bannerid);
                    } else if ("3".equals(commontype)) {
                        fragment = new ArticleSingleFragment();
                        bundle.putString("resourceid", resourceid);
                    } else if("4".equals(commontype)){
                        fragment=new InfoListStaggeredFragment();
                    }else if("5".equals(commontype)){
                        fragment=new InfoListTwoColumnFragment();
                    }else{
                        fragment = new InfoListFragment();
                    }
                    // These keys go into the bundle of whichever list fragment was chosen above,
                    // so every list variant sees resourceid, title, issearch, iscomment and
                    // showtopbar.
                    bundle.putString("resourceid", resourceid);
                    bundle.putString("title", title);
                    bundle.putInt("issearch", issearch);
                    bundle.putInt("iscomment", iscomment);
                    bundle.putString("showtopbar",showtopbar);
                    fragment.setArguments(bundle);
                    break;
                case 3:
                    //本地应用
                    fragment=new CordovaNoTitleFragment();
                    // Only webviewurl is passed; the Cordova fragment gets no title or showtopbar.
                    bundle.putString("webviewurl",lightappurl);
                    fragment.setArguments(bundle);
                    break;
                default:
                    // resourcetype 0, which both callers use when their code string is missing or
                    // empty, lands here with no arguments.
                    fragment = new SlideMainFragment();
                    break;
            }
        }

        return fragment;
    }

    /**
     * 根据栏目实体获得相应的fragment
     */
    public Fragment getfromClassify(ColumnEntity mColumnEntity,String showtopbar) {
        Fragment fragment = new Fragment();
        // A null or empty resource type stays 0 and so reaches getByResourcetype's default branch;
        // a non-numeric one throws NumberFormatException.
        int resourcetype = 0;
        if(mColumnEntity.getResourceType()!=null&&!"".equals(mColumnEntity.getResourceType()))
        	resourcetype = Integer.parseInt(mColumnEntity.getResourceType());
        String id = mColumnEntity.getResourceId();
        String title = mColumnEntity.getResourceName();
        // Unlike getfromBaseFrame, this forwards the column's own iscomment and passes its hudong
        // URL as lightappurl, which is used only when resourcetype is 3.
        return getByResourcetype(resourcetype, id, title,mColumnEntity.getCommonType(),mColumnEntity.getBannerid(),
                        mColumnEntity.getIssearch(),mColumnEntity.getIscomment(),mColumnEntity.getInventtype(),showtopbar,mColumnEntity.getHudongUrl());
    }

}
