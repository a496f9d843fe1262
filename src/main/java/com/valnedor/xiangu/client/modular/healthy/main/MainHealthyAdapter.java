package com.valnedor.xiangu.client.modular.healthy.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.framework.view.CircleImageView;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.HealthIndexResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * 健康首页列表的adapter
 */
public class MainHealthyAdapter extends BaseListAdapter<HealthIndexResp.InfoList> {
	/** 内容是 厨师 **/
	public static final int TYPE_MASTER = 0;
	/** 内容是 顾客 **/
	public static final int TYPE_CUSTOMER = 1;

	public MainHealthyAdapter(Context context) {
		super(context);
	}

	/**
	 * Must equal the number of distinct values getItemViewType returns; ListView expects types 0
	 * and 1, matching TYPE_MASTER and TYPE_CUSTOMER.
	 */
	@Override
	public int getViewTypeCount() {
		return 2; // This is the number of diff row layouts
	}

	/**
	 * style_id is parsed as a number, so "2" and "2.0" both select the master layout; it must be
	 * numeric text, as a non-numeric or null value throws.
	 */
	@Override
	public int getItemViewType(int position) {
		// 根据style=2是厨师，其他都按非厨师类型处理
		return 2d == Double.parseDouble(getItem(position).style_id) ? TYPE_MASTER
				: TYPE_CUSTOMER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHolder1 = null;
		ViewHolder2 viewHolder2 = null;
		HealthIndexResp.InfoList info = getItem(position);
		int type = getItemViewType(position);
		// ListView only hands back a convertView built for the same view type, so the tag cast in
		// the else branch matches the holder created here.
		if (convertView == null) {
			switch (type) {
			case TYPE_MASTER:
				viewHolder2 = new ViewHolder2();
				convertView = layoutInflater.inflate(
						R.layout.item_main_content_master_layout, parent,
						false);
				viewHolder2.imgView_main_content = (ImageView) convertView
						.findViewById(R.id.imgView_main_content);
				viewHolder2.circleImageView_master_head = (CircleImageView) convertView
						.findViewById(R.id.circleImageView_master_head);
				viewHolder2.imageView_main_list_recommend_tips = (ImageView) convertView
				        .findViewById(R.id.imageView_main_list_recommend_tips);
				viewHolder2.tv_master_name = (TextView) convertView
						.findViewById(R.id.tv_master_name);
				viewHolder2.tv_master_info = (TextView) convertView
						.findViewById(R.id.tv_master_info);
				convertView.setTag(viewHolder2);
				break;
			case TYPE_CUSTOMER:
				viewHolder1 = new ViewHolder1();
				convertView = layoutInflater.inflate(
						R.layout.item_main_content_customer_layout, parent,
						false);
				viewHolder1.imageView_main_list_recommend_tips = (ImageView) convertView
				        .findViewById(R.id.imageView_main_list_recommend_tips);
				viewHolder1.imgView_main_content = (ImageView) convertView
						.findViewById(R.id.imgView_main_content);
				viewHolder1.imgView_customer_head = (ImageView) convertView
						.findViewById(R.id.imgView_customer_head);
				viewHolder1.tv_customer_name = (TextView) convertView
						.findViewById(R.id.tv_customer_name);
				viewHolder1.tv_customer_info = (TextView) convertView
						.findViewById(R.id.tv_customer_info);
				convertView.setTag(viewHolder1);
				break;
			}
		} else {
			switch (type) {
			case TYPE_MASTER:
				viewHolder2 = (ViewHolder2) convertView.getTag();
				break;
			case TYPE_CUSTOMER:
				viewHolder1 = (ViewHolder1) convertView.getTag();
				break;
			}
		}

		// Every bound field is set on each call, including the recommend tip visibility in both
		// branches, because recycled rows carry the previous item's state.
		switch (type) {
		case TYPE_MASTER:
			CscImageLoaderUtils.displayImage(info.img,
					viewHolder2.imgView_main_content,
					CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);

			if(info.user != null) {
				viewHolder2.tv_master_name.setText(info.user.name);
				viewHolder2.tv_master_name.setVisibility(View.VISIBLE);
				
				CscImageLoaderUtils.displayImage(info.user.cover,
						viewHolder2.circleImageView_master_head,
						CscImageLoaderUtils.LOADING_HEAD_DISPLAY_OPTIONS);
			} else {
				// 隐藏名字但保留占位，防止错位
				viewHolder2.tv_master_name.setVisibility(View.INVISIBLE);
				CscImageLoaderUtils.displayImage(null,
						viewHolder2.circleImageView_master_head,
						CscImageLoaderUtils.LOADING_HEAD_DISPLAY_OPTIONS);
			}

			viewHolder2.tv_master_info.setText(info.title);
			// recommend is compared as the string "1"; null or any other value hides the tip with
			// GONE, freeing its space.
			if ("1".equals(info.recommend)) {
				viewHolder2.imageView_main_list_recommend_tips
						.setVisibility(View.VISIBLE);
			} else {
				viewHolder2.imageView_main_list_recommend_tips
						.setVisibility(View.GONE);
			}

			break;
		case TYPE_CUSTOMER:
			CscImageLoaderUtils.displayImage(info.img,
					viewHolder1.imgView_main_content,
					CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
			viewHolder1.tv_customer_name.setText(info.title);
			// The customer row shows title as the name and subtitle as the info line; user is not
			// read here.
			viewHolder1.tv_customer_info.setText(info.subtitle);
			if ("1".equals(info.recommend)) {
				viewHolder1.imageView_main_list_recommend_tips
						.setVisibility(View.VISIBLE);
			} else {
				viewHolder1.imageView_main_list_recommend_tips
						.setVisibility(View.GONE);
			}
			break;
		}
		return convertView;
	}

	/**
	 * 显示顾客类型
	 */
	public static class ViewHolder1 {
		ImageView imgView_main_content;
		ImageView imgView_customer_head;
		TextView tv_customer_name;
		TextView tv_customer_info;
		ImageView imageView_main_list_recommend_tips;
	}

	/**
	 * 显示厨师类型
	 */
	public static class ViewHolder2 {
		ImageView imgView_main_content;
		View rl_master_head;
		CircleImageView circleImageView_master_head;
		TextView tv_master_name;
		TextView tv_master_info;
		ImageView imageView_main_list_recommend_tips;
	}
}
