/*
 * Shows search results for one keyword in four sections: cookbooks, talents, products and html
 * items. Each section has a header TextView, a ListView and its own adapter. A search starts from
 * the "key" extra, through initViews or onNewIntent, or from the search button. doReq records the
 * keyword in the stored history and sends a GET to HOME_SEARCH_INDEX, and onSuccess parses the
 * reply into refreshAdapterData. Tapping a row opens the target built by TagUtil.getGotoIntent;
 * tapping a header opens the matching full list for the current text.
 */
package com.valnedor.xiangu.client.modular.search.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.SystemManageUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.util.ViewUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.HomeSearchDetailResp;
import com.valnedor.xiangu.client.meta.HomeSearchHistoryBean;
import com.valnedor.xiangu.client.modular.search.more.CookbooksListActivity;
import com.valnedor.xiangu.client.modular.search.more.HtmlListActivity;
import com.valnedor.xiangu.client.modular.search.more.ProductListActivity;
import com.valnedor.xiangu.client.modular.search.more.TalentListActivity;

/**
 * 首页搜索结果页
 */
public class HomeSearchDetailListActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView xListView_product_list;
	private ListView xListView_talent_list;
	private ListView xListView_html_list;
	private ListView xListView_cookbook_list;

	private TextView btn_classify_search;
	private EditText edtTxt_classify_search;

	/**
	 * Each adapter feeds the ListView of the same section and is refilled only by
	 * refreshAdapterData.
	 */
	private SearchDetailProductListAdapter searchProductListAdapter;
	private SearchDetailCookbooksListAdapter searchDetailCookbooksListAdapter;
	private SearchDetailHtmlListAdapter searchDetailHtmlListAdapter;
	private SearchDetailTalentAdapter searchDetailTalentListAdapter;
	private TextView txt_no_data;
	private TextView txt_product_list;
	private TextView txt_talent_list;
	private TextView txt_html_list;
	private TextView txt_cookbook_list;
	private HomeSearchDetailResp homeSearchResp;

	@Override
	public void initViews() {
		// The layout must be set first, because every findViewById below looks inside it.
		setContentView(R.layout.home_search_main_detail_activity);
		xListView_product_list = (ListView) findViewById(R.id.xListView_product_list);
		xListView_talent_list = (ListView) findViewById(R.id.xListView_talent_list);
		xListView_html_list = (ListView) findViewById(R.id.xListView_html_list);
		xListView_cookbook_list = (ListView) findViewById(R.id.xListView_cookbook_list);
		edtTxt_classify_search = (EditText) findViewById(R.id.edtTxt_classify_search);
		btn_classify_search = (TextView) findViewById(R.id.btn_classify_search);
		txt_no_data = (TextView) findViewById(R.id.txt_no_data);
		txt_product_list = (TextView) findViewById(R.id.txt_product_list);
		txt_talent_list = (TextView) findViewById(R.id.txt_talent_list);
		txt_html_list = (TextView) findViewById(R.id.txt_html_list);
		txt_cookbook_list = (TextView) findViewById(R.id.txt_cookbook_list);
		txt_cookbook_list.setOnClickListener(this);
		txt_html_list.setOnClickListener(this);
		txt_product_list.setOnClickListener(this);
		txt_talent_list.setOnClickListener(this);
		findViewById(R.id.btn_title_bar_left).setOnClickListener(this);
		// The search box has no case in onClick, so its clicks fall to the default branch and do
		// nothing.
		edtTxt_classify_search.setOnClickListener(this);
		btn_classify_search.setOnClickListener(this);
		searchProductListAdapter = new SearchDetailProductListAdapter(this);
		xListView_product_list.setAdapter(searchProductListAdapter);
		xListView_product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Product and html rows pass their resource url as the last argument, while
				// cookbook and talent rows pass an empty string. A null intent means no target was
				// built, so nothing is started.
				Intent intent = TagUtil.getGotoIntent(HomeSearchDetailListActivity.this,
						searchProductListAdapter.getItem(position).tag_id, 
						searchProductListAdapter.getItem(position).title, 
						searchProductListAdapter.getItem(position).id, searchProductListAdapter.getItem(position).resource.url);
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
		searchDetailCookbooksListAdapter = new SearchDetailCookbooksListAdapter(
				this);

		xListView_cookbook_list.setAdapter(searchDetailCookbooksListAdapter);
		xListView_cookbook_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = TagUtil.getGotoIntent(HomeSearchDetailListActivity.this,
								searchDetailCookbooksListAdapter.getItem(position).tag_id, 
								searchDetailCookbooksListAdapter.getItem(position).title, 
								searchDetailCookbooksListAdapter.getItem(position).id, "");
						if (intent != null) {
							startActivity(intent);
						}
					}
				});
		
		searchDetailTalentListAdapter = new SearchDetailTalentAdapter(this);
		xListView_talent_list.setAdapter(searchDetailTalentListAdapter);
		xListView_talent_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = TagUtil.getGotoIntent(HomeSearchDetailListActivity.this,
						searchDetailTalentListAdapter.getItem(position).tag_id, 
						searchDetailTalentListAdapter.getItem(position).title, 
						searchDetailTalentListAdapter.getItem(position).id, "");
				if (intent != null) {
					startActivity(intent);
				}
			}
		});

		searchDetailHtmlListAdapter = new SearchDetailHtmlListAdapter(this);
		xListView_html_list.setAdapter(searchDetailHtmlListAdapter);
		xListView_html_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = TagUtil.getGotoIntent(HomeSearchDetailListActivity.this,
						searchDetailHtmlListAdapter.getItem(position).tag_id, 
						searchDetailHtmlListAdapter.getItem(position).title, 
						searchDetailHtmlListAdapter.getItem(position).id, searchDetailHtmlListAdapter.getItem(position).resource.url);
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
		// This runs last so that all four adapters exist before doReq can bring back a response.
		initSearch(getIntent());
	}

	/**
	 * Only a non-empty "key" extra starts a search. The key is copied into the box with the cursor
	 * at its end, because doReq reads the box rather than the intent. Without a key the screen
	 * stays empty until the user searches.
	 */
	private void initSearch(Intent intent) {
		if (!StringUtil.isEmpty(intent.getStringExtra("key"))) {
			edtTxt_classify_search.setText(intent.getStringExtra("key"));
			edtTxt_classify_search.setSelection(edtTxt_classify_search.getText()
					.length());
			doReq();
		}
	}

	/**
	 * When an existing instance receives a new intent, the new key is searched again instead of
	 * leaving the earlier results on screen.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initSearch(intent);
	}

	/**
	 * Builds the launch intent. initSearch reads the "key" extra to run the search.
	 */
	public static Intent actionToActivity(Context mContext, String key,
			String title) {
		Intent intent = new Intent(mContext, HomeSearchDetailListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("key", key);
		return intent;
	}

	/**
	 * An empty box only shows a toast and sends nothing. Otherwise the term is added to the
	 * history, then sent as the "key" parameter.
	 */
	private void doReq() {
		RequestParams params = new RequestParams();
		if (StringUtil.isEmpty(edtTxt_classify_search.getText().toString())) {
			ToastUtil.shortShow("请输入搜索内容");
		} else {
			HomeSearchHistoryBean history = DataConfig.getInstance()
					.getSearchHomeHistoryListData();
			if (history != null) {
				// The oldest entry at index 0 is dropped whenever more than 7 are held. For
				// example, with 8 entries one is removed, and a new term brings the count back to
				// 8. The trimmed list is stored only when the term is new and gets appended.
				if (history.search_list.size() > 7) {
					history.search_list.remove(0);

				}
				if (!history.search_list.contains(edtTxt_classify_search.getText()
						.toString())) {
					history.search_list.add(edtTxt_classify_search.getText()
							.toString());
					DataConfig.getInstance().setSearchHomeHistoryListData(history);
				}
			} else {
				// When there is no stored history yet, a fresh list is saved that holds just this
				// term.
				HomeSearchHistoryBean newHistory = new HomeSearchHistoryBean();
				newHistory.search_list.add(edtTxt_classify_search.getText()
						.toString());
				DataConfig.getInstance().setSearchHomeHistoryListData(newHistory);
			}

			params.put("key", edtTxt_classify_search.getText().toString());
			sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.HOME_SEARCH_INDEX, params,
					true);
		}
	}

	@Override
	public void onSuccess(String url, String response, String responseMsg) {
		super.onSuccess(url, response, responseMsg);
		// Only HOME_SEARCH_INDEX replies are handled here, after the base class has seen the
		// response.
		if (url.equals(ApiConfig.HOME_SEARCH_INDEX)) {
			HomeSearchDetailResp resp = JsonUtil.fromJson(response,
					HomeSearchDetailResp.class);
			refreshAdapterData(resp);
		}
	}

	private void refreshAdapterData(HomeSearchDetailResp resp) {
		// Every adapter, header frame and list is cleared or hidden first, so nothing from an
		// earlier search survives. If the response is null, all of them stay hidden and
		// txt_no_data is left as it was.
		searchDetailCookbooksListAdapter.removeAll();
		searchDetailTalentListAdapter.removeAll();
		searchProductListAdapter.removeAll();
		searchDetailHtmlListAdapter.removeAll();
		findViewById(R.id.fl_talent_list).setVisibility(View.GONE);
		findViewById(R.id.fl_product_list).setVisibility(View.GONE);
		findViewById(R.id.fl_cookbook_list).setVisibility(View.GONE);
		findViewById(R.id.fl_html_list).setVisibility(View.GONE);
		xListView_product_list.setVisibility(View.GONE);
		xListView_cookbook_list.setVisibility(View.GONE);
		xListView_html_list.setVisibility(View.GONE);
		xListView_talent_list.setVisibility(View.GONE);
		if (resp != null) {
			// The structure entries decide which header frames appear and what titles they show.
			// Unknown keys are skipped. An empty or missing structure shows the no-data text
			// instead. For example, one entry with key "product_list" and title "X" shows only the
			// product frame, labelled X.
			if (resp.structure != null && resp.structure.size() > 0) {
				txt_no_data.setVisibility(View.GONE);
				for (int i = 0; i < resp.structure.size(); i++) {
					if ("cookbook_list".equals(resp.structure.get(i).key)) {
						txt_cookbook_list.setText(resp.structure.get(i).title);
						findViewById(R.id.fl_cookbook_list).setVisibility(
								View.VISIBLE);
					} else if ("talent_list".equals(resp.structure.get(i).key)) {
						txt_talent_list.setText(resp.structure.get(i).title);
						findViewById(R.id.fl_talent_list).setVisibility(
								View.VISIBLE);
					} else if ("product_list".equals(resp.structure.get(i).key)) {
						txt_product_list.setText(resp.structure.get(i).title);
						findViewById(R.id.fl_product_list).setVisibility(View.VISIBLE);
					}else if ("html_list".equals(resp.structure.get(i).key)) {
						txt_html_list.setText(resp.structure.get(i).title);
						findViewById(R.id.fl_html_list).setVisibility(
								View.VISIBLE);
					}
				}
			} else {
				txt_no_data.setVisibility(View.VISIBLE);
			}

			// Each list is filled and shown from its own array, apart from the structure headers
			// above. An empty or null array leaves that list hidden.
			if (resp.product_list != null && resp.product_list.size() > 0) {
				searchProductListAdapter.addAll(resp.product_list);
				xListView_product_list.setVisibility(View.VISIBLE);
				// The height is set after addAll so it is measured from the newly added rows.
				ViewUtil.setListViewHeightBasedOnChildren(xListView_product_list);
			}
			if (resp.cookbook_list != null && resp.cookbook_list.size() > 0) {
				searchDetailCookbooksListAdapter.addAll(resp.cookbook_list);
				xListView_cookbook_list.setVisibility(View.VISIBLE);
				ViewUtil.setListViewHeightBasedOnChildren(xListView_cookbook_list);
			}
			if (resp.talent_list != null && resp.talent_list.size() > 0) {
				searchDetailTalentListAdapter.addAll(resp.talent_list);
				xListView_talent_list.setVisibility(View.VISIBLE);
				ViewUtil.setListViewHeightBasedOnChildren(xListView_talent_list);
			}
			if (resp.html_list != null && resp.html_list.size() > 0) {
				searchDetailHtmlListAdapter.addAll(resp.html_list);
				xListView_html_list.setVisibility(View.VISIBLE);
				ViewUtil.setListViewHeightBasedOnChildren(xListView_html_list);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The header cases pass the box text as it is now, which may have been edited since the
		// last search, together with the header's current title.
		switch (v.getId()) {
		case R.id.btn_title_bar_left:
			finish();
			break;

		case R.id.btn_classify_search:
			// Hides the keyboard, then runs the same search as an incoming key.
			SystemManageUtil.hideSoftInput(this);
			doReq();
			break;
		case R.id.txt_cookbook_list:
			startActivity(CookbooksListActivity.actionToActivity(this, 
					edtTxt_classify_search.getText().toString(),txt_cookbook_list.getText().toString()));
			break;
		case R.id.txt_talent_list:
			startActivity(TalentListActivity.actionToActivity(this, edtTxt_classify_search
					.getText().toString(),txt_talent_list.getText().toString()));
			break;
		case R.id.txt_product_list:
			startActivity(ProductListActivity.actionToActivity(this, edtTxt_classify_search
					.getText().toString(),txt_product_list.getText().toString()));
			break;
		case R.id.txt_html_list:
			startActivity(HtmlListActivity.actionToActivity(this, edtTxt_classify_search
					.getText().toString(),txt_html_list.getText().toString()));
			break;
		default:
			break;
		}
	}
}
