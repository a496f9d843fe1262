/*
 * Binds the pictures attached to one comment into an image grid, one ImageView per entry, loading
 * each entry's path through CscImageLoaderUtils with its mid-size loading options. Row views are
 * reused through a ViewHolder stored as the view tag, and the list constructor lets a caller hand
 * over a comment's whole picture list at once.
 */
package com.valnedor.xiangu.client.modular.food.comments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.CommentsListResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

import java.util.List;

public class CommentsImagsListAdapter extends BaseListAdapter<CommentsListResp.CommentList.Imgs> {
	
	
	public CommentsImagsListAdapter(Context context) {
		super(context);
	}

	public CommentsImagsListAdapter(Context context, List<CommentsListResp.CommentList.Imgs> list) {
		super(context);
		// Fills the adapter at construction, so CommentsListAdapter can create one for each
		// comment row directly from that comment's imgs.
		addAll(list);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentsListResp.CommentList.Imgs info = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_customer_food_menu_comment_images_layout, parent,false);
			viewHolder.imgView_food_image = (ImageView) convertView.findViewById(R.id.imgView_food_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CscImageLoaderUtils.displayImage(info.path, viewHolder.imgView_food_image, CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
		return convertView;
	}


	public static class ViewHolder {
		ImageView imgView_food_image;
	}

}
