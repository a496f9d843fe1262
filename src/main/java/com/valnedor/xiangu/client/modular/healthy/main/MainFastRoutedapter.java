/*
 * Shows each fast-route entry as a grid cell with its logo image and its title. A recycled cell is
 * reused through a ViewHolder kept as the view's tag. getItem and layoutInflater come from
 * BaseListAdapter.
 */
package com.valnedor.xiangu.client.modular.healthy.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.HealthIndexResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * 快捷入口的adapter
 */
public class MainFastRoutedapter extends BaseListAdapter<HealthIndexResp.FastRoute> {

	public MainFastRoutedapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HealthIndexResp.FastRoute info = getItem(position);
		ViewHolder viewHolder;
		// With no recycled view, the cell is inflated and its child views are cached in the tag,
		// so later reuse of this view skips findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_main_fast_rout_layout, parent, false);
			viewHolder.imgView_type = (ImageView) convertView
					.findViewById(R.id.imgView_type);
			viewHolder.txt_type_name = (TextView) convertView
					.findViewById(R.id.txt_type_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Image and title are set on every call, for new and recycled cells alike, so a reused
		// cell never keeps the previous item's logo or text.
		CscImageLoaderUtils.displayImage(info.logo, viewHolder.imgView_type,
				CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
		viewHolder.txt_type_name.setText(info.title);

		return convertView;
	}

	public static class ViewHolder {
		ImageView imgView_type;
		TextView txt_type_name;
	}
}
