/*
 * Builds the search landing screen: on start it sends one GET to the home-search endpoint, and the
 * parsed reply fills a product list plus two wrapping rows of cookbook and talent labels, whose
 * headings come from the reply's structure entries. Search history is read from the shared
 * DataConfig store on every resume and shown through SearchHistoryListAdapter. That adapter's
 * per-row delete writes the store back and calls initHomeSearchHistory here to redraw. Tapping the
 * search field, the search button, a history row or a talent label opens
 * HomeSearchDetailListActivity. A cookbook label opens CookbooksListActivity, and product rows go
 * wherever TagUtil's intent points.
 */
package com.valnedor.xiangu.client.modular.search;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.ViewUtil;
import com.calreria.baseline.framework.view.AutoLineFeedLayout;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.HomeSearchHistoryBean;
import com.valnedor.xiangu.client.meta.HomeSearchResp;
import com.valnedor.xiangu.client.modular.search.detail.HomeSearchDetailListActivity;
import com.valnedor.xiangu.client.modular.search.more.CookbooksListActivity;

/**
 * 搜索列表页
 */
public class HomeSearchListActivity extends BaseActivity implements View.OnClickListener {
	private ListView xListView_product_list;
	private ListView xListView_search_history;
	private TextView txt_product_list, txt_talent_list;
	private TextView txt_history_title;
	private AutoLineFeedLayout alf_talent_list, alf_cookbook_list;
	private TextView edtTxt_classify_search, btn_classify_search;
	private TextView tv_del_all;
	private SearchProductListAdapter searchProductListAdapter;
	private SearchHistoryListAdapter historyListAdapter;
	private HomeSearchResp homeSearchResp;
	private TextView txt_cookbook_list;

