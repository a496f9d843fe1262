/*
 * Supplies display-only rows to the drag-sortable step list. Each step is a list of strings with
 * the step text at index 0 and an image URI at index 2, shown through CscImageLoaderUtils. The
 * adapter adds no edit or delete controls.
 */
package com.valnedor.xiangu.client.modular.food.uploader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

import java.util.List;

public class FoodMenuSetpsDragListAdapter extends BaseListAdapter<List<String>> {

	public FoodMenuSetpsDragListAdapter(Context context) {
		super(context);
	}

	public View getView(final int position, View view, ViewGroup parent) {

		final List<String> info = getItem(position);
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_edit_menu_add_step_drag, parent, false);
			viewHolder.imgView_food_step_pic = (ImageView) view.findViewById(R.id.imgView_food_step_pic);
			viewHolder.txt_food_step_name = (TextView) view.findViewById(R.id.txt_food_step_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.txt_food_step_name.setText(info.get(0));
		// Index 1 is not read here; only the text and the image are shown.
		CscImageLoaderUtils.displayImage(info.get(2), viewHolder.imgView_food_step_pic,
				CscImageLoaderUtils.LOADING_COMMENTS_FILE_UPLOADERPIC);
		return view;
	}

	public static class ViewHolder {

		ImageView imgView_food_step_pic;

		TextView txt_food_step_name;
	}
}
