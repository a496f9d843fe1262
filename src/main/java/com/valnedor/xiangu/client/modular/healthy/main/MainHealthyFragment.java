/*
 * Runs the health home screen: a paged pull-to-refresh list whose header holds an auto-playing
 * banner and a grid of fast routes, all filled from HEALTH_INDEX responses. initViews sets up the
 * list and title and sends the first request. onRefresh and onLoadMore set page and list_page
 * before calling doReq, and onSuccess parses each result. A refresh or page 1 rebuilds the header
 * and adapter (initAdvList, then initData), may open the notice and clears the list; after that,
 * every response appends its list items. Taps on the banner, grid cells and rows are routed
 * through TagUtil.getGotoIntent and start nothing when it returns null.
 */
package com.valnedor.xiangu.client.modular.healthy.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.calreria.baseline.framework.comm.base.BaseTitleListFragment;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.ViewUtil;
import com.calreria.baseline.framework.view.gridview.MeasureGridView;
import com.calreria.baseline.framework.view.indicatorview.AutoPlayManager;
import com.calreria.baseline.framework.view.indicatorview.ImageIndicatorView;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.HealthIndexResp;
import com.valnedor.xiangu.client.modular.food.uploader.EditFoodMenuActivity;
import com.valnedor.xiangu.client.modular.main.NoticeActivity;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;
import com.valnedor.xiangu.client.modular.search.HomeSearchListActivity;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * 健康页面
 */
