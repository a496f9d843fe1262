/*
 * Paged grid of the ingredients in one category, built to sit in a view pager inside the main
 * classify activity. The category id arrives as a fragment argument. Each page request sends that
 * id with the page number, and the success callback either replaces or extends the adapter's
 * items. A tap on an item stamps the category onto the entry and hands it to the host's selection.
 * The search box or button opens the search screen with that selection copied into the intent. The
 * host must be a FoodMenuClassifyMainActivity, because both paths cast getActivity to it.
 */
package com.valnedor.xiangu.client.modular.food.classify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calreria.baseline.framework.comm.base.BaseGridFragment;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.CuisineIngredientsResp;

public   class FoodMenuClassifyListFragment extends BaseGridFragment  implements View.OnClickListener,AdapterView.OnItemClickListener {
	private FoodMenuClassifyAdapter adapter;
	private String typeId;

	/**
	 * The category id is kept under the "id" argument key so it is restored with the fragment;
	 * initViews reads it back from there.
	 */
	public static FoodMenuClassifyListFragment newInstance(String id) {
		FoodMenuClassifyListFragment main = new FoodMenuClassifyListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		main.setArguments(bundle);
		return main;
	}


	@Override
	protected int getLayoutResId() {
		return R.layout.food_menu_classify_fragment;
	}

	@Override
	public void initViews(View view) {
		typeId = getArguments().getString("id");
		adapter = new FoodMenuClassifyAdapter(mContext, false);
		setupBaseListView(view, true, true);
		view.findViewById(R.id.edtTxt_classify_search).setOnClickListener(this);
		view.findViewById(R.id.btn_classify_search).setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Pull-down restarts at page 1 and flags a refresh, so the next response replaces
				// the grid instead of adding to it.
				page = 1;
				isRefresh = true;
				doReqIngredients();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Pull-up moves to the next page with isRefresh false, so the response is appended
				// to the rows already shown.
				page = page + 1;
				isRefresh = false;
				doReqIngredients();
			}
		});
		// The first page is requested as soon as the views are wired.
		doReqIngredients();
	}

	private void doReqIngredients() {
		RequestParams requestParams = new RequestParams();
		// The category id is sent as a number; an id that is not numeric makes Integer.parseInt
		// throw NumberFormatException before any request is sent.
		requestParams.put("cat",Integer.parseInt(typeId));
		requestParams.put("page", page);
		sendRequest(HttpUtils.HttpMethod.GET,
				ApiConfig.CUISINE_INGREDIENTS,requestParams, false);
	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		// Responses for other URLs go only through the base handler.
		if (url.equals(ApiConfig.CUISINE_INGREDIENTS)) {
			CuisineIngredientsResp resp = JsonUtil.fromJson(result,
					CuisineIngredientsResp.class);
			refreshAdapterData(resp);
		}
	}

	private void refreshAdapterData(CuisineIngredientsResp resp) {

		// The grid is cleared when a refresh was flagged or the page is 1. For example, the
		// initial load on page 1 clears an empty adapter, while a pull-up that reaches page 3
		// keeps the earlier rows and appends to them.
		if (isRefresh || page == 1) {
			adapter.removeAll();
		}
		if (resp != null) {
			if (null != resp.ingredients && null != resp.ingredients.list
					&& resp.ingredients.list.size() > 0) {
				adapter.addAll(resp.ingredients.list);
			} else {
				ToastUtil.shortShow(getResources().getString(
						R.string.xlistview_no_data));
			}
		} else {
			// A null parse result is reported as a data error, and nothing is added.
			ToastUtil.shortShow(getResources().getString(
					R.string.xlistview_footer_hint_data_error));
		}

	}


	@Override
	public void setAdapter() {
		mGridView.setAdapter(adapter);
	}

	@Override
	protected boolean beIncludedviewPager() {
		return true;
	}


	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

			case R.id.edtTxt_classify_search:
			case R.id.btn_classify_search:
				intent = new Intent(getActivity(),FoodMenuClassifyListSearchActivity.class);
				// The host's selection bean and chosen entries are passed on, so the search screen
				// starts from the same choices. The list is wrapped in an Ingredients object
				// because the search screen reads it back as that Serializable type under
				// "mChooseDataLists".
				intent.putExtra("chooseCuisineIngredientsBean",((FoodMenuClassifyMainActivity)getActivity()).getChooseCuisineIngredientsBean());
				CuisineIngredientsResp.Ingredients chooseDataLists = new CuisineIngredientsResp.Ingredients();
				chooseDataLists.list = ((FoodMenuClassifyMainActivity)getActivity()).getChooseDataLists();
				intent.putExtra("mChooseDataLists",chooseDataLists);
				break;

		}
		if (intent != null)
			startActivity(intent);

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The category id is written onto the adapter's own entry object before the host adds it,
		// so the chosen entry carries the category it came from.
		adapter.getItem(position).typeId = typeId;
		((FoodMenuClassifyMainActivity)getActivity()).addChooseDataList(adapter.getItem(position));
	}


}
