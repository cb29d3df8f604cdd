/*
 * Shows a paged list of law entries that can be filtered by a category chosen from a pop-up panel.
 * LawBlf supplies the category list and fetches pages, and each reply arrives on the Handler built
 * in init. That handler closes the panel, ends any loading state and passes the page to showdata.
 * Page number, category filters and the ismore flag are shared state: each request path sets them
 * first and then calls requestdata, and showdata uses ismore to choose between appending and
 * replacing. Startup runs findview, init and fristrequest in that order, because init needs the
 * views and the request needs blf.
 */
package com.eldero.android.product.ahgs.law.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.ahgs.law.Activity.LawContentActivity;
import com.eldero.android.product.ahgs.law.adapter.FenleiAdapter;
import com.eldero.android.product.ahgs.law.adapter.Layadapter;
import com.eldero.android.product.ahgs.law.model.LawBlf;
import com.eldero.android.product.ahgs.law.model.LawClassEntity;
import com.eldero.android.product.ahgs.law.model.LawEntity;

import java.util.ArrayList;
import java.util.List;

public class LawFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TextView select_all;
    private View toumingdu;
    private LinearLayout list_nodata_layout;
    private TextView fenlei_button;
    private LinearLayout fenlieLin;
    private SingleLayoutListView listView;
    private ListView classlist;
    /**
     * Categories shown in the panel, filled from LawBlf in init.
     */
    private List<LawClassEntity> lists = new ArrayList<>();
    /**
     * Entries currently shown; Layadapter is built with this list and is given it again after each
     * reply.
     */
    private List<LawEntity> list = new ArrayList<>();
    /**
     * Entries of the latest reply only; showdata copies them into list.
     */
    private List<LawEntity> more = new ArrayList<>();
    private FenleiAdapter fenleiAdapter;
    private Handler handler;
    private Layadapter layadapter;
    private LawBlf blf;
    /**
     * Page to request next, starting at 1.
     */
    private int pagenum = 1;
    /**
     * classid holds the category name and type holds its para id; both empty means no filter.
     */
    private String classid = "";
    private String type = "";
    /**
     * True when the pending request is for a further page, so its entries are appended instead of
     * replacing the list.
     */
    private boolean ismore = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view= inflater.inflate(R.layout.fg_fragment_layout,null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with 0 stored under "position", the same value select_all restores and a category
        // tap overwrites.
        SharedPrefsUtil.put(getActivity(),"position",0);
        findview();
        init();
        fristrequest();
    }

    public void findview(){
        select_all = (TextView)view.findViewById(R.id.select_all);
        toumingdu = view.findViewById(R.id.toumingdu);
        // Alpha runs from 0 to 255, so 153 makes the overlay background 60 percent opaque.
        toumingdu.getBackground().setAlpha(153);
        list_nodata_layout = (LinearLayout)view.findViewById(R.id.list_nodata_layout);
        fenlei_button =(TextView)view.findViewById(R.id.fenlei_button);
        fenlei_button.setOnClickListener(this);
        fenlieLin = (LinearLayout)view.findViewById(R.id.fenlei);
        classlist = (ListView)view.findViewById(R.id.classlist);
        listView = (SingleLayoutListView)view.findViewById(R.id.list);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        listView.setMoveToFirstItemAfterRefresh(false);
        listView.setDoRefreshOnUIChanged(false);
        select_all.setOnClickListener(this);
        classlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Categories whose ispara is "1" do nothing when tapped.
                LawClassEntity entity = lists.get(position);
                if(!"1".equals(entity.getIspara())){
                    // A category choice resets paging to 1 and closes the panel before requesting,
                    // so its first page replaces the list.
                    ismore = false;
                    classid = entity.getClassname();
                    type=entity.getParaid();
                    listView.goRefresh();
                    pagenum = 1;
                    isavalable(1);
                    toumingdu.setVisibility(View.GONE);
                    fenlieLin.setVisibility(View.GONE);
                    requestdata();
                    SharedPrefsUtil.put(getActivity(),"position",position);
                    fenleiAdapter.notifyDataSetChanged();
                }
            }
        });
        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always reloads page 1 with the current filters.
                ismore=false;
                pagenum=1;

                requestdata();
            }
        });
        listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ismore = true;
                // The page advances before the request, e.g. 1 to 2. It stays advanced if the reply
                // is empty, and goes back if the request fails.
                pagenum = pagenum + 1;
                requestdata();
            }
        });
    }




    public void init(){
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every reply, success or failure, closes the panel and ends both the refresh and
                // load-more indicators.
                fenlieLin.setVisibility(View.GONE);
                // the panel closes, so the list takes touches, refresh and load-more again
                isavalable(1);
                listView.onLoadMoreComplete();
                listView.onRefreshComplete();
                // Empties the previous reply's list; its entries were already copied into list.
                more.clear();
                switch (msg.what){
                    // Only code 0 carries entries in msg.obj. With any other code more stays
                    // empty, so a failed refresh or first page clears the list and shows the
                    // no-data view.
                    case 0:
                        more = (List<LawEntity>)msg.obj;
                        break;
                    default:
                        if (ismore) {
                            pagenum = pagenum - 1;
                        }
                        break;
                }
                showdata();
            }
        };
        blf = new LawBlf(handler,getActivity());
        // The category list comes straight from LawBlf.innnerData.
        lists = blf.innnerData();
        fenleiAdapter = new FenleiAdapter(lists,getActivity());
        classlist.setAdapter(fenleiAdapter);
        layadapter = new Layadapter(list,getActivity());
        listView.setAdapter(layadapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LawContentActivity.class);
                // Position minus one picks the entry, so position 1 opens list element 0.
                intent.putExtra("content",list.get(position-1).getLawContent());
                intent.putExtra("title","法规内容");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_all:
                ismore = false;
                // Show-all clears both filters and restores stored position 0, the same steps as a
                // category choice.
                classid = "";type="";
                listView.goRefresh();
                pagenum = 1;
                isavalable(1);
                toumingdu.setVisibility(View.GONE);
                fenlieLin.setVisibility(View.GONE);
                requestdata();
                SharedPrefsUtil.put(getActivity(),"position",0);
                fenleiAdapter.notifyDataSetChanged();
                break;
            case R.id.fenlei_button:
                // 8 is View.GONE. A hidden panel opens with the overlay and locks the list; an
                // open panel closes, and the no-data view returns if no entries are loaded.
                if (8==fenlieLin.getVisibility()){
                    toumingdu.setVisibility(View.VISIBLE);
                    list_nodata_layout.setVisibility(View.GONE);
                    fenlieLin.setVisibility(View.VISIBLE);
                    isavalable(0);
                }else{
                    isavalable(1);
                    toumingdu.setVisibility(View.GONE);
                    fenlieLin.setVisibility(View.GONE);
                    if (list.size()==0){
                        list_nodata_layout.setVisibility(LinearLayout.VISIBLE);
                    }
                }
                break;
        }
    }

    public void requestdata(){
        // The no-data view is hidden while waiting; showdata decides whether it comes back.
        list_nodata_layout.setVisibility(View.GONE);
        blf.requestlaydata(pagenum,classid,type);
    }
    public void showdata(){
        toumingdu.setVisibility(View.GONE);
        // Load-more appends and any other request replaces; for example, 20 shown plus 10 from
        // page 2 gives 30.
        if (ismore){
            list.addAll(more);
        }else{
            list.clear();
            list.addAll(more);
        }
        layadapter.notifydatachange(list);
        if (list.size()>0){
            list_nodata_layout.setVisibility(View.GONE);
        }else{
            list_nodata_layout.setVisibility(View.VISIBLE);
        }
    }
    public void fristrequest(){
        // goRefresh shows the refresh state before the first page is requested.
        listView.goRefresh();
        pagenum = 1;
        classid="";type="";
        requestdata();
    }
    public void isavalable(int avalable){
        // Only 1 enables the list; any other value locks touches, refresh and load-more while the
        // category panel is open.
        if (avalable==1){
            listView.setCanLoadMore(true);
            listView.setCanRefresh(true);
            listView.setEnabled(true);
        }else{
            listView.setEnabled(false);
            listView.setCanRefresh(false);
            listView.setCanLoadMore(false);
        }
    }

}
