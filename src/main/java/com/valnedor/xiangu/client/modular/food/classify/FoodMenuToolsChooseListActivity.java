/*
 * Shows kitchen tools for the chosen ingredients. The bean from the "data" extra is joined into a
 * comma-separated id string, and one request fetches the tool list. The response fills an optional
 * header with the top tool and a grid with the other tools. Tapping the header or a cell opens
 * FoodMenuListSearchListActivity with the same id string and that tool's id.
 */
package com.valnedor.xiangu.client.modular.food.classify;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleHeadGridActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.ChooseCuisineIngredientsBean;
import com.valnedor.xiangu.client.meta.CuisineToolsResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * 工具选择列表
 */
public class FoodMenuToolsChooseListActivity extends BaseTitleHeadGridActivity
		implements View.OnClickListener {

	private FoodMenuToolsChooseAdapter adapter;
	private TextView txt_no_data;
	private ChooseCuisineIngredientsBean bean;
	/**
	 * The joined id string is built once in initViews and reused by doReq and every item click.
	 */
	private StringBuffer sb;
	private CuisineToolsResp mResp;
	private View headView;

	@Override
	public void initViews() {
		setContentView(R.layout.food_menu_tools_choose_list_activity);
		setTitle("工具选择");
		adapter = new FoodMenuToolsChooseAdapter(this);
		setupBaseListView(true, true);
		
		bean = (ChooseCuisineIngredientsBean) getIntent().getSerializableExtra(
				"data");
		sb = new StringBuffer();
		// A comma goes after every id except the last; for example, ids 3, 8 and 15 give "3,8,15",
		// and an empty list gives an empty string.
		for (int i = 0; i < bean.list.size(); i++) {
			if (i != (bean.list.size() - 1)) {
				sb.append(bean.list.get(i) + ",");
			} else {
				sb.append(bean.list.get(i));
			}
		}
		txt_no_data = (TextView) findViewById(R.id.txt_no_data);
		doReq();
	}

	private void initHeadView() {
		headView = LayoutInflater.from(this).inflate(
				R.layout.item_food_menu_toolschoose_head_layout, null);
		mGridView.addHeaderView(headView);
		// The grid uses two columns, which the position offset in onItemClick depends on.
		mGridView.setNumColumns(2);
		mGridView.setHorizontalSpacing(5);
		mGridView.setVerticalSpacing(5);
		mGridView.setBackgroundResource(R.color.theme_main_gray);
	}

	private void doReq() {
		RequestParams requestParams = new RequestParams();
		// ids is omitted from the query when the joined string is empty.
		if (!StringUtil.isEmpty(sb.toString())) {
			requestParams.put("ids", sb.toString());
		}
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.CUISINE_TOOLS, requestParams, true);
	}

	@Override
	public void setAdapter() {
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		case R.id.txt_next:// 下一步
			intent = new Intent(this, FoodMenuToolsChooseAdapter.class);
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		if (url.equals(ApiConfig.CUISINE_TOOLS)) {
			CuisineToolsResp resp = JsonUtil.fromJson(
					result, CuisineToolsResp.class);
			// The response is kept so that a header click can read the top tool's id later.
			mResp = resp;
			refreshHeadData(resp);
			refreshAdapterData(resp);
		}
	}

	private void refreshAdapterData(CuisineToolsResp resp) {
		// A missing or empty main list hides the grid and shows the no-data text, while a null
		// response only shows the text.
		if (resp != null) {
			if (resp.tool_list != null && resp.tool_list.main != null
					&& resp.tool_list.main.size() > 0) {
				adapter.addAll(resp.tool_list.main);
			} else {
				mGridView.setVisibility(ImageView.GONE);
				txt_no_data.setVisibility(ImageView.VISIBLE);
			}
		} else {
			txt_no_data.setVisibility(ImageView.VISIBLE);
		}
		mGridView.invalidate();
	}

	private void refreshHeadData(CuisineToolsResp resp) {
		// The header is added only when the response has a top tool, so a non-null headView means
		// mResp.tool_list.top exists.
		if (resp != null && resp.tool_list != null){
			if(resp.tool_list.top != null){
				initHeadView();
				CscImageLoaderUtils.displayImage(resp.tool_list.top.logo,(ImageView)headView.findViewById(R.id.imageView_toolschoose_pic), CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
				((TextView) headView.findViewById(R.id.txt_title)).setText(resp.tool_list.top.name);
				((TextView) headView.findViewById(R.id.txt_menucounts)).setText(resp.tool_list.top.count+"个菜谱");
			}
		}
		// The adapter is attached after any header is added, and even when the response is null.
		mGridView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, FoodMenuListSearchListActivity.class);
		// With a header, position 0 opens the header's top tool and, as the header row spans both
		// columns, grid item k sits at position k + 2. Without one, position k is grid item k.
		if (headView != null && position==0) {
			intent.putExtra("ids", sb.toString());
			// This is safe to read because headView is set only when refreshHeadData found a top
			// tool.
			intent.putExtra("tool", mResp.tool_list.top.id);
		} else {
			intent.putExtra("ids", sb.toString());
			intent.putExtra("tool", adapter.getItem(headView != null ? position - 2 : position).id);
		}
		startActivity(intent);
	}
}
