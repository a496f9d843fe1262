/*
 * Binds the ingredients already chosen to the cells of a horizontal strip, showing each one's logo
 * and name. It follows the same holder-recycling pattern as the grid adapter, but with a single
 * layout that also holds a delete icon.
 */
package com.valnedor.xiangu.client.modular.food.classify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.framework.view.DiyHorizontalScrollView;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.CuisineIngredientsResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class FoodMenuClassifyChooseAdapter extends BaseListAdapter<CuisineIngredientsResp.Ingredients.DataList> {
	private DiyHorizontalScrollView productHorizontalScrollView;
	private String typeId;

	public FoodMenuClassifyChooseAdapter(Context context,
										 DiyHorizontalScrollView productHorizontalScrollView) {
		super(context);
		this.typeId = typeId;
		this.productHorizontalScrollView = productHorizontalScrollView;
	}

	public static class ViewHolder {
		ImageView imageView_classify_pic;
		ImageView imageView_classify_del;
		TextView txt_customer_name;
		View rl_classify;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CuisineIngredientsResp.Ingredients.DataList info = getItem(position);
		ViewHolder viewHolder;

		// New cells are inflated and their views cached in a holder only when no recycled view is
		// given; a recycled view brings its holder back through getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_food_menu_classify_choose_layout, parent, false);
			viewHolder.imageView_classify_pic = (ImageView) convertView
					.findViewById(R.id.imageView_classify_pic);
			// The delete icon is looked up and cached, but no listener is set on it here; in the
			// search screen, taps on strip items go through the scroll view's item listener
			// instead.
			viewHolder.imageView_classify_del = (ImageView) convertView
					.findViewById(R.id.imageView_classify_del);
			viewHolder.txt_customer_name = (TextView) convertView
					.findViewById(R.id.txt_customer_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		// Logo and name are rebound on every call, so a reused cell never keeps the previous
		// entry's content.
		CscImageLoaderUtils.displayImage(info.logo,
				viewHolder.imageView_classify_pic,
				CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
		viewHolder.txt_customer_name.setText(info.name);
		return convertView;
	}

}
