/*
 * Lists stored search-history strings, one row each with a name and a delete icon. The icon
 * removes that string from the DataConfig history bean and saves the bean back. It then asks the
 * hosting HomeSearchListActivity to rebuild the list from storage, so the adapter's own items are
 * replaced rather than edited.
 */
package com.valnedor.xiangu.client.modular.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.HomeSearchHistoryBean;

/**
 * 搜索历史列表适配器
 */
public class SearchHistoryListAdapter extends BaseListAdapter<String> {
	public ListView listView;

	public SearchHistoryListAdapter(Context context, ListView listView) {
		super(context);
		this.listView = listView;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final String info = getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_search_history_list_layout, parent, false);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.imgView_pic = (ImageView) convertView.findViewById(R.id.imgView_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(info);
		// The listener is rebound on every bind because a recycled row may now show a different
		// position.
		viewHolder.imgView_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeSearchHistoryBean homeSearchHistoryBean = DataConfig.getInstance().getSearchHomeHistoryListData();
				// Removal is by value, so only the first equal string is dropped; the context cast
				// requires that a HomeSearchListActivity created this adapter.
				if (homeSearchHistoryBean != null && homeSearchHistoryBean.search_list.contains(getItem(position))) {
					homeSearchHistoryBean.search_list.remove(getItem(position));
					DataConfig.getInstance().setSearchHomeHistoryListData(homeSearchHistoryBean);
				}
				((HomeSearchListActivity) context).initHomeSearchHistory();
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		TextView tv_name;
		ImageView imgView_pic;
	}
}
