package com.valnedor.xiangu.client.modular.user.mycollection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyCollectionResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * 我的收藏-内容(文章)适配器: cover, title, description and the recommend badge, in the same row
 * layout as the collected cookbooks.
 */
public class UserMyCollectionContentAdapter extends
		BaseListAdapter<MyCollectionResp.MyCollectionList> {

	public UserMyCollectionContentAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCollectionResp.MyCollectionList info = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_user_my_collection_cookbooks_layout, parent,
					false);
			viewHolder.tv_today_food_title = (TextView) convertView
					.findViewById(R.id.tv_today_food_title);
			viewHolder.tv_today_food_content = (TextView) convertView
					.findViewById(R.id.tv_today_food_content);
			viewHolder.txt_recommend = (TextView) convertView
					.findViewById(R.id.txt_recommend);
			// Articles carry no time label.
			convertView.findViewById(R.id.txt_time).setVisibility(View.GONE);
			viewHolder.imgView_today_food_img = (ImageView) convertView
					.findViewById(R.id.imgView_today_food_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CscImageLoaderUtils.displayImage(info.data.cover,
				viewHolder.imgView_today_food_img,
				CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		viewHolder.tv_today_food_title.setText(info.data.title);
		if ("1".equals(info.data.recommend)) {
			viewHolder.txt_recommend.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txt_recommend.setVisibility(View.GONE);
		}
		viewHolder.tv_today_food_content.setText(info.data.description);
		return convertView;
	}

	public static class ViewHolder {
		ImageView imgView_today_food_img;
		TextView tv_today_food_title, tv_today_food_content, txt_recommend;
	}

}