	/**
	 * Binds views and listeners, creates both adapters, then fires the home-search request;
	 * initHomeSearchHistory dereferences historyListAdapter, so the adapter must be created here
	 * before the first onResume.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.home_search_main_activity);
		xListView_product_list = (ListView) findViewById(R.id.xListView_product_list);
		xListView_search_history = (ListView) findViewById(R.id.xListView_search_history);
		alf_talent_list = (AutoLineFeedLayout) findViewById(R.id.alf_talent_list);
		alf_cookbook_list = (AutoLineFeedLayout) findViewById(R.id.alf_cookbook_list);
		edtTxt_classify_search = (TextView) findViewById(R.id.edtTxt_classify_search);
		tv_del_all = (TextView) findViewById(R.id.tv_del_all);
		btn_classify_search = (TextView) findViewById(R.id.btn_classify_search);
		txt_product_list = (TextView) findViewById(R.id.txt_product_list);
		txt_talent_list = (TextView) findViewById(R.id.txt_talent_list);
		txt_history_title = (TextView) findViewById(R.id.txt_history_title);
		txt_cookbook_list = (TextView) findViewById(R.id.txt_cookbook_list);
		tv_del_all.setOnClickListener(this);
		edtTxt_classify_search.setOnClickListener(this);
		btn_classify_search.setOnClickListener(this);
		findViewById(R.id.btn_title_bar_left).setOnClickListener(this);
		searchProductListAdapter = new SearchProductListAdapter(this);
		xListView_product_list.setAdapter(searchProductListAdapter);
		xListView_product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each product row carries a tag id, title, resource id and resource url, which
				// TagUtil turns into a navigation intent; a null intent means the tap does
				// nothing.
				Intent intent = TagUtil.getGotoIntent(HomeSearchListActivity.this,
						searchProductListAdapter.getItem(position).tag_id, searchProductListAdapter.getItem(position).title,
						searchProductListAdapter.getItem(position).resource.id, searchProductListAdapter.getItem(position).resource.url);
				if (intent != null) {
					startActivity(intent);
				}
			}
		});

		historyListAdapter = new SearchHistoryListAdapter(this, xListView_search_history);
		xListView_search_history.setAdapter(historyListAdapter);
		xListView_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped history string is passed as both arguments of actionToActivity.
				startActivity(HomeSearchDetailListActivity.actionToActivity(HomeSearchListActivity.this, historyListAdapter.getItem(position), historyListAdapter.getItem(position)));
			}
		});

		doReq(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// History is reloaded on every resume, so changes made to the stored history while another
		// screen was on top appear when this one returns.
		initHomeSearchHistory();
	}
	
	/**
	 * Sends a parameterless GET keyed by ApiConfig.HOME_SEARCH; the reply is routed back through
	 * onSuccess by that same key.
	 */
	private void doReq(boolean showProgressDialog) {
		RequestParams rp = new RequestParams();
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.HOME_SEARCH, rp, true);
	}

	@Override
	public void onSuccess(String url, String result, String msg) {
		super.onSuccess(url, result, msg);
		// Responses are matched by request key, and the JSON body arrives in `result`. Any other
		// request is left to the base class.
		if (url.equals(ApiConfig.HOME_SEARCH)) {
			HomeSearchResp respData = JsonUtil.fromJson(result, HomeSearchResp.class);
			refreshAdapterData(respData);
		}
	}

	/**
	 * Only shows views, never hides them, so a section whose list is null or empty keeps the
	 * visibility the layout gave it.
	 */
	private void refreshAdapterData(HomeSearchResp respData) {
		if (respData == null) {
			return;
		}
		// Each structure entry names a section by key and supplies its heading; unknown keys are
		// skipped, and a repeated key leaves the last title. For example, key "talent_list" with
		// title "X" sets txt_talent_list to "X" and makes it visible.
		if (respData.structure != null && respData.structure.size() > 0) {
			for (int i = 0; i < respData.structure.size(); i++) {
				if ("cookbook_list".equals(respData.structure.get(i).key)) {
					txt_cookbook_list.setText(respData.structure.get(i).title);
					txt_cookbook_list.setVisibility(View.VISIBLE);
				} else if ("talent_list".equals(respData.structure.get(i).key)) {
					txt_talent_list.setText(respData.structure.get(i).title);
					txt_talent_list.setVisibility(View.VISIBLE);
				} else if ("product_list".equals(respData.structure.get(i).key)) {
					txt_product_list.setText(respData.structure.get(i).title);
					txt_product_list.setVisibility(View.VISIBLE);
				}
			}
		}
		if (respData.product_list != null && respData.product_list.size() > 0) {
			searchProductListAdapter.addAll(respData.product_list);
			xListView_product_list.setVisibility(View.VISIBLE);
			// Resizes the list to fit all of its rows, so it has to run after addAll.
			ViewUtil.setListViewHeightBasedOnChildren(xListView_product_list);
		}
		if (respData.cookbook_list != null && respData.cookbook_list.size() > 0) {
			for (int i = 0; i < respData.cookbook_list.size(); i++) {
				// Each cookbook name becomes one inflated label in the wrapping row; on click it
				// passes its own text and the cookbook heading text, read at click time, to
				// CookbooksListActivity.
				final TextView childView = (TextView) LayoutInflater.from(this).inflate(
						R.layout.item_search_talent_cookbooks_layout, null);
				childView.setText(respData.cookbook_list.get(i));
				alf_cookbook_list.addView(childView);
				childView.setTag(i);
				childView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(CookbooksListActivity.actionToActivity(HomeSearchListActivity.this, childView.getText()
								.toString(), txt_cookbook_list.getText().toString()));
					}
				});

				alf_cookbook_list.setVisibility(View.VISIBLE);
			}
		}

		if (respData.talent_list != null && respData.talent_list.size() > 0) {
			for (int i = 0; i < respData.talent_list.size(); i++) {
				// Same pattern as the cookbook row, but a talent label opens
				// HomeSearchDetailListActivity with its text and the talent heading text.
				final TextView childView = (TextView) LayoutInflater.from(this).inflate(
						R.layout.item_search_talent_cookbooks_layout, null);
				childView.setText(respData.talent_list.get(i));
				alf_talent_list.addView(childView);
				childView.setTag(i);
				childView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(HomeSearchDetailListActivity.actionToActivity(HomeSearchListActivity.this, childView
								.getText().toString(), txt_talent_list.getText().toString()));
					}
				});
				alf_talent_list.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Resets the history section to empty and hidden, then refills and shows it only when the
	 * stored bean has a non-empty search_list. It is public because SearchHistoryListAdapter calls
	 * it after deleting an entry.
	 */
	public void initHomeSearchHistory() {
		historyListAdapter.removeAll();
		xListView_search_history.setVisibility(View.GONE);
		tv_del_all.setVisibility(View.GONE);
		txt_history_title.setVisibility(View.GONE);
		HomeSearchHistoryBean homeSearchHistoryBean = DataConfig.getInstance().getSearchHomeHistoryListData();
		if (homeSearchHistoryBean != null && homeSearchHistoryBean.search_list != null
				&& homeSearchHistoryBean.search_list.size() > 0) {
			historyListAdapter.addAll(homeSearchHistoryBean.search_list);
			xListView_search_history.setVisibility(View.VISIBLE);
			ViewUtil.setListViewHeightBasedOnChildren(xListView_search_history);
			tv_del_all.setVisibility(View.VISIBLE);
			txt_history_title.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_bar_left:
			finish();
			break;
		// The search field is a TextView used as a button; both it and the search button open the
		// detail screen without a query.
		case R.id.edtTxt_classify_search:
		case R.id.btn_classify_search:
			startActivity(new Intent(this, HomeSearchDetailListActivity.class));
			break;
		case R.id.tv_del_all:
			// 清除所有搜索历史
			DataConfig.getInstance().setSearchHomeHistoryListData(null);
			// Redraws at once; with the store cleared, initHomeSearchHistory finds no bean and
			// leaves the section hidden.
			initHomeSearchHistory();
			break;
		default:
			break;
		}

	}
}
