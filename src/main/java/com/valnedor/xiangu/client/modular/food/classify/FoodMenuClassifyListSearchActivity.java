/*
 * Keyword search over ingredients in a paged grid, plus a strip of up to three chosen ingredients
 * that can be carried to the next step. The selection is held in two parallel stores.
 * mChooseDataLists keeps the chosen entries in order for the strip, and the bean's list keeps
 * their ids for duplicate checks and for the next screen. Every add or remove changes both stores
 * and then rebuilds the strip adapter from the entry list. The starting selection comes from
 * intent extras, and finish sends the current selection back to the main classify activity.
 */
package com.valnedor.xiangu.client.modular.food.classify;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.calreria.baseline.framework.comm.base.BaseTitleGridActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.SystemManageUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.view.DiyHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.ChooseCuisineIngredientsBean;
import com.valnedor.xiangu.client.meta.CuisineIngredientsResp;

import java.util.ArrayList;
import java.util.List;

public class FoodMenuClassifyListSearchActivity extends BaseTitleGridActivity implements View.OnClickListener   {
	private FoodMenuClassifyAdapter adapter;
	private EditText edtTxt_classify_search;
	/**
	 * The key starts empty and no request runs from initViews, so the grid stays empty until the
	 * search button is pressed or a pull is made; a pull before any search sends the empty key.
	 */
	private String key = "";
	private CuisineIngredientsResp cuisineIngredientsResp;
	private FoodMenuClassifyChooseAdapter chooseAdapter;
	/**
	 * When both extras are present, initViewChooseFoodlist swaps this list for the incoming one,
	 * and that object is what later adds and removes change.
	 */
	private List<CuisineIngredientsResp.Ingredients.DataList> mChooseDataLists = new ArrayList<CuisineIngredientsResp.Ingredients.DataList>();
	private DiyHorizontalScrollView productHorizontalScrollView;

	private ChooseCuisineIngredientsBean chooseCuisineIngredientsBean;

