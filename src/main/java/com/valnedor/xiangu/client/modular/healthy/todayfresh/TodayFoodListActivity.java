/*
 * Shows a paged list of recipes for the id passed in the launching Intent's "id" extra. initViews
 * reads the id, sets up the list and requests the first page. onSuccess parses HEALTH_RECIPE
 * results, and refreshAdapterData either replaces or extends the list. onRefresh and onLoadMore
 * set page and isRefresh before each request, which decides between replacing and appending.
 */
package com.valnedor.xiangu.client.modular.healthy.todayfresh;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.HealRecipeResp;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuDetailActivity;

public class TodayFoodListActivity extends BaseTitleListActivity implements android.widget.AdapterView.OnItemClickListener {
	private HealRecipeResp healRecipeResp;
	private TodayFoodListAdapter adapter;
	private String typeId;
	
	@Override
    public void initViews() {
       
		 setContentView(R.layout.comm_padding_xlistview_layout);
		 // The extra must be a number string; doReq runs Integer.parseInt on it, which throws
		 // NumberFormatException when the extra is missing or not numeric.
		 typeId=getIntent().getStringExtra("id");
		 setupBaseListView(true,true); 
         setTitle("是日餐单");
       
        mListView.setOnItemClickListener(this);
        doReq() ;
    }
	private void doReq() {
		
        RequestParams p = new RequestParams();
		p.put("id", Integer.parseInt(typeId));
		p.put("page",page);
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.HEALTH_RECIPE, p, false);
		
	}
	@Override
	public void onSuccess(String url, String result, String message) {
		 super.onSuccess(url, result, message);
		
		 // Results from other URLs are ignored.
		 if (url.equals(ApiConfig.HEALTH_RECIPE)) {
			 HealRecipeResp resp = JsonUtil.fromJson(result, HealRecipeResp.class);
			 healRecipeResp=resp;
			 
			 refreshAdapterData(resp);
		 }
		
	}
	private void refreshAdapterData(HealRecipeResp healRecipeResp) {
		// Page 1 or a pull refresh replaces the list; later pages append. An empty or missing
		// recipe_list marks the footer as having no more data.
		if (page == 1 || isRefresh) {
			adapter.removeAll();
		}
		
		if (healRecipeResp != null) {
			if (healRecipeResp.recipe_list != null && healRecipeResp.recipe_list.size() > 0) {
				adapter.addAll(healRecipeResp.recipe_list);
			} else {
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
		doReq() ;
	}
	@Override
	public void onLoadMore() {
		isRefresh = false;
        // Requests the next page with the same id; the result is appended because isRefresh is
        // false.
        page++;
        doReq() ;
	}

	@Override
	public void setAdapter() {
		adapter = new TodayFoodListAdapter(this);
        mListView.setAdapter(adapter);
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,long id) {
		// Position 0 is a header and data rows start at 1, so index 1 opens adapter item 0.
		if(index!=0){
			Intent intent = new Intent(TodayFoodListActivity.this,CustomerFoodMenuDetailActivity.class);
			intent.putExtra("id", adapter.getItem(index-1).cookbook_id);
			startActivity(intent);
		}
         
	}

}
