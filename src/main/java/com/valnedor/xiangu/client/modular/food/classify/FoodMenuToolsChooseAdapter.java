/*
 * Binds each kitchen tool into a grid cell showing its logo, its recipe count and its name. Views
 * are cached in a ViewHolder kept as the cell's tag, so recycled cells are refilled without new
 * lookups.
 */
package com.valnedor.xiangu.client.modular.food.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.CuisineToolsResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * 适配器
 */
public class FoodMenuToolsChooseAdapter extends
		BaseListAdapter<CuisineToolsResp.CuisineToolsToolList.CuisineToolsMain> {

	public FoodMenuToolsChooseAdapter(Context context) {
		super(context);
	}

	public static class ViewHolder {
		ImageView imageView_toolschoose_pic;
		TextView txt_menucounts;
		TextView txt_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final CuisineToolsResp.CuisineToolsToolList.CuisineToolsMain info = getItem(position);
		// Inflate only when there is nothing to recycle; a recycled cell already holds its
		// ViewHolder in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_food_menu_toolschoose_layout, parent, false);
			viewHolder.imageView_toolschoose_pic = (ImageView) convertView
					.findViewById(R.id.imageView_toolschoose_pic);
			viewHolder.txt_menucounts = (TextView) convertView
					.findViewById(R.id.txt_menucounts);
			viewHolder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CscImageLoaderUtils.displayImage(info.logo,
				viewHolder.imageView_toolschoose_pic,
				CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		// The count and label are split across two lines; for example, a count of 12 shows "12个"
		// above "菜谱".
		viewHolder.txt_menucounts.setText(info.count + "个\n菜谱");
		viewHolder.txt_name.setText(info.name);
		return convertView;
	}
}
