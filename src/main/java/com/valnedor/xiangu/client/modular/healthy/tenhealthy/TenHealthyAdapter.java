/*
 * Shows ten-minute health entries with two row layouts, chosen per item by comparing its tag_id
 * with a fixed master tag. getItemViewType and getViewTypeCount tell the list there are two kinds
 * of rows, so the list hands getView only a convertView inflated for the same type, and its tag
 * holds the matching holder class. getView then inflates or reuses the row and binds the image,
 * name and subtitle fields for that type.
 */
package com.valnedor.xiangu.client.modular.healthy.tenhealthy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.framework.util.log.LogUtil;
import com.calreria.baseline.framework.view.CircleImageView;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.HealthTenMinutesResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class TenHealthyAdapter extends BaseListAdapter<HealthTenMinutesResp.DataList> {
	/**
	 * These values double as view type indexes, so they must stay within 0 to getViewTypeCount() -
	 * 1.
	 */
	public static final int TYPE_MASTER = 0;// 名师
	public static final int TYPE_CUSTOMER = 1;// 非名师

	public TenHealthyAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemViewType(int position) {
		HealthTenMinutesResp.DataList infor = getItem(position);
		// Calling equals on the constant means a null tag_id falls to the customer type instead of
		// throwing.
		return TagUtil.FIFTEEN_MASTER_INSIDE_PAGES.equals(infor.tag_id) ? TYPE_MASTER : TYPE_CUSTOMER;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns, or the list could
		// recycle a row built from the other layout.
		return 2;
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderMaster viewHolderMaster = null;
		ViewHolderCustomer viewHolderCustomer = null;
		HealthTenMinutesResp.DataList infor = getItem(position);
		// The type is computed once and drives all three switches below, so inflation, holder
		// lookup and binding use the same layout.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_MASTER:
				viewHolderMaster = new ViewHolderMaster();
				convertView = layoutInflater.inflate(R.layout.item_ten_healthy_master_layout, parent, false);
				viewHolderMaster.imgView_main_content = (ImageView) convertView.findViewById(R.id.imgView_main_content);
				viewHolderMaster.circleImageView_master_head = (CircleImageView) convertView
						.findViewById(R.id.circleImageView_master_head);
				viewHolderMaster.tv_master_name = (TextView) convertView.findViewById(R.id.tv_master_name);
				viewHolderMaster.tv_master_info = (TextView) convertView.findViewById(R.id.tv_master_info);
				convertView.setTag(viewHolderMaster);
				break;
			case TYPE_CUSTOMER:
				viewHolderCustomer = new ViewHolderCustomer();
				convertView = layoutInflater.inflate(R.layout.item_ten_healthy_customer_layout, parent, false);
				viewHolderCustomer.imgView_main_content = (ImageView) convertView.findViewById(R.id.imgView_main_content);
				viewHolderCustomer.imgView_customer_head = (ImageView) convertView.findViewById(R.id.imgView_customer_head);
				viewHolderCustomer.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);
				viewHolderCustomer.tv_customer_info = (TextView) convertView.findViewById(R.id.tv_customer_info);
				convertView.setTag(viewHolderCustomer);
				break;
			}
		} else {
			switch (type) {
			case TYPE_MASTER:
				LogUtil.e("TYPE_MASTER = ", type + "TYPE_MASTER");
				// The cast relies on the list recycling rows only within the same view type.
				viewHolderMaster = (ViewHolderMaster) convertView.getTag();
				break;
			case TYPE_CUSTOMER:
				LogUtil.e("TYPE_MASTER = ", type + "TYPE_CUSTOMER");
				viewHolderCustomer = (ViewHolderCustomer) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case TYPE_MASTER:
			// The master avatar and the main content image both load from infor.img, at middle and
			// big display options.
			CscImageLoaderUtils.displayImage(infor.img, viewHolderMaster.circleImageView_master_head,
					CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
			CscImageLoaderUtils.displayImage(infor.img, viewHolderMaster.imgView_main_content, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
			// INVISIBLE rather than GONE keeps the name's layout space when resource is missing,
			// so the row does not shift.
			if (infor.resource != null) {
				viewHolderMaster.tv_master_name.setText(infor.resource.name);
				viewHolderMaster.tv_master_name.setVisibility(View.VISIBLE);
			} else {
				viewHolderMaster.tv_master_name.setVisibility(View.INVISIBLE);
			}
			viewHolderMaster.tv_master_info.setText(infor.subtitle);
			break;
		case TYPE_CUSTOMER:
			CscImageLoaderUtils.displayImage(infor.img, viewHolderCustomer.imgView_main_content, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
			// Customer rows take their name from the item title rather than from resource.
			viewHolderCustomer.tv_customer_name.setText(infor.title);
			viewHolderCustomer.tv_customer_info.setText(infor.subtitle);
			break;
		}
		return convertView;
	}

	public static class ViewHolderMaster {
		ImageView imgView_main_content;
		CircleImageView circleImageView_master_head;
		TextView tv_master_name;
		TextView tv_master_info;
	}

	public static class ViewHolderCustomer {
		ImageView imgView_main_content;
		ImageView imgView_customer_head;
		TextView tv_customer_name;
		TextView tv_customer_info;
	}
}
