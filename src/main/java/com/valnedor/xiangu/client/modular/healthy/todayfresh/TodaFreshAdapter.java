/*
 * Inflates today-fresh list rows with a ViewHolder but binds no item data, so rows show only what
 * the layout itself contains. getItem has a side effect: asking for position 3 sets that item's
 * result to 2 in the backing data. getView calls getItem for every position, so drawing row 3
 * triggers it.
 */
package com.valnedor.xiangu.client.modular.healthy.todayfresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.framework.meta.BaseBean;
import com.valnedor.xiangu.R;

/**
 * 今日鲜招列表数据
 * 
 */
public class TodaFreshAdapter extends BaseListAdapter<BaseBean> {

    public TodaFreshAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseBean getItem(int position) {
    	// Only position 3 is changed, and the change is written into the shared list from getData,
    	// not into a copy made here.
    	if (position ==3) {
			getData().get(position).result=2;
		}
    	return super.getItem(position);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // Prints each bound position with the suffix "dd", and with "cc" below when a row is
       // inflated.
       System.out.println(position+"dd");
        // The return value is discarded; the call runs only for getItem's side effect.
        getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
        	
            viewHolder = new ViewHolder();
            System.out.println(position+"cc");
            convertView = layoutInflater.inflate(R.layout.item_today_fresh_layout, parent, false);
            viewHolder.tv_today_fresh_type = (TextView) convertView.findViewById(R.id.tv_today_fresh_type);
            viewHolder.imgView_today_fresh_content = (ImageView) convertView.findViewById(R.id.imgView_today_fresh_content);
            viewHolder.tv_today_fresh_name = (TextView) convertView.findViewById(R.id.tv_today_fresh_name);
            viewHolder.tv_today_fresh_info = (TextView) convertView.findViewById(R.id.tv_today_fresh_info);
            convertView.setTag(viewHolder);
        } else {
            // The tag must be a ViewHolder set by this method's inflate branch.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        return convertView;
    }
    public static class ViewHolder {
        TextView tv_today_fresh_type;
        ImageView imgView_today_fresh_content;
        TextView tv_today_fresh_name;
        TextView tv_today_fresh_info;
  
    }
}
