package com.valnedor.xiangu.client.modular.user.mycollection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valnedor.xiangu.R;

/**
 * 我的收藏-内容(文章)适配器: the collected cookbooks' row (cover, title, description, recommend
 * badge) without the time label, which articles don't carry.
 */
public class UserMyCollectionContentAdapter extends UserMyCollectionCookBooksAdapter {

	public UserMyCollectionContentAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.findViewById(R.id.txt_time).setVisibility(View.GONE);
		return view;
	}
}
