/*
 * Binds each recipe search result into a row showing cover image, title, ingredients text and
 * author name, with a recommend icon left of the title when flagged. Row views are cached in a
 * ViewHolder stored as the view's tag, so recycled rows skip the findViewById lookups.
 */
package com.valnedor.xiangu.client.modular.food.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.framework.util.ViewUtil;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.CuisineSearchResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * 适配器
 */
public class FoodMenuListSearchListAdapter extends BaseListAdapter<CuisineSearchResp.CuisineSearchRespData> {

	public FoodMenuListSearchListAdapter(Context context) {
		super(context);
	}

	public static class ViewHolder {
		TextView tv_name;
		TextView tv_info;
		TextView tv_user;
		ImageView imgView_pic;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final CuisineSearchResp.CuisineSearchRespData info = getItem(position);
		// A new row is inflated only when no recycled view is passed in; otherwise the holder
		// comes back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_food_menu_list_search_activity, parent, false);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			viewHolder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
			viewHolder.imgView_pic = (ImageView) convertView.findViewById(R.id.imgView_pic);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CscImageLoaderUtils.displayImage(info.cover, viewHolder.imgView_pic, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		viewHolder.tv_name.setText(info.title);
		viewHolder.tv_info.setText(info.ingredients);
		// Requires info.user to be non-null for every item.
		viewHolder.tv_user.setText(info.user.name);
		// Only the exact string "1" counts as recommended. The else branch clears the drawable
		// explicitly, because a recycled row may still carry the icon from an earlier item.
		if ("1".equals(info.recommend)) {
			ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_LEFT,
					viewHolder.tv_name,
					context.getResources().getDrawable(R.drawable.ic_food_menu_list_search_recommend),
					context.getResources().getDimensionPixelSize(R.dimen.item_horizontal_margin));
		}else {
			ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_LEFT,
					viewHolder.tv_name,
					null,
					context.getResources().getDimensionPixelSize(R.dimen.item_horizontal_margin));
		}
		CscImageLoaderUtils.displayImage(info.cover, viewHolder.imgView_pic, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		return convertView;
	}
}
