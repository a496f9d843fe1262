/*
 * Binds recommended recipe entries to list rows, reusing each row's inflated views through a
 * ViewHolder stored as the view's tag. Each row shows a content image and, depending on style_id,
 * an author header. It also shows a section title and divider that appear only on the first two
 * rows: position 0 opens the current section in the theme red, position 1 opens the past section,
 * and later rows hide both so they read as one group.
 */
package com.valnedor.xiangu.client.modular.healthy.master;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.framework.util.ViewUtil;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.TalentRecommendResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class MasterRecommedListAdapter extends BaseListAdapter<TalentRecommendResp.RecipeList> {

	public MasterRecommedListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		TalentRecommendResp.RecipeList infor = getItem(position);
		// A recycled convertView already carries its holder in its tag, so views are looked up
		// only when a row is first inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_master_recommed_layout, parent, false);
			viewHolder.tv_master_recommend_name = (TextView) convertView.findViewById(R.id.tv_master_recommend_name);
			viewHolder.view_master_recommend_div = convertView.findViewById(R.id.view_master_recommend_div);
			viewHolder.tv_master_recommend_title = (TextView) convertView.findViewById(R.id.tv_master_recommend_title);
			viewHolder.rl_master_recommend_head = convertView.findViewById(R.id.rl_master_recommend_head);
			viewHolder.imgView_master_recommend_head = (ImageView) convertView.findViewById(R.id.imgView_master_recommend_head);
			viewHolder.imgView_master_content = (ImageView) convertView.findViewById(R.id.imgView_master_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// style_id is compared as a number, so "1" and "1.0" both hide the author header and any
		// other number shows it; the value must be numeric text, since Double.parseDouble throws
		// on null or non-numeric input.
		if (1 == Double.parseDouble(infor.style_id)) {
			viewHolder.rl_master_recommend_head.setVisibility(View.GONE);
		} else {
			viewHolder.rl_master_recommend_head.setVisibility(View.VISIBLE);
			if (infor.user != null) {
				viewHolder.tv_master_recommend_name.setText(infor.user.name);
				CscImageLoaderUtils.displayImage(infor.user.avatar, viewHolder.imgView_master_recommend_head,
						CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
			} else {
				// Clearing the name and passing a null image keeps a recycled row from still
				// showing the previously bound author.
				viewHolder.tv_master_recommend_name.setText("");
				CscImageLoaderUtils.displayImage(null, viewHolder.imgView_master_recommend_head,
						CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
			}
		}
		CscImageLoaderUtils.displayImage(infor.img, viewHolder.imgView_master_content, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		// The title and divider are reset on every call rather than only at inflation, since one
		// row view can move between position 0, 1 and later positions as the list scrolls.
		if (position == 0) {
			ViewUtil.setTextViewDrawable(context, ViewUtil.DRAWABLE_LEFT, viewHolder.tv_master_recommend_title, R.drawable.ic_master_current, 8);
			viewHolder.tv_master_recommend_title.setTextColor(context.getResources().getColor(R.color.theme_main_red));
			viewHolder.tv_master_recommend_title.setText("  当期推荐");
			viewHolder.view_master_recommend_div.setVisibility(View.VISIBLE);
			viewHolder.tv_master_recommend_title.setVisibility(View.VISIBLE);
		} else {
			ViewUtil.setTextViewDrawable(context, ViewUtil.DRAWABLE_LEFT, viewHolder.tv_master_recommend_title, R.drawable.ic_master_before, 8);
			viewHolder.tv_master_recommend_title.setTextColor(context.getResources().getColor(R.color.item_list_title));
			viewHolder.tv_master_recommend_title.setText("  往期推荐");
			// Example: with three items, row 0 shows the red current title, row 1 shows the past
			// title with its divider, and row 2 shows neither.
			if (position == 1) {
				viewHolder.view_master_recommend_div.setVisibility(View.VISIBLE);
				viewHolder.tv_master_recommend_title.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_master_recommend_title.setVisibility(View.GONE);
				viewHolder.view_master_recommend_div.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the views found at inflation so rebinding a recycled row skips the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		TextView tv_master_recommend_name;
		View view_master_recommend_div;
		TextView tv_master_recommend_title;
		View rl_master_recommend_head;
		ImageView imgView_master_recommend_head;
		ImageView imgView_master_content;
	}
}
