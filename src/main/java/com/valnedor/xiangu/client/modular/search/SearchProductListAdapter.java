/*
 * Shows home-search product results, binding each row's title and product image from a
 * HomeSearchResp.HomeSearchProductList item, while HomeSearchListActivity fills the adapter
 * through addAll and handles taps itself.
 */
package com.valnedor.xiangu.client.modular.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.HomeSearchResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * 搜索结果列表适配器
 */
public class SearchProductListAdapter extends BaseListAdapter<HomeSearchResp.HomeSearchProductList> {

	public SearchProductListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final HomeSearchResp.HomeSearchProductList info = getItem(position);
		// Rows are inflated once and then recycled with a ViewHolder kept in the view tag, so the
		// findViewById lookups run only for new rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_search_product_list_layout, parent, false);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.imgView_pic = (ImageView) convertView.findViewById(R.id.imgView_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(info.title);
		// The image is reassigned on every bind, so a recycled row shows the current item's
		// picture, loaded with the big loading display options.
		CscImageLoaderUtils.displayImage(info.product_img, viewHolder.imgView_pic, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_name;
		ImageView imgView_pic;
	}
}
