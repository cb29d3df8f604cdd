/*
 * Shows XxgkEntity rows in one of two layouts, chosen once by infotype: 0 gives the title-and-date
 * layout and 1 the list_item_gk layout, while any other value returns convertView unchanged. Both
 * layouts parse the creation time as a long, format it through TimeConvertUtil.formatDate2 and
 * split it on "-" to get the date parts. A click on a row opens LawContentActivity with the
 * adapter's title and the entry's content, guarded against fast double clicks. The owner swaps in
 * new data through notifyDataSetChanged(List).
 */
package com.eldero.android.product.ahgs.law.fragement;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.product.ahgs.law.Activity.LawContentActivity;
import com.eldero.android.product.ahgs.law.model.XxgkEntity;

import java.util.List;

public class XxgkMoreAdapter extends BaseAdapter {
    private  Context context;
    private List<XxgkEntity> list;
    /**
     * Fixed at construction; picks the layout for every row.
     */
    private int infotype;
    /**
     * Sent as the "title" extra of every page a row opens.
     */
    private String title;

    public XxgkMoreAdapter(Context context, List<XxgkEntity> list,int infotype,String title) {
        this.context = context;
        this.list = list;
        this.infotype=infotype;
        this.title =title;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final XxgkEntity entity = list.get(position);
        // getCreatetime() must hold a number for parseLong, and the formatted text must have at
        // least three "-"-separated parts, since index 2 is read below.
        String time =  TimeConvertUtil.formatDate2(Long.parseLong(entity.getCreatetime()));
        ViewHolder_mTypeTime holder=null;
        ViewHodler_Gk gk=null;
        switch (infotype){
            case 0:
                if (convertView == null) {
                    holder = new ViewHolder_mTypeTime();
                    convertView = LayoutInflater.from(context).inflate(R.layout.infolist_item_titletime, null);
                    holder.titleTxt = (TextView) convertView.findViewById(R.id.title);
                    holder.date1 = (TextView) convertView.findViewById(R.id.date1);
                    holder.date2 = (TextView) convertView.findViewById(R.id.date2);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder_mTypeTime) convertView.getTag();
                }
                holder.titleTxt.setText(entity.getTitletext());
                // For parts X-Y-Z, date1 shows Y and date2 shows " / Z日".
                holder.date1.setText(time.split("-")[1]);
                holder.date2.setText(" / "+time.split("-")[2]+"日");
                holder.titleTxt.setTextColor(context.getResources().getColor(R.color.list_title_color));
                // A new listener is set on every bind, so a reused row opens the entity it shows
                // now rather than the one it was built for.
                convertView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ScreenOperationUtil.isFastDoubleClick()){
                            Intent intent = new Intent();
                            intent.setClass(context, LawContentActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("content", entity.getContent());
                            context.startActivity(intent);
                        }

                    }
                });
                break;
            case 1:
                if(convertView==null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_gk,null);
                    gk=new ViewHodler_Gk();
                    gk.time=(TextView) convertView.findViewById(R.id.time);
                    gk.title= (TextView) convertView.findViewById(R.id.title);
                    gk.riqi= (TextView) convertView.findViewById(R.id.riqi);
                    convertView.setTag(gk);
                }else{
                    gk= (ViewHodler_Gk) convertView.getTag();
                }
                // For X-Y-Z W, time shows "X-Y" and riqi shows Z, cut at the first space.
                gk.time.setText(time.split("-")[0]+"-"+time.split("-")[1]);
                gk.title.setText(entity.getTitletext());
                gk.riqi.setText(time.split("-")[2].split(" ")[0]);

                convertView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ScreenOperationUtil.isFastDoubleClick()){
                            Intent intent = new Intent();
                            intent.setClass(context, LawContentActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("content", entity.getContent());
                            context.startActivity(intent);
                        }
                    }
                });
                break;
        }

        return convertView;
    }
    /**
     * Caches the three text views of infolist_item_titletime, so rows reused through convertView
     * skip findViewById.
     */
    public class ViewHolder_mTypeTime{
        public TextView titleTxt = null;
        public TextView date1 = null;
        public TextView date2 = null;
    }
    /**
     * Caches the three text views of list_item_gk for reused rows.
     */
    public class ViewHodler_Gk{
        public TextView time=null;
        public TextView title=null;
        public TextView riqi=null;
    }

    /**
     * Swaps in the given list object before redrawing; XXGKFragement passes its current list after
     * every reply.
     */
    public void notifyDataSetChanged(List<XxgkEntity> list) {
        this.list=list;
        this.notifyDataSetChanged();
    }
}
