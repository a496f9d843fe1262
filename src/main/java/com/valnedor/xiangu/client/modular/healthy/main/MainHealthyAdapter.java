/*
 * Builds the rows of the health home list in one of two layouts, chosen per item from its
 * style_id: a chef layout and a customer layout. getViewTypeCount and getItemViewType tell the
 * ListView there are two row kinds, so a recycled view is only handed back for a row of its own
 * kind. That is what lets getView cast the tag to the matching holder. getView first inflates or
 * reuses the row with its holder, then fills that holder from the item's image, title, user and
 * recommend fields.
 */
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

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, TYPE_MASTER (0) and
		// TYPE_CUSTOMER (1), because ListView needs every type value to be below this count.
		return 2; // This is the number of diff row layouts
	}

	/**
	 * style_id is parsed as a double, so "2" and "2.0" both give TYPE_MASTER and "1" gives
	 * TYPE_CUSTOMER. A null style_id makes parseDouble throw NullPointerException, and a
	 * non-numeric one throws NumberFormatException.
	 */
	@Override
	public int getItemViewType(int position) {
		// 根据style=2是厨师，其他都按非厨师类型处理
		return 2d == Double.parseDouble(getItem(position).style_id) ? TYPE_MASTER
				: TYPE_CUSTOMER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder for this row's type gets a value; the other stays null and is read only
		// in its own switch branch.
		ViewHolderCustomer viewHolderCustomer = null;
		ViewHolderMaster viewHolderMaster = null;
		HealthIndexResp.InfoList info = getItem(position);
		int type = getItemViewType(position);
		// A new row is inflated with the layout for its type, and that layout's children are
		// cached in a holder of the matching class.
		if (convertView == null) {
			switch (type) {
			case TYPE_MASTER:
				viewHolderMaster = new ViewHolderMaster();
				convertView = layoutInflater.inflate(
						R.layout.item_main_content_master_layout, parent,
						false);
				viewHolderMaster.imgView_main_content = (ImageView) convertView
						.findViewById(R.id.imgView_main_content);
				viewHolderMaster.circleImageView_master_head = (CircleImageView) convertView
						.findViewById(R.id.circleImageView_master_head);
				viewHolderMaster.imageView_main_list_recommend_tips = (ImageView) convertView
				        .findViewById(R.id.imageView_main_list_recommend_tips);
				viewHolderMaster.tv_master_name = (TextView) convertView
						.findViewById(R.id.tv_master_name);
				viewHolderMaster.tv_master_info = (TextView) convertView
						.findViewById(R.id.tv_master_info);
				convertView.setTag(viewHolderMaster);
				break;
			case TYPE_CUSTOMER:
				viewHolderCustomer = new ViewHolderCustomer();
				convertView = layoutInflater.inflate(
						R.layout.item_main_content_customer_layout, parent,
						false);
				viewHolderCustomer.imageView_main_list_recommend_tips = (ImageView) convertView
				        .findViewById(R.id.imageView_main_list_recommend_tips);
				viewHolderCustomer.imgView_main_content = (ImageView) convertView
						.findViewById(R.id.imgView_main_content);
				viewHolderCustomer.imgView_customer_head = (ImageView) convertView
						.findViewById(R.id.imgView_customer_head);
				viewHolderCustomer.tv_customer_name = (TextView) convertView
						.findViewById(R.id.tv_customer_name);
				viewHolderCustomer.tv_customer_info = (TextView) convertView
						.findViewById(R.id.tv_customer_info);
				convertView.setTag(viewHolderCustomer);
				break;
			}
		} else {
			// The ListView recycles views per view type, so the tag of a reused view holds the
			// holder class that was created for this same type.
			switch (type) {
			case TYPE_MASTER:
				viewHolderMaster = (ViewHolderMaster) convertView.getTag();
				break;
			case TYPE_CUSTOMER:
				viewHolderCustomer = (ViewHolderCustomer) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_MASTER:
			CscImageLoaderUtils.displayImage(info.img,
					viewHolderMaster.imgView_main_content,
					CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);

			// Both branches set the head image and the name visibility, because a recycled row
			// still shows the previous item's head and name.
			if(info.user != null) {
				viewHolderMaster.tv_master_name.setText(info.user.name);
				viewHolderMaster.tv_master_name.setVisibility(View.VISIBLE);
				
				CscImageLoaderUtils.displayImage(info.user.cover,
						viewHolderMaster.circleImageView_master_head,
						CscImageLoaderUtils.LOADING_HEAD_DISPLAY_OPTIONS);
			} else {
				// 隐藏名字但保留占位，防止错位
				viewHolderMaster.tv_master_name.setVisibility(View.INVISIBLE);
				CscImageLoaderUtils.displayImage(null,
						viewHolderMaster.circleImageView_master_head,
						CscImageLoaderUtils.LOADING_HEAD_DISPLAY_OPTIONS);
			}

			// In the chef layout the title goes into the info line, while the customer layout
			// shows title as the name and subtitle as the info.
			viewHolderMaster.tv_master_info.setText(info.title);
			// Only the exact string "1" shows the recommend tip; any other value, null included,
			// hides it with GONE. Calling equals on the literal keeps a null recommend from
			// throwing.
			if ("1".equals(info.recommend)) {
				viewHolderMaster.imageView_main_list_recommend_tips
						.setVisibility(View.VISIBLE);
			} else {
				viewHolderMaster.imageView_main_list_recommend_tips
						.setVisibility(View.GONE);
			}

			break;
		case TYPE_CUSTOMER:
			CscImageLoaderUtils.displayImage(info.img,
					viewHolderCustomer.imgView_main_content,
					CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
			viewHolderCustomer.tv_customer_name.setText(info.title);
			viewHolderCustomer.tv_customer_info.setText(info.subtitle);
			if ("1".equals(info.recommend)) {
				viewHolderCustomer.imageView_main_list_recommend_tips
						.setVisibility(View.VISIBLE);
			} else {
				viewHolderCustomer.imageView_main_list_recommend_tips
						.setVisibility(View.GONE);
			}
			break;
		}
		return convertView;
	}

	/**
	 * 显示顾客类型
	 */
	public static class ViewHolderCustomer {
		ImageView imgView_main_content;
		ImageView imgView_customer_head;
		TextView tv_customer_name;
		TextView tv_customer_info;
		ImageView imageView_main_list_recommend_tips;
	}

	/**
	 * 显示厨师类型
	 */
	public static class ViewHolderMaster {
		ImageView imgView_main_content;
		View rl_master_head;
		CircleImageView circleImageView_master_head;
		TextView tv_master_name;
		TextView tv_master_info;
		ImageView imageView_main_list_recommend_tips;
	}
}
