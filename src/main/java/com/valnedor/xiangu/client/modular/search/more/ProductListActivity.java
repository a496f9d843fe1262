/*
 * Presents product search results for a keyword, fetched from HOME_SEARCH_PRODUCTS, in a list that
 * can refresh and load more. The keyword comes in the intent built by actionToActivity and lives
 * in the search field. doReq always sends the field's current text. onSuccess turns a reply into a
 * HomeSearchDetailResp for refreshAdapterData, which replaces or extends the adapter according to
 * the inherited page and isRefresh state. Tapping a product opens what TagUtil resolves, and the
 * search button moves on to HomeSearchDetailListActivity.
 */
package com.valnedor.xiangu.client.modular.search.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.SystemManageUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.HomeSearchDetailResp;
import com.valnedor.xiangu.client.modular.search.detail.HomeSearchDetailListActivity;
import com.valnedor.xiangu.client.modular.search.detail.SearchDetailProductListAdapter;

public class ProductListActivity extends BaseListActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private SearchDetailProductListAdapter adapter;
	private HomeSearchDetailResp mResp;
	private EditText edtTxt_classify_search;
	private TextView btn_classify_search;
	
	@Override
	public void initViews() {
		setContentView(R.layout.home_search_main_talentlist_activity);
		setupBaseListView(true, true);
		mListView.setOnItemClickListener(this);
		edtTxt_classify_search = (EditText) findViewById(R.id.edtTxt_classify_search);
		btn_classify_search = (TextView) findViewById(R.id.btn_classify_search);
		edtTxt_classify_search.setText(getIntent().getStringExtra("key"));
		// Place the cursor at the end of the prefilled keyword.
		edtTxt_classify_search.setSelection(edtTxt_classify_search.getText().length());
		btn_classify_search.setOnClickListener(this);
		findViewById(R.id.btn_title_bar_left).setOnClickListener(this);
		// No keyword in the intent means no automatic first request.
		if(!StringUtil.isEmpty(edtTxt_classify_search.getText().toString())){
			doReq();
		}
	}
	
	public static Intent actionToActivity(Context context, String key, String title){
		Intent intent = new Intent(context, ProductListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("key", key);
		return intent;
	}
	
	private void doReq() {
		RequestParams params = new RequestParams();
		params.put("key", edtTxt_classify_search.getText().toString());
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.HOME_SEARCH_PRODUCTS, params, true);
	}

	@Override
	public void onSuccess(String url, String json, String message) {
		super.onSuccess(url, json, message);
		// Only product-search replies are handled; the base class has already processed every
		// reply.
		if (url.equals(ApiConfig.HOME_SEARCH_PRODUCTS)) {
			HomeSearchDetailResp resp = JsonUtil.fromJson(json, HomeSearchDetailResp.class);
			refreshAdapterData(resp);
		}
	}
	
	private void refreshAdapterData(HomeSearchDetailResp resp){
		// With page 3 and isRefresh false, rows are appended; after onRefresh sets page 1, the
		// list is emptied before the new rows are added.
		if (isRefresh || page == 1) {
			adapter.removeAll();
		}
		this.mResp = resp;
		if (resp != null) {
			// A null reply or an empty product_list shows the no-more-data footer instead of
			// adding rows.
			if(resp.product_list!= null && resp.product_list.size()>0){
				adapter.addAll(resp.product_list);
			}else {
				mListView.setFootHintViewTextNoMoreData();
			}
		} else {
			mListView.setFootHintViewTextNoMoreData();
		}
	}
	
	@Override
	public void onRefresh() {
		isRefresh = true;
		page = 1;
		doReq();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// The page counter goes up before the request, so refreshAdapterData sees a value above 1
		// and keeps the existing rows.
		++page;
		doReq();
	}

	@Override
	public void setAdapter() {
		adapter = new SearchDetailProductListAdapter(this);
		mListView.setAdapter(adapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header
		if(position!=0){
			// Adapter index is position minus one because of the header row: tapping position 1
			// opens adapter item 0.
			Intent intent = TagUtil.getGotoIntent(this, adapter.getItem(position - 1).tag_id,adapter.getItem(position - 1).title,adapter.getItem(position - 1).resource.id,adapter.getItem(position - 1).resource.url);
			// TagUtil may return null for an item, and then nothing is started.
			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_bar_left:
			finish();
			break;
		case R.id.btn_classify_search:
			SystemManageUtil.showSoftInput(this);
			// The typed text is passed as both key and title.
			startActivity(HomeSearchDetailListActivity.actionToActivity(this,edtTxt_classify_search.getText().toString(),edtTxt_classify_search.getText().toString()));
			break;
		default:
			break;
		}
	}
}
