/*
 * Shows a place like its parent, but reads coordinates as integer millionths of a degree, so
 * 30500000 displays as 30.5.
 */
package com.eldero.android.product.base.traffic.lbsStreet;

import android.os.Bundle;

import com.eldero.android.product.base.traffic.lbsMap.LBSMapFragment;

/**
 * 街景地点：经纬度以百万分之一度的整数传入
 */
public class LBSStreetFragment extends LBSMapFragment {

    @Override
    protected String location(Bundle bundle) {
        return bundle.getInt("latitude") / 1E6 + "," + bundle.getInt("longitude") / 1E6;
    }
}
