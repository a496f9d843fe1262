/*
 * Shows a paged list of after-sale service points for one product, whose id arrives as the "id"
 * intent extra, and lets the user narrow the list by district. initViews reads the id and calls
 * doReq, which sends a GET with the id and, once a district has been picked, that district id as
 * well. onSuccess parses the reply, and refreshAdapterData either clears the rows or appends to
 * them. The last reply is kept in mResp and also supplies the district and sub-area names for the
 * two-wheel picker in showCity, so the picker has nothing to offer before the first reply.
 * onRefresh, onLoadMore and a district choice each set isRefresh and page before calling doReq.
 */
package com.valnedor.xiangu.client.modular.user.product;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.DialogUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.view.timewhell.OnWheelChangedListener;
import com.calreria.baseline.framework.view.timewhell.WheelOther;
import com.calreria.baseline.framework.view.timewhell.WheelView;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyProductsServiceResp;

public class UserMyProductServiceListActivity extends
		BaseTitleListActivity {

	private UserMyProductServiceListAdapter adapter;
	/**
	 * Latest parsed reply, replaced on every success even when it is null; showCity reads its
	 * district tree from here.
	 */
	private MyProductsServiceResp mResp;
	private TextView txt_city;
	/**
	 * Product id taken from the intent extra and sent with every request.
	 */
	private String id ;
	/**
	 * -1 means no district filter; doReq adds the district parameter only when the value differs
	 * from -1.
	 */
	private int district=-1 ;

	@Override
	public void initViews() {
		setContentView(R.layout.user_my_product_service_list_activity);
		setTitle("产品售后");
		setupBaseListView(true, true);

		txt_city = (TextView) findViewById(R.id.txt_city);
		txt_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showCity();
			}
		});
		
		// Read before the first doReq so that the initial request already carries the product id.
		id = getIntent().getStringExtra("id");
		
		doReq();
	}
	/**
	 * The "id" extra key must match the one read in initViews.
	 */
	public static Intent actionToActivity(Context context, String id) {
		Intent intent = new Intent(context,
				UserMyProductServiceListActivity.class);
		intent.putExtra("id", id) ;
		return intent;
	}
	private void showCity() {
		// With no reply yet, or a reply holding no districts, a toast is shown and no dialog
		// opens.
		if (mResp == null || mResp.district == null || mResp.district.size() < 1) {
			ToastUtil.shortShow("还没有相关数据~");
			return;
		}
		// First-wheel labels follow the order of mResp.district, so a wheel index maps straight
		// back to a list index.
		String[] districtNames = new String[mResp.district.size()];
		for (int i = 0; i < districtNames.length; i++) {
			districtNames[i] = mResp.district.get(i).name;
		}
		// The second wheel starts with the sub-areas of the first district; a null sub list gives
		// an empty array.
		String[] subAreaNames = new String[mResp.district.get(0).sub != null ? mResp.district.get(0).sub.size() : 0];
		if (mResp.district.get(0).sub != null && mResp.district.get(0).sub.size() > 0) {
			for (int i = 0; i < mResp.district.get(0).sub.size(); i++) {
				subAreaNames[i] = mResp.district.get(0).sub.get(i).name;
			}
		}
		final WheelOther wheelOther = DialogUtil.showWhellOtherChangeDialog(
                UserMyProductServiceListActivity.this, new DialogUtil.OnWheelOtherDialogClickListener() {
                    @Override
                    public void onWheelOtherDialogClick(Dialog dialog, WheelOther data) {
                    	
                    	// The label joins the district and sub-area names with a space, or shows
                    	// the district alone when no sub-area was returned.
                    	txt_city.setText(data.getOne() + (data.getTwo() != null ? " " + data.getTwo() : ""));
                    	// Stores the id of the chosen sub-area, or of the district when it has none.
                    	// The new request then sends that id as its district filter.
                    	district = data.getTwo() != null ? mResp.district.get(data.getOneIndex()).sub.get(data.getTwoIndex()).id
                    			: mResp.district.get(data.getOneIndex()).id ;
                        dialog.dismiss();
                        // the filtered list starts again at page 1 and replaces the rows
                        isRefresh = true;
                        page = 1;
                        doReq() ;

                    }
                }, districtNames, subAreaNames,null,null,null);

		// refill the second wheel with the sub-areas of the selected district
		wheelOther.wv_one.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            	// When the newly selected district has no sub-areas, the second wheel is emptied.
            	if(mResp.district.get(wheelOther.getOneIndex()).sub != null && (mResp.district.get(wheelOther.getOneIndex()).sub.size() >= 1)){
            		wheelOther.getOneIndex() ;
            		String[] selectedSubAreaNames = new String[mResp.district.get(wheelOther.getOneIndex()).sub.size()];
    				for (int i = 0; i < mResp.district.get(wheelOther.getOneIndex()).sub.size(); i++) {
    					selectedSubAreaNames[i] = mResp.district.get(wheelOther.getOneIndex()).sub.get(i).name;
    				}
    				wheelOther.initTwosData(0, selectedSubAreaNames);
            	} else {
            		wheelOther.initTwosData(0, new String[0]);
            	}
           
            }
        });
	}
	
	private void doReq(){
		RequestParams params = new RequestParams();
		params.put("id", id);
		if(district != -1){
			params.put("district", district) ;
		}
		// For example, after picking a sub-area with id 12, the request carries both id and
		// district=12. The district value persists across refresh and load-more.
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.MY_PRODUCTS_SERVICE, params, false);
	}

	@Override
	public void onSuccess(String url, String content, String message) {
		super.onSuccess(url, content, message);
		// Replies from other endpoints get only the base class handling.
		if (url.equals(ApiConfig.MY_PRODUCTS_SERVICE)) {
			MyProductsServiceResp resp = JsonUtil.fromJson(content, MyProductsServiceResp.class);
			refreshAdapterData(resp);
		}

	}

	private void refreshAdapterData(MyProductsServiceResp resp) {

		// A refresh, or any reply while page is 1, replaces the rows. A load-more sets isRefresh
		// false and page to 2 or more, so the reply is appended.
		if (isRefresh || page == 1) {
			adapter.removeAll();
		}
		// Stored before the null check, so a null reply also leaves showCity with no data.
		mResp = resp ;

		if (resp != null) {
			if (resp.list != null && resp.list.size() > 0) {
				adapter.addAll(resp.list);
			} else {
				// An empty or missing list only switches the footer to its no-more-data hint. Rows
				// already shown are kept unless they were cleared above.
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
		// Only the page counter moves; the product id and the district filter stay the same.
		page++;
		doReq();
	}

	@Override
	public void setAdapter() {
		// refreshAdapterData writes into this adapter, so it must exist before the first reply is
		// handled.
		adapter = new UserMyProductServiceListAdapter(this);
		mListView.setAdapter(adapter);
	}

}
