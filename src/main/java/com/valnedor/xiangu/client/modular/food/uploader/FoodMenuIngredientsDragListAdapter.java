/*
 * Binds each ingredient row to two editable fields and a delete button; the row is a list of
 * strings with the name at index 0 and the weight at index 1. Text watchers write edits straight
 * back into that list, so the adapter's data holds what the user typed. Each recycled row keeps
 * its watchers in the holder, so they can be detached before the row is bound to another position.
 */
package com.valnedor.xiangu.client.modular.food.uploader;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;

import java.util.List;

public class FoodMenuIngredientsDragListAdapter extends BaseListAdapter<List<String>> {

	public FoodMenuIngredientsDragListAdapter(Context context) {
		super(context);
	}

	public View getView(final int position, View view, ViewGroup parent) {

		final List<String> info = getItem(position);
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_edit_menu_add_food_content, parent, false);
			viewHolder.imgView_food_del = (ImageView) view.findViewById(R.id.imgView_food_del);
			viewHolder.edttxt_food_name = (EditText) view.findViewById(R.id.edttxt_food_name);
			viewHolder.edttxt_food_weight = (EditText) view.findViewById(R.id.edttxt_food_weight);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// A recycled row still carries the watchers of its previous position
		if (viewHolder.nameWatcher != null) {
			// This must come before the setText calls below, because setText fires any attached
			// watcher and would copy this row's new text into the item at the old position.
			viewHolder.edttxt_food_name.removeTextChangedListener(viewHolder.nameWatcher);
		}
		if (viewHolder.weightWatcher != null) {
			viewHolder.edttxt_food_weight.removeTextChangedListener(viewHolder.weightWatcher);
		}

		// 食材
		viewHolder.edttxt_food_name.setText(info.get(0));
		viewHolder.edttxt_food_weight.setText(info.get(1));
		// Moves each cursor to the end of its text; for example, a weight of "200g" leaves the
		// cursor at offset 4.
		viewHolder.edttxt_food_weight.setSelection(viewHolder.edttxt_food_weight.getText().length());
		viewHolder.edttxt_food_name.setSelection(viewHolder.edttxt_food_name.getText().length());
		viewHolder.nameWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Writes to the position captured at bind time, so the edit lands in the same list
				// the adapter holds.
				getItem(position).set(0, s.toString());
			}
		};
		viewHolder.edttxt_food_name.addTextChangedListener(viewHolder.nameWatcher);
		viewHolder.weightWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				getItem(position).set(1, s.toString());
			}
		};
		viewHolder.edttxt_food_weight.addTextChangedListener(viewHolder.weightWatcher);

		viewHolder.imgView_food_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				remove(position);
			}
		});

		return view;
	}

	/**
	 * Holds the row's views and its current watchers; the watcher fields start null and are set on
	 * the first bind.
	 */
	public static class ViewHolder {

		ImageView imgView_food_del;

		EditText edttxt_food_name;

		EditText edttxt_food_weight;

		TextWatcher nameWatcher;

		TextWatcher weightWatcher;

	}
}