	@Override
	public void initViews() {
		setContentView(R.layout.food_menu_classify_search_activity);
		setTitle("菜谱分类");
		// Passing true selects the search-styled item layout for the results grid.
		adapter = new FoodMenuClassifyAdapter(this,true);
		setupBaseListView(true, true);
		edtTxt_classify_search = (EditText) findViewById(R.id.edtTxt_classify_search);
		edtTxt_classify_search.setOnClickListener(this);
		productHorizontalScrollView   = (DiyHorizontalScrollView) findViewById(R.id.hsl_productlist);
		chooseCuisineIngredientsBean = new ChooseCuisineIngredientsBean();
		findViewById(R.id.btn_classify_search).setOnClickListener(this);
		findViewById(R.id.txt_next).setOnClickListener(this);
		initViewChooseFoodlist();
		mGridView.setOnItemClickListener(this);
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Pull-down restarts at page 1 and flags a refresh, so the next response replaces
				// the results.
				page = 1;
				isRefresh = true;

				doReqIngredients();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Pull-up asks for the next page for the same key, and the response is appended.
				page = page + 1;
				isRefresh = false;
				doReqIngredients();
			}
		});
	}



	private void doReqIngredients() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("page", page);
		// The keyword is the one the search button last took from the box, so paging keeps to it
		// even after the text is edited.
		requestParams.put("key", key);
		sendRequest(HttpUtils.HttpMethod.GET,
				ApiConfig.CUISINE_INGREDIENTS,requestParams, false);

	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		if (url.equals(ApiConfig.CUISINE_INGREDIENTS)) {
			CuisineIngredientsResp resp = JsonUtil.fromJson(result,
					CuisineIngredientsResp.class);
			refreshAdapterData(resp);
		}
	}

	private void refreshAdapterData(CuisineIngredientsResp resp) {

		// The grid is cleared on a refresh or on page 1. The search button sets page to 1 without
		// touching isRefresh, so a new search still clears the old results, while a pull-up to
		// page 2 appends.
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
			ToastUtil.shortShow(getResources().getString(
					R.string.xlistview_footer_hint_data_error));
		}

	}


	@Override
	public void setAdapter() {
		mGridView.setAdapter(adapter);
	}

	private void initViewChooseFoodlist() {
		chooseAdapter = new FoodMenuClassifyChooseAdapter(FoodMenuClassifyListSearchActivity.this,productHorizontalScrollView);
         // The selection is restored only when both extras are present. If either one is missing,
         // the default bean and the empty list stay, and the strip gets no adapter until the first
         // add.
         if(null != getIntent().getSerializableExtra("mChooseDataLists")
				 &&null != getIntent().getSerializableExtra("chooseCuisineIngredientsBean")){
				 CuisineIngredientsResp.Ingredients ingredients = (CuisineIngredientsResp.Ingredients)getIntent().getSerializableExtra("mChooseDataLists");
				 chooseCuisineIngredientsBean  = (ChooseCuisineIngredientsBean)getIntent().getSerializableExtra("chooseCuisineIngredientsBean");
				 mChooseDataLists = ingredients.list;
				 chooseAdapter.addAll(mChooseDataLists);
				 productHorizontalScrollView.setAdapter(chooseAdapter);
		 }
		// A tap on a strip item removes the selection at that position.
		productHorizontalScrollView.setOnItemClickListener(new DiyHorizontalScrollView.OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				removeChooseDataList(position);
			}
		});
	}
	public ChooseCuisineIngredientsBean getChooseCuisineIngredientsBean(){
		return chooseCuisineIngredientsBean;
	}
	/**
	 * An entry whose id is already chosen is rejected first, then any entry once three are held,
	 * so a repeat at the limit shows the duplicate message. On success the id and the entry are
	 * both recorded, and the strip is rebuilt from the full list; for example, two chosen entries
	 * plus a new id give three cells.
	 */
	public void addChooseDataList(CuisineIngredientsResp.Ingredients.DataList dataList){
		if(chooseCuisineIngredientsBean.list.contains(dataList.id)){
			ToastUtil.shortShow("你已经选择该食材了哟!");
			return;
		}else if(mChooseDataLists.size() == 3){
			ToastUtil.shortShow("最多选择3种食材哟!");
			return;
		}
		if(!chooseCuisineIngredientsBean.list.contains(dataList.id)){
			chooseCuisineIngredientsBean.list.add(dataList.id);
		}
		mChooseDataLists.add(dataList);
		// The strip adapter is cleared and refilled rather than appended to, and setAdapter is
		// called again so the strip redraws from the full list.
		chooseAdapter.removeAll();
		chooseAdapter.addAll(mChooseDataLists);
		productHorizontalScrollView.setAdapter(chooseAdapter);
	}

	public void removeChooseDataList(int position){
		// The id is looked up from the entry before that entry is dropped, so these two lines must
		// keep this order. The position indexes mChooseDataLists, which matches the strip because
		// the strip is always built from that list.
		chooseCuisineIngredientsBean.list.remove(mChooseDataLists.get(position).id);
		mChooseDataLists.remove(position);
		chooseAdapter.removeAll();
		chooseAdapter.addAll(mChooseDataLists);
		// The child view at that position is removed from the scroll view's container before the
		// adapter is set again.
		productHorizontalScrollView.getContainer().removeViewAt(position);
		productHorizontalScrollView.setAdapter(chooseAdapter);
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.txt_next:
				// Going on needs at least one chosen id; the bean goes to the tools screen under
				// the "data" key.
				if(chooseCuisineIngredientsBean.list.size() == 0){
					ToastUtil.shortShow("你还未选择食材哟!");
					return;
				}
				SystemManageUtil.showSoftInput(FoodMenuClassifyListSearchActivity.this);
				intent = new Intent(this, FoodMenuToolsChooseListActivity.class);
				intent.putExtra("data", chooseCuisineIngredientsBean);
				break;
			case R.id.btn_classify_search:
				SystemManageUtil.showSoftInput(FoodMenuClassifyListSearchActivity.this);
				// A new search resets to page 1, which makes refreshAdapterData clear the grid.
				// The key is captured here, so later pulls reuse it even after the text box is
				// edited.
				page=1;
				key = edtTxt_classify_search.getText().toString();
				doReqIngredients();
				break;

		}
		if (intent != null)
			startActivity(intent);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Unlike in the category grid, the entry is added here without a typeId stamp.
		addChooseDataList(adapter.getItem(position));
	}

	@Override
	public void finish() {
		// Every call to finish starts the main classify activity with the current selection,
		// wrapped the same way as when the list fragment opens this screen.
		super.finish();
		// Hand the current selection back to the main classify screen
		Intent intent = new Intent(FoodMenuClassifyListSearchActivity.this, FoodMenuClassifyMainActivity.class);
		CuisineIngredientsResp.Ingredients ingredients = new CuisineIngredientsResp.Ingredients();
		ingredients.list = mChooseDataLists;
		intent.putExtra("mChooseDataLists",ingredients);
		intent.putExtra("chooseCuisineIngredientsBean",chooseCuisineIngredientsBean);
		startActivity(intent);
	}
}
