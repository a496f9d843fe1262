/*
 * Binds each past seckill entry to a recycled list row that shows its image and title, with the
 * section heading shown only on the first row. Each row is inflated once and its child views are
 * cached in a ViewHolder stored as the row's tag, so scrolling reuses them.
 */
package com.valnedor.xiangu.client.modular.surprise.seckill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.SeckillIndexResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class SeckillLastListAdapter extends BaseListAdapter<SeckillIndexResp.SeckillIndexPrevSeckill> {

	public SeckillLastListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		SeckillIndexResp.SeckillIndexPrevSeckill info = getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_suprise_main_seckill_list_last_layout, parent, false);
			viewHolder.txt_next_title_tips = (TextView) convertView.findViewById(R.id.txt_next_title_tips);
			viewHolder.txt_next_name = (TextView) convertView.findViewById(R.id.txt_next_name);
			viewHolder.imageView_next_pic = (ImageView) convertView.findViewById(R.id.imageView_next_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches are needed because a recycled row that once sat at position 0 would
		// otherwise keep its heading visible at a later position.
		if(position == 0){
			viewHolder.txt_next_title_tips.setVisibility(View.VISIBLE);
		}else{
		viewHolder.txt_next_title_tips.setVisibility(View.GONE);
		}
		CscImageLoaderUtils.displayImage(info.img, viewHolder.imageView_next_pic, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		viewHolder.txt_next_name.setText(info.title);

		return convertView;

		}

		/**
		 * Holds the cached child views of one row; they are filled when the row is inflated and
		 * read back from the row tag when it is reused.
		 */
		public static class ViewHolder {
			ImageView imageView_next_pic;
			TextView txt_next_title_tips;
			TextView txt_next_name;
			
		}

	}
