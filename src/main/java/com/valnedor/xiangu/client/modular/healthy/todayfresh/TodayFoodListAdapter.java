/*
 * Renders each HealRecipeResp.RecipeList item as one row with its image, title and content.
 * getView inflates item_today_food_layout only when the list supplies no recycled view. It caches
 * the three child views in a ViewHolder stored as the view's tag, and on reuse reads them back
 * from that tag, so later passes only rebind data.
 */
package com.valnedor.xiangu.client.modular.healthy.todayfresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.HealRecipeResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class TodayFoodListAdapter extends BaseListAdapter<HealRecipeResp.RecipeList> {

	public TodayFoodListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HealRecipeResp.RecipeList info = getItem(position);
		ViewHolder viewHolder;
		// A null convertView means no recycled row exists; otherwise its tag is the ViewHolder set
		// below, so the findViewById lookups run once per inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_today_food_layout, parent, false);
			viewHolder.tv_today_food_info = (TextView)convertView.findViewById(R.id.tv_today_food_info);
			viewHolder.tv_today_food_info_des = (TextView)convertView.findViewById(R.id.tv_today_food_info_des);
			viewHolder.imgView_today_food_content = (ImageView)convertView.findViewById(R.id.imgView_today_food_content);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder =(ViewHolder) convertView.getTag();
		}
		
		// Image, title and content are set on every call, including reused rows, so a row never
		// keeps data from the item it showed before.
		CscImageLoaderUtils.displayImage(info.img, viewHolder.imgView_today_food_content, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		
		viewHolder.tv_today_food_info.setText(info.title);
		viewHolder.tv_today_food_info_des.setText(info.content);
		
		return convertView;
	}
	
	public static class ViewHolder { 
		TextView tv_today_food_info;
		TextView tv_today_food_info_des;
		ImageView imgView_today_food_content;
	}
	
}
