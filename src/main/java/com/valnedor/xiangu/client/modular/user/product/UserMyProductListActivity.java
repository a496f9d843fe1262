/*
 * Shows the signed-in user's products in a two-column grid whose last cell is an add-product
 * placeholder. initViews sets the layout, sets up the base grid, sends the product-list request
 * and then styles the grid. The response comes back through onSuccess or onFailure into
 * refreshAdapterData, which fills the adapter. notifyDoReq lets the adapter reload the list after
 * it adds a product.
 */
package com.valnedor.xiangu.client.modular.user.product;

import android.view.View;
import android.widget.AdapterView;

import com.calreria.baseline.framework.comm.base.BaseTitleHeadGridActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyProductsResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;

/**
 * 我的产品  UserMyProductListActivity
 */
public class UserMyProductListActivity extends BaseTitleHeadGridActivity  {

	private UserMyProductListAdapter adapter;
	private MyProductsResp mResp;

	@Override
	public void initViews() {
		setContentView(R.layout.user_my_product_gridview_activity);
		setTitle("我的产品");
		setupBaseListView(true, true);
		doReq();
		initView();
	}

	private void initView() {
		
		mGridView.setNumColumns(2);
		mGridView.setHorizontalSpacing(10);
		mGridView.setVerticalSpacing(10);
		mGridView.setBackgroundResource(R.color.theme_main_gray);
	}

	/**
	 * 请求网络
	 */
	private void doReq() {
                                    
			RequestParams requestParams = new RequestParams();
			UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
			//登陆后操作
			if (userResp != null && userResp.user != null && userResp.token != null) {
					requestParams.put("token", userResp.token);
				}
			sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.MY_PRODUCTS, requestParams, true);
		}

	public void notifyDoReq() {
		doReq();
	}
		
		
	@Override
	public void setAdapter() {
		adapter = new UserMyProductListAdapter(this);
		mGridView.setAdapter(adapter);
	}
	

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		
		if(url.equals(ApiConfig.MY_PRODUCTS)) {
			// Clearing first keeps a reload triggered through notifyDoReq from stacking the new
			// list under the old one.
			adapter.removeAll();
           MyProductsResp resp = JsonUtil.fromJson(result, MyProductsResp.class);
           mResp = resp;
           refreshAdapterData(resp);
       }
	}

	@Override
	public void onFailure(String url, String result, String message) {
		super.onFailure(url, result, message);
		adapter.removeAll();
		refreshAdapterData(null);
	}
  
	/**
	 * Fills the adapter so its final item is a blank entry, which the adapter renders as the add
	 * cell: three products become four items, with position 3 as the add cell. An empty list, a
	 * null parse result or a failed request yields just that one blank entry, plus a toast.
	 */
	private void refreshAdapterData(MyProductsResp resp) {
		if (resp != null) {
			if (resp.product_list != null && resp.product_list.size() > 0) {
				resp.product_list.add(resp.product_list.size(), new MyProductsResp.MyProductsProductList());
				adapter.addAll(resp.product_list);
			}else {
				MyProductsResp emptyResp = new MyProductsResp();
				emptyResp.product_list.add(0, new MyProductsResp.MyProductsProductList());
				adapter.addAll(emptyResp.product_list);
				ToastUtil.shortShow(getResources().getString(R.string.xlistview_no_data));
			}
		}else {
			MyProductsResp emptyResp = new MyProductsResp();
			emptyResp.product_list.add(0, new MyProductsResp.MyProductsProductList());
			adapter.addAll(emptyResp.product_list);
			ToastUtil.shortShow(getResources().getString(R.string.xlistview_footer_hint_data_error));
		}
	}

 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
}
