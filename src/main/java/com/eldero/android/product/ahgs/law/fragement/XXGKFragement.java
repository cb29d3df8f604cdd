/*
 * Lists XxgkBlf entries for one column chosen by the title argument, with pull-to-refresh and
 * paged load-more. Every request goes through requestData, which sends pagenum entries per page
 * and the page counter pagesize. The handler closes either the refresh or the load-more indicator,
 * depending on isrefresh. showdata then replaces list on a refresh or appends to it on a
 * load-more, and gives the adapter the result.
 */
package com.eldero.android.product.ahgs.law.fragement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.ahgs.law.model.XxgkBlf;
import com.eldero.android.product.ahgs.law.model.XxgkEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

public class XXGKFragement extends Fragment {
    public View view;
    private LinearLayout list_nodata_layout;
    private ProductTitleBar titleBar;
    private SingleLayoutListView listView;
    private XxgkMoreAdapter adapter;

    private String title;
    /**
     * Stays 0 when the title matches none of the three cases.
     */
    private int colid;
    private XxgkBlf blf;
    private Handler handler;
    /**
     * Decides both which indicator the handler closes and whether showdata replaces list or
     * appends to it; starts true, so the first reply replaces list.
     */
    private boolean isrefresh=true;
    private List<XxgkEntity> list=new ArrayList<>();//首页第一次加载进来的原始数据
    private List<XxgkEntity> morelist=new ArrayList<>();//更多分页内容
    /**
     * Page counter: set to 1 on refresh, raised by one on load-more, recomputed from the shown
     * count when a reply fails.
     */
    private  int pagesize=1;
    /**
     * Entries requested per page.
     */
    private  int pagenum=10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.xxgk_more_list_actitiy, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareParams();
        findviewbyid();
        init();
    }
    /*获取传过来的数据*/
    public void prepareParams(){
        Bundle bundle = getArguments();
        // The string switch needs a non-null title, so the arguments must carry "title".
        title =  bundle.getString("title");
        switch (title){
            case "财政信息":
                colid=59;
                break;
            case "招标公告":
                colid=72;
                break;
            case "中标公告":
                colid=73;
                break;
        }
    }

    public void findviewbyid(){
        list_nodata_layout = (LinearLayout) view.findViewById(R.id.list_nodata_layout);

        titleBar = (ProductTitleBar) view.findViewById(R.id.titlebar);
        titleBar.showTopView(R.color.white,0,title,R.color.product_main_color,0);
        // The title bar gets its text but stays hidden.
        titleBar.setVisibility(View.GONE);


         listView = (SingleLayoutListView) view.findViewById(R.id.listview);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        listView.setMoveToFirstItemAfterRefresh(false);
        listView.setDoRefreshOnUIChanged(false);
        //下拉刷新
        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener(){
            @Override
            public void onRefresh() {
                isrefresh=true;
                pagesize=1;
                requestData();
            }
        });
        //加载更多
        listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                isrefresh=false;
                // Pre-increment followed by assignment leaves pagesize exactly one higher, e.g. 2
                // becomes 3.
                pagesize=++pagesize;
                requestData();
            }
        });

    }
    public void init(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isrefresh){
                    listView.onRefreshComplete();
                }else{
                    listView.onLoadMoreComplete();
                }
                // A 101 reply replaces morelist. A failed one adds nothing and keeps what is shown,
                // and the page count goes back to the pages shown, so the next load-more asks for
                // the page after them.
                switch (msg.what){
                    case 101:
                        morelist = (List<XxgkEntity>) msg.obj;
                        break;
                    default:
                        morelist = new ArrayList<>();
                        // Rounds up, e.g. 25 entries shown at 10 per page gives (25 + 9) / 10 = 3.
                        pagesize = (list.size() + pagenum - 1) / pagenum;
                        isrefresh = false;
                        break;
                }
                showdata(morelist);
            }
        };
        // The adapter is created with infotype 1, so its rows use the list_item_gk layout.
        adapter = new XxgkMoreAdapter(getContext(),list,1,title);
        listView.setAdapter(adapter);
        blf = new XxgkBlf(getContext(),handler);
        listView.goRefresh();
        requestData();
    }
    public void requestData(){
       // A refresh always asks for page 1, whatever pagesize held before.
       if (isrefresh) pagesize=1;
        blf.getXxgkInfoList(pagenum,pagesize,colid,101,102);
    }
    public void showdata(List<XxgkEntity> morelist){
        if (isrefresh){
            list.clear();
            // clear() empties the old list, then list becomes the reply's own list object, which
            // notifyDataSetChanged hands to the adapter.
            list=morelist;
        }else{
            list.addAll(morelist);
        }
        adapter.notifyDataSetChanged(list);
        if (list.size()==0){
            list_nodata_layout.setVisibility(View.VISIBLE);
        }else{
            list_nodata_layout.setVisibility(View.GONE);
        }
    }
}
