/*
 * Binds each recommended cookbook to a row showing its title, ingredients, cover image and a
 * recommend badge. Recycled rows are reused through a ViewHolder stored in the view tag.
 */
package com.valnedor.xiangu.client.modular.user.product;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyCookbooksRecommendResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class UserMyProductMenuListAdapter extends BaseListAdapter<MyCookbooksRecommendResp.MyCookbooksRecommendCookbookList> {


	public UserMyProductMenuListAdapter(Context context) {
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyCookbooksRecommendResp.MyCookbooksRecommendCookbookList info = getItem(position);
		ViewHolder viewHolder = null;
		// A fresh row is inflated and its views are looked up once; recycled rows take the holder
		// from the tag, so findViewById is not repeated on every bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_user_my_product_menu_layout, parent, false);
			viewHolder.txt_ingredients = (TextView) convertView
					.findViewById(R.id.txt_ingredients);
			viewHolder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			viewHolder.txt_recommend = (TextView) convertView
					.findViewById(R.id.txt_recommend);
			viewHolder.imageView_cover = (ImageView) convertView
					.findViewById(R.id.imageView_cover);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txt_ingredients.setText(info.ingredients);
		viewHolder.txt_title.setText(info.title);
		// Only the exact string "1" shows the badge; null, "0" or any other value hides it. Hiding
		// it explicitly matters because a recycled row may have shown it before.
		if ("1".equals(info.recommend)) {
			viewHolder.txt_recommend.setVisibility(View.VISIBLE);
		}else {
			viewHolder.txt_recommend.setVisibility(View.GONE);
		}
		CscImageLoaderUtils.displayImage(info.cover, viewHolder.imageView_cover,
				CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		return convertView;
	}
	
	public static class ViewHolder {
		ImageView imageView_cover ;
		TextView txt_ingredients ;
		TextView txt_title ;
		TextView txt_recommend ;
	}

	
}
