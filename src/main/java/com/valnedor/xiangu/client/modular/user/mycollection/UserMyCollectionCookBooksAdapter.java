/*
 * Binds collected recipe entries to list rows using the view-holder pattern. getView inflates a
 * row only when no recycled view is passed in. It caches the row's five child views in a
 * ViewHolder stored as the view's tag. It then fills the image, title and description, and sets
 * two conditional labels from the entry's data.
 */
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
 * 我的收藏-菜谱适配器
 */
public class UserMyCollectionCookBooksAdapter extends
		BaseListAdapter<MyCollectionResp.MyCollectionList> {

	private String time = "2012-01-02";

	public UserMyCollectionCookBooksAdapter(Context mContext) {
		super(mContext);
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCollectionResp.MyCollectionList info = getItem(position);
		ViewHolder viewHolder;
		// Recycled rows take the holder from their tag, which skips the findViewById lookups.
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
			viewHolder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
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
		// Comparing from the literal side means a null recommend value simply hides the badge.
		if ("1".equals(info.data.recommend)) {
			viewHolder.txt_recommend.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txt_recommend.setVisibility(View.GONE);
		}
		// Only the first row shows the time label. Both branches set visibility because a recycled
		// row may still carry the state of a different position.
		if (position == 0) {
			viewHolder.txt_time.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txt_time.setVisibility(View.GONE);
		}
		viewHolder.tv_today_food_content.setText(info.data.description);
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row; the fields are filled once, at inflation.
	 */
	public static class ViewHolder {
		ImageView imgView_today_food_img;
		TextView tv_today_food_title, tv_today_food_content, txt_recommend,
				txt_time;
	}

}
