/*
 * Binds the recommended items of the surprise response into header grid cells, each with an image
 * and a title. Tapping the image or the detail text builds a navigation intent from the item at
 * that cell's position and starts it through the adapter's context. The listeners are attached
 * again on every bind, so a reused cell opens its current item and not the one it showed before.
 */
package com.valnedor.xiangu.client.modular.surprise.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.SurpriseResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class MainSurpriseRecommendListdapter extends BaseListAdapter<SurpriseResp.SurpriseRecommendList> {

	public MainSurpriseRecommendListdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SurpriseResp.SurpriseRecommendList info = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_main_surprise_recommend_list_layout, parent, false);
			viewHolder.imgView_type = (ImageView) convertView.findViewById(R.id.imgView_type);
			viewHolder.txt_type_name =  (TextView) convertView.findViewById(R.id.txt_type_name);
			convertView.setTag(viewHolder);
			viewHolder.txt_detail =  (TextView) convertView.findViewById(R.id.txt_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CscImageLoaderUtils.displayImage(info.img, viewHolder.imgView_type, CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
		viewHolder.txt_type_name.setText(info.title);
		viewHolder.txt_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Builds the same intent as the image's listener below, from the item's tag,
				 // title, resource id and url; a null intent means there is no destination, so
				 // nothing starts.
				 Intent intent = TagUtil.getGotoIntent(context,getItem(position).tag_id, getItem(position).title, getItem(position).resource.id, getItem(position).resource.url);
				 if(intent != null){
					 context.startActivity(intent);
				 }
			}
		});
		viewHolder.imgView_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent = TagUtil.getGotoIntent(context,getItem(position).tag_id, getItem(position).title, getItem(position).resource.id, getItem(position).resource.url);
				 if(intent != null){
					 context.startActivity(intent);
				 }
			}
		});
		
		return convertView;

	}

	/**
	 * Caches the three child views of one cell in its tag for reuse.
	 */
	public static class ViewHolder {
		 ImageView imgView_type;
		 TextView  txt_type_name;
		 TextView  txt_detail;
	}

}
