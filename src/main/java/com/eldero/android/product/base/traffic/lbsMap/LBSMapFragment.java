/*
 * Shows one place. The title bar takes the entity's title, and two text views show an address and
 * a latitude,longitude string built by location(bundle), which subclasses override to read other
 * coordinate formats. Pressing back on the title bar finishes the hosting activity.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

/**
 * 地点信息：显示名称、地址和经纬度(参数"latitude"、"longitude"为文字)
 */
public class LBSMapFragment extends Fragment implements ProductTitleBar.OnTopBackImgClickListener {

    /** 经纬度文字，纬度在前 */
    protected String location(Bundle bundle) {
        // A missing key prints as "null". For example, only latitude "30.5" gives "30.5,null".
        return bundle.getString("latitude") + "," + bundle.getString("longitude");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lbs_point, container, false);
        Bundle bundle = getArguments();
        // The arguments must carry a serializable "listEntity", because the title and the fallback
        // address are both read from it.
        InfoListEntity entity = (InfoListEntity) bundle.getSerializable("listEntity");
        ProductTitleBar titleBar = (ProductTitleBar) view.findViewById(R.id.titlebar);
        titleBar.showTopView(R.color.white, 0, entity.getInfotitle(), R.color.product_main_color, 0);
        titleBar.setOnTopBackImgClickListener(this);
        // An "address" argument wins. The entity's address is used only when that key is absent or
        // holds null.
        String address = bundle.getString("address", entity.getAddress());
        ((TextView) view.findViewById(R.id.lbs_address)).setText(address);
        ((TextView) view.findViewById(R.id.lbs_location)).setText(location(bundle));
        return view;
    }

    @Override
    public void backPress(String str) {
        getActivity().finish();
    }
}
