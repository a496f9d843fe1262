/*
 * Shows each ingredient as a read-only row with a delete button; the row is a list of strings with
 * the name at index 0 and the weight at index 1. After each delete, ViewUtil resizes the ListView
 * passed to the constructor, so its height follows the remaining rows.
 */
package com.valnedor.xiangu.client.modular.food.uploader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.framework.util.ViewUtil;
import com.valnedor.xiangu.R;

import java.util.List;

public class FoodMenuIngredientsListAdapter extends BaseListAdapter<List<String>> {

	/**
	 * This is the list that gets resized on delete; it is not taken from the parent passed to
	 * getView.
	 */
	ListView xListView_edit_menu_add;

	public FoodMenuIngredientsListAdapter(Context context, ListView xListView_edit_menu_add) {
		super(context);
		this.xListView_edit_menu_add = xListView_edit_menu_add;
	}

	public View getView(final int position, View view, ViewGroup parent) {

		final List<String> info = getItem(position);
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_edit_menu_add_food_content_show, parent, false);
			viewHolder.imgView_food_del = (ImageView) view.findViewById(R.id.imgView_food_del);
			viewHolder.txt_food_weight = (TextView) view.findViewById(R.id.txt_food_weight);
			viewHolder.txt_food_name = (TextView) view.findViewById(R.id.txt_food_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 食材
		viewHolder.txt_food_name.setText(info.get(0));
		viewHolder.txt_food_weight.setText(info.get(1));

		viewHolder.imgView_food_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the item at the position captured when the row was bound, then has
				// ViewUtil recompute the list's height from its remaining children.
				remove(position);
				ViewUtil.setListViewHeightBasedOnChildren(xListView_edit_menu_add);
			}
		});

		return view;
	}

	public static class ViewHolder {

		/** 删除按钮 */
		ImageView imgView_food_del;

		/** 食材名称 */
		TextView txt_food_name;

		/** 食材重量 */
		TextView txt_food_weight;

	}
}
