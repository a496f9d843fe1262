/*
 * Binds each article entry of the surprise response into a list row showing an image, a title, a
 * subtitle and a recommend marker. Each row is inflated once and then reused, with a ViewHolder
 * kept in the view's tag so later binds skip the findViewById lookups. The marker shows only when
 * the entry's recommend value is exactly "1"; any other value, null included, hides it.
 */
package com.valnedor.xiangu.client.modular.surprise.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.SurpriseResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class MainSurpriseAdapter extends BaseListAdapter<SurpriseResp.SurpriseArticleList> {

	public MainSurpriseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SurpriseResp.SurpriseArticleList info = getItem(position);
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are cached in a new holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_main_surprise_layout, parent, false);
			viewHolder.txt_food_bigshot_detail_tig = (TextView) convertView.findViewById(R.id.txt_food_bigshot_detail_tig);
			viewHolder.txt_food_bigshot_detail_name = (TextView) convertView.findViewById(R.id.txt_food_bigshot_detail_name);
			viewHolder.tv_food_bigshot_detail_info = (TextView) convertView.findViewById(R.id.tv_food_bigshot_detail_info);
			viewHolder.imgView_food_bigshot_detail_content = (ImageView) convertView.findViewById(R.id.imgView_food_bigshot_detail_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CscImageLoaderUtils.displayImage(info.img, viewHolder.imgView_food_bigshot_detail_content, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		if("1".equals(info.recommend)){
				//是否推荐 1推荐
			viewHolder.txt_food_bigshot_detail_tig.setVisibility(View.VISIBLE);
		}else{
			// A reused row needs this reset, or it would keep the marker from the item it showed
			// before; INVISIBLE still reserves the marker's space, so the row keeps the same
			// layout either way.
			viewHolder.txt_food_bigshot_detail_tig.setVisibility(View.INVISIBLE);
		}
		viewHolder.txt_food_bigshot_detail_name.setText(info.title);
		viewHolder.tv_food_bigshot_detail_info.setText(info.subtitle);

		return convertView;

	}

	/**
	 * Holds the four child views of one inflated row and stays in the row's tag for as long as the
	 * row is recycled.
	 */
	public static class ViewHolder {
		 TextView txt_food_bigshot_detail_tig; //是否推荐 1推荐使用
         TextView txt_food_bigshot_detail_name;  
         TextView tv_food_bigshot_detail_info;  
         ImageView imgView_food_bigshot_detail_content; 

	}

}
