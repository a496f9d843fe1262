/*
 * Binds past recipe items into list rows, each showing an image, title and content. All rows share
 * one date string: time is set once per response by the activity through setTime, not per item.
 * Rows reuse their views through a ViewHolder kept in the view's tag.
 */
package com.valnedor.xiangu.client.modular.healthy.todayfresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.HealPastTrickResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * 往期鲜招列表数据
 * 
 */
public class PastFoodListAdapter extends BaseListAdapter<HealPastTrickResp.RecipeList> {
	/**
	 * Shown only until setTime is first called.
	 */
	private String time="2012-01-02";
    public PastFoodListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final HealPastTrickResp.RecipeList info = getItem(position);
    	ViewHolder viewHolder ;
        // A row is inflated only when no recycled view is given; a recycled view's tag must be
        // this ViewHolder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_past_food_layout, parent, false);
            viewHolder.tv_today_food_title = (TextView) convertView.findViewById(R.id.tv_today_food_title);
            viewHolder.tv_today_food_content = (TextView) convertView.findViewById(R.id.tv_today_food_content);
            viewHolder.tv_today_food_time = (TextView) convertView.findViewById(R.id.tv_today_food_time);
            viewHolder.imgView_today_food_img = (ImageView) convertView.findViewById(R.id.imgView_today_food_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, so a recycled row never keeps the previous item's
        // image or text.
        CscImageLoaderUtils.displayImage(info.img, viewHolder.imgView_today_food_img, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
        viewHolder.tv_today_food_title.setText(info.title);
        viewHolder.tv_today_food_time.setText(getTime());
        viewHolder.tv_today_food_content.setText(info.content);
        return convertView;
    }
    
    public static class ViewHolder {
    	ImageView imgView_today_food_img;
    	TextView tv_today_food_title;
    	TextView tv_today_food_content;
    	TextView tv_today_food_time;
    }

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
