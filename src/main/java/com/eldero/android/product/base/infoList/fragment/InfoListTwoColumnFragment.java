/*
 * Shows the inherited arrayList as a two-column grid: the adapter counts rows, not items, and each
 * row is built from two consecutive entries. bindCell fills one cell with its title and first
 * image, and sets its click to the inherited open. The image height comes from imageHeight, which
 * subclasses override; here it is 4:3 of half the screen width.
 */
package com.eldero.android.product.base.infoList.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

/**
 * 两列的图片信息列表：每行两条，图片同高(4:3)
 */
public class InfoListTwoColumnFragment extends InfoListFragment {

    /** 图片的高度，0为按图片自身比例(瀑布流) */
    protected int imageHeight(int width) {
        // For a cell width of 540, this gives 540 * 3 / 4 = 405 pixels.
        return width * 3 / 4;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                // Rounds up so an odd last item still gets a row: 5 items give (5 + 1) / 2 = 3
                // rows.
                return (arrayList.size() + 1) / 2;
            }

            @Override
            public Object getItem(int position) {
                // Only the left entry of the row is returned.
                return arrayList.get(position * 2);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call builds a new row and inflates two cells, whatever convertView holds.
                LinearLayout row = new LinearLayout(getActivity());
                for (int i = position * 2; i < position * 2 + 2; i++) {
                    View cell = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_grid, row, false);
                    // With an odd count, the last row's right index is past the end of the list.
                    if (i < arrayList.size()) {
                        bindCell(cell, arrayList.get(i), i);
                    } else {
                        // INVISIBLE, unlike GONE, keeps the empty cell's space, so the single left
                        // cell stays half width.
                        cell.setVisibility(View.INVISIBLE);
                    }
                    row.addView(cell);
                }
                return row;
            }
        };
    }

    private void bindCell(View cell, InfoListEntity entity, final int index) {
        ((TextView) cell.findViewById(R.id.infolist_item_title)).setText(entity.getInfotitle());
        ImageView image = (ImageView) cell.findViewById(R.id.infolist_item_image);
        // A cell is taken to be half the screen width; a result of 0 or less leaves the inflated
        // layout's own size, which gives the staggered subclass its natural proportions.
        int height = imageHeight(Complat_DensityUtils.getScreenW(getActivity()) / 2);
        if (height > 0) {
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        String imageurl = entity.getImageurl();
        if (imageurl != null && !"".equals(imageurl)) {
            // imageurl may hold several comma-separated URLs; only the first is loaded.
            ImageLoadUtil.loadNetImage(imageurl.split(",")[0], image);
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is the item's position in arrayList, not the row position.
                open(index);
            }
        });
    }
}
