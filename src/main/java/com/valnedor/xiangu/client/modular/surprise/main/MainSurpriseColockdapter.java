/*
 * Shows the two route logos as image cells in a header grid, loading each URL string through the
 * image loader. The count is fixed at two, so the grid always asks for exactly two cells.
 */
package com.valnedor.xiangu.client.modular.surprise.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class MainSurpriseColockdapter extends BaseListAdapter<String> {

	public MainSurpriseColockdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String info = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_main_surprise_colock_layout, parent, false);
			viewHolder.imgView_type = (ImageView) convertView.findViewById(R.id.imgView_type);
			viewHolder.imgView_type_div =  convertView.findViewById(R.id.imgView_type_div);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Even positions show the divider view and odd positions hide it, so in the two-cell grid
		// cell 0 carries the divider and cell 1 does not.
		if(position%2 == 0){
			viewHolder.imgView_type_div.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imgView_type_div.setVisibility(View.INVISIBLE);
		}
		CscImageLoaderUtils.displayImage(info, viewHolder.imgView_type, CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
		
		return convertView;

	}
	@Override
	public int getCount() {
		// Fixed at two however many items were added, matching the two logos the fragment
		// supplies.
		return 2;
	}

	public static class ViewHolder {
		 ImageView imgView_type;
		 View imgView_type_div;
	}

}
