/*
 * Lets the user edit a recipe's ingredient list and returns it to the caller. actionToActivity
 * packs a title and the create request into an Intent, and initViews reads them back. initViews
 * then fills the adapter with the request's ingredients and adds a footer that appends a new row.
 * The done button writes the adapter's data back into the request and finishes with RESULT_OK
 * under the RESULT_DATA key.
 */
package com.valnedor.xiangu.client.modular.food.uploader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.CuisineCookbookCreateReq;

/**
 * <p>
 * ClassName:FoodMenuIngredientsListActivity
 * </p>
 * <p>
 * Description: 食材列表
 * </p>
 */
public class FoodMenuIngredientsListActivity extends BaseTitleListActivity implements View.OnClickListener {

	public static final String RESULT_DATA = "result_data";

	public static Intent actionToActivity(Context pActivity, String title, CuisineCookbookCreateReq createReq) {

		Intent intent = new Intent(pActivity, FoodMenuIngredientsListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra(RESULT_DATA, createReq);
		return intent;
	}

	/** 菜单创建请求 */
	CuisineCookbookCreateReq createReq;

	@Override
	public void initViews() {

		setContentView(R.layout.food_menu_ingrediends_list_activity);
		this.setupBaseListView(false, false);
		this.setTitle(getIntent().getStringExtra("title"));
		createReq = (CuisineCookbookCreateReq)getIntent().getSerializableExtra(RESULT_DATA);

		mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
		mTitleHeaderBar.getRightButton().setText("完成");
		mTitleHeaderBar.getRightButton().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				// Copies back the adapter's list, which the row watchers have kept in step with
				// the edit fields.
				createReq.ingredients = adapter.getData();
				intent.putExtra(RESULT_DATA, createReq);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		View footview = LayoutInflater.from(this).inflate(R.layout.txt_edit_menu_add_food_layout, null);
		// The footer is added before setAdapter below, which is the order ListView requires on
		// older Android versions.
		mListView.addFooterView(footview);
		footview.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Each tap appends whatever getIngredientsInitList returns as one new row.
				adapter.add(createReq.getIngredientsInitList());
			}
		});

		adapter = new FoodMenuIngredientsDragListAdapter(this);
		mListView.setAdapter(adapter);
		adapter.addAll(createReq.ingredients);

	}

	/**
	 * Left empty because initViews creates and attaches the adapter itself.
	 */
	@Override
	public void setAdapter() {
	}

	private FoodMenuIngredientsDragListAdapter adapter;

	public void onRefresh() {
	}

	public void onLoadMore() {
	}

	public void onClick(View v) {
	}
}
