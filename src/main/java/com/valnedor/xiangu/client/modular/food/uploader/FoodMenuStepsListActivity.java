/*
 * Shows a recipe's steps in a drag-sortable list and returns the reordered list to the caller.
 * actionToActivity packs a title and the create request, and initViews reads them back and fills
 * the adapter. setAdapter must already have created that adapter by then. The done button stores
 * the adapter's data as the request's steps and finishes with RESULT_OK under RESULT_DATA.
 */
package com.valnedor.xiangu.client.modular.food.uploader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calreria.baseline.framework.comm.base.BaseTitleDragSortListActivity;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.CuisineCookbookCreateReq;

/**
 * <p>
 * ClassName:FoodMenuStepsListActivity
 * </p>
 * <p>
 * Description: 步骤列表
 * </p>
 */
public class FoodMenuStepsListActivity extends BaseTitleDragSortListActivity {

	public static final String RESULT_DATA = "result_data";

	/** 菜单创建请求 */
	CuisineCookbookCreateReq createReq;

	public static Intent actionToActivity(Context pActivity, String title, CuisineCookbookCreateReq createReq) {

		Intent intent = new Intent(pActivity, FoodMenuStepsListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra(RESULT_DATA, createReq);
		return intent;
	}

	@Override
	public void setAdapter() {
		// Uses the display-only step adapter, so this list offers no text or image editing.
		baseListAdapter = new FoodMenuSetpsDragListAdapter(this);
		mListView.setAdapter(baseListAdapter);
	}

	@Override
	public void initViews() {

		setContentView(R.layout.comm_dragsort_list_layout);
		this.setupBaseListView(true, true);
		this.setTitle(getIntent().getStringExtra("title"));
		createReq = (CuisineCookbookCreateReq) getIntent().getSerializableExtra(RESULT_DATA);
		baseListAdapter.addAll(createReq.steps);

		mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
		mTitleHeaderBar.getRightButton().setText("完成");
		mTitleHeaderBar.getRightButton().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				// Takes the adapter's data in its current order as the new step list.
				createReq.steps = baseListAdapter.getData();
				intent.putExtra(RESULT_DATA, createReq);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
}