public class MainHealthyFragment extends BaseTitleListFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Static, so shared by every instance for the whole process; onResume shows the notice only
	 * when both are set and then clears FROM_GUIDE. Showing the notice clears SHOW_NOTICE, so it
	 * opens once and not again on a refresh.
	 */
	public static boolean SHOW_NOTICE = true;
	public static boolean FROM_GUIDE = false;

	private ImageIndicatorView autoImageIndicatorView;
	private AutoPlayManager autoBrocastManager;

	private MainHealthyAdapter mainHealthyAdapter;
	private MainFastRoutedapter fastRoutedapter;

	// 分页的页数
	private int list_page;
	private int promotion_limit;
	/**
	 * Holds the latest first-page response only; banner clicks, initData and showNoticePopup all
	 * read this field, while later pages never replace it.
	 */
	private HealthIndexResp healthIndexResp;
	private View headView;
	private MeasureGridView measure_gridview;

	public static MainHealthyFragment newInstance() {
		return new MainHealthyFragment();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_nav_healthy;
	}

	@Override
	public void setAdapter() {

	}

	@Override
	public void initViews(View rootView) {
		setupBaseListView(rootView, true, true);
		mListView.setOnItemClickListener(this);

		// Inflated with mListView as parent only to get layout params (attach is false);
		// initAdvList adds it as a list header.
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_main_head_avd_layout, mListView, false);

		initTitle();
		doReq(true);
		rootView.findViewById(R.id.imageView_addCookBook).setVisibility(
				View.VISIBLE);
		rootView.findViewById(R.id.imageView_addCookBook).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TagUtil.checkLogin(getActivity(), true,
								EditFoodMenuActivity.class);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();

		// FROM_GUIDE is cleared even when no response has arrived yet and no notice opened; in
		// that case SHOW_NOTICE stays true and onSuccess opens the notice once data comes.
		if (SHOW_NOTICE) {
			if (FROM_GUIDE) {
				showNoticePopup();
				FROM_GUIDE = false;
			}

		}
	}

	/**
	 * 初始化title bar
	 */
	private void initTitle() {
		mTitleHeaderBar.getRl_title().setBackgroundColor(
				getResources().getColor(R.color.nav_tabs_bg_color));

		mTitleHeaderBar.getLeftButton().setBackgroundResource(
				R.drawable.ic_main_title_back);
		mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
		mTitleHeaderBar.getRightButton().setBackgroundResource(
				R.drawable.ic_main_title_search);
		ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_LEFT,
				mTitleHeaderBar.getTitleTextView(), getResources()
						.getDrawable(R.drawable.ic_main_title_logo));

		mTitleHeaderBar.getLeftButton().setOnClickListener(this);
		mTitleHeaderBar.getRightButton().setOnClickListener(this);
		// Returning true consumes every touch on the title bar background, so those touches do not
		// reach views behind it.
		mTitleHeaderBar.getRl_title().setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
	}

	// 显示运营公告
	private void showNoticePopup() {
		// The notice opens only when the response has at least one popup entry. Only then is
		// SHOW_NOTICE cleared and the login time recorded.
		if (healthIndexResp != null && healthIndexResp.popup != null
				&& healthIndexResp.popup.size() > 0) {
			startActivity(NoticeActivity.actionToActivity(getActivity(),
					healthIndexResp));
			SHOW_NOTICE = false;
			DataConfig.setLatelyLoginTime();
		}
	}

	/**
	 * 初始化公告，图片广告
	 */
	private void initAdvList() {
		// Runs on every first-page response, so both adapters are created fresh each time and the
		// old header data is dropped.
		fastRoutedapter = new MainFastRoutedapter(getActivity());
		measure_gridview = (MeasureGridView) headView
				.findViewById(R.id.measure_gridview);
		autoImageIndicatorView = (ImageIndicatorView) headView
				.findViewById(R.id.indicate_view);
		autoImageIndicatorView
				.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {

					@Override
					public void OnItemClick(View view, int position) {
						// The position is checked against the current promotion list, which a
						// refresh may have replaced, and a tap outside its range does nothing.
						if (healthIndexResp != null
								&& healthIndexResp.promotion != null
								&& healthIndexResp.promotion.size() > position) {
							Intent intent = TagUtil.getGotoIntent(getActivity(),
									healthIndexResp.promotion.get(position).tag_id,
									healthIndexResp.promotion.get(position).title,
									healthIndexResp.promotion.get(position).resource.id,
									healthIndexResp.promotion.get(position).resource.url);
							if (intent != null) {
								startActivity(intent);
							}
						}
					}
				});

		measure_gridview.setAdapter(fastRoutedapter);
		measure_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = TagUtil.getGotoIntent(getActivity(),
						fastRoutedapter.getItem(position).tag_id, fastRoutedapter.getItem(position).title, fastRoutedapter.getItem(position).id, fastRoutedapter.getItem(position).resource.url);
				if (intent != null) {
					startActivity(intent);
				}
			}
		});

		// Removing before adding keeps headView from being attached twice when a refresh calls
		// this method again.
		mListView.removeHeaderView(headView);
		mListView.addHeaderView(headView);

		// A new adapter per first page; onSuccess still calls removeAll on it afterwards.
		mainHealthyAdapter = new MainHealthyAdapter(getActivity());
		mListView.setAdapter(mainHealthyAdapter);

	}

	/**
	 * A null healthIndexResp (a body that did not parse) leaves the banner and fast routes empty.
	 */
	private void initData() {
		// 停止自动播放
		if (autoBrocastManager != null) {
			// The previous loop is stopped before a new AutoPlayManager is made, so two timers
			// never drive the same indicator view.
			autoBrocastManager.stopCount();
		}
		// 清除数据
		autoImageIndicatorView.clearData();

		if (healthIndexResp != null && healthIndexResp.promotion != null) {
			if(healthIndexResp.promotion != null) {
				// The banner image URLs are collected in promotion order, so banner index i
				// matches promotion.get(i) in the click handler.
				String[] resArray = new String[healthIndexResp.promotion.size()];

				for (int i = 0; i < healthIndexResp.promotion.size(); i++) {
					resArray[i] = healthIndexResp.promotion.get(i).img;
				}
				autoImageIndicatorView.setupLayoutByDrawable(resArray,
						CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
				autoImageIndicatorView.show();

				autoBrocastManager = new AutoPlayManager(autoImageIndicatorView);
				autoBrocastManager.setBroadcastEnable(true);
				// Integer.MAX_VALUE loops keeps the banner cycling for as long as the screen is in
				// use, with both intervals set to 3000 ms.
				autoBrocastManager.setBroadCastTimes(Integer.MAX_VALUE);// loop times
				autoBrocastManager.setBroadcastTimeIntevel(3 * 1000L, 3 * 1000L);
				autoBrocastManager.loop();
			}
		}

		/******************************* FastRout相关 ********************************/
		if (healthIndexResp == null) {
			return;
		}
		// 保证 fast route 分布均匀
		if(healthIndexResp.fast_route_perpage > 4 && healthIndexResp.fast_route_perpage <= 10) {
			// From 5 to 10 routes per page the count is halved into two rows with integer
			// division: 8 gives 4 columns, 10 gives 5 and 5 gives 2.
			measure_gridview.setNumColumns(healthIndexResp.fast_route_perpage / 2);
		} else {
			// Counts of 4 or less, or above 10, are used directly as the column count.
			measure_gridview.setNumColumns(healthIndexResp.fast_route_perpage);
		}

		if (healthIndexResp.fast_route != null) {
			// These items go into the adapter that initAdvList has just created, so a refresh does
			// not duplicate the old routes.
			fastRoutedapter.addAll(healthIndexResp.fast_route);
			measure_gridview.setVisibility(View.VISIBLE);
		} else {
			measure_gridview.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置adapter数据并管理底部提示
	 * 
	 * @param healthIndexResp 本次请求返回的数据
	 */
	private void refreshAdapterData(HealthIndexResp healthIndexResp) {
		// A null response or an empty list sets the footer to its no-more-data text, which is how
		// paging shows that the end has been reached.
		if (healthIndexResp != null) {
			if (healthIndexResp.list != null && healthIndexResp.list.size() > 0) {
				mainHealthyAdapter.addAll(healthIndexResp.list);
			} else {
				mListView.setFootHintViewTextNoMoreData();
			}
		} else {
			mListView.setFootHintViewTextNoMoreData();
		}
	}

	protected void doReq(boolean showDialog) {
		RequestParams params = new RequestParams();
		// LIMIT and the page count come from the base fragment; list_page is kept in step with
		// page by onRefresh, onLoadMore and onSuccess.
		params.put("list_limit", LIMIT);
		params.put("list_page", list_page);

		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.HEALTH_INDEX, params, showDialog);
	}

	@Override
	public void onSuccess(String api, String result, String msg) {
		super.onSuccess(api, result, msg);
		if (api.equals(ApiConfig.HEALTH_INDEX)) {
			HealthIndexResp healthIndexResp = JsonUtil.fromJson(result,
					HealthIndexResp.class);

			// A refresh or page 1 counts as a first page: the shared response field, header and
			// list are rebuilt. Any other page only appends rows.
			if (isRefresh || page == 1) {
				list_page = page;
				this.healthIndexResp = healthIndexResp;

				initAdvList();
				initData();

				// Runs after this.healthIndexResp is set, so showNoticePopup sees this response's
				// popup list.
				if (SHOW_NOTICE) {
					showNoticePopup();
				}

				// Clearing before refreshAdapterData makes a first page replace the rows instead
				// of adding to them.
				mainHealthyAdapter.removeAll();
			}
			// Uses the local response, so later pages add rows without touching the banner, grid
			// or notice data.
			refreshAdapterData(healthIndexResp);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_title_bar_left:
			((WorkMainActivity) getActivity()).rGroup.check(3);
			break;
		case R.id.btn_title_bar_right:
			intent = new Intent(getActivity(), HomeSearchListActivity.class);
			break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The first two list positions are treated as non-item rows (headView and one more), so
		// the adapter index is position - 2. For example, position 2 opens item 0.
		if (position != 0 && position != 1) {
			Intent intent = TagUtil.getGotoIntent(getActivity(),
					mainHealthyAdapter.getItem(position - 2).tag_id,
					mainHealthyAdapter.getItem(position - 2).title,
					mainHealthyAdapter.getItem(position - 2).resource.id,
					mainHealthyAdapter.getItem(position - 2).resource.url);
			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// Resetting page to 1 sends onSuccess into its first-page branch, which rebuilds the
		// header and clears the list.
		page = 1;
		list_page = page;
		doReq(false);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// With isRefresh false and page above 1, onSuccess only appends the returned rows.
		page++;
		list_page = page;
		doReq(false);
	}
}
