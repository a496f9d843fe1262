/*
 * Builds its refresh header and load-more footer in code and drives both from raw touch deltas. A
 * drag at the top grows the header's height, and a drag at the bottom grows the footer content's
 * bottom margin. On release each is compared with its threshold to start a request or snap back.
 * The flags mPullRefreshing, mPullLoading and mNoMoreData are shared by touch handling, the scroll
 * callback and the public stop methods, and startLoadMore checks them so a load never starts while
 * either request is running.
 */
package com.calreria.baseline.framework.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 列表顶部固定有一个刷新头（position 0），底部有一个“加载更多”尾：
 * 在顶端下拉超过头部高度后松手调用 onRefresh；在底端上拉超过 50dp 后松手、点击尾部、
 * 或滚动停在最后一项时调用 onLoadMore。请求结束后由调用方 stopRefresh / stopLoadMore。
 * setFootHintViewTextNoMoreData 后不再加载更多，直到下一次下拉刷新。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新、加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this before it is applied, so a 90 px drag moves the header or
	 * footer by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final String HEADER_NORMAL = "下拉刷新";
	private static final String HEADER_READY = "松开刷新数据";
	private static final String LOADING = "正在加载...";
	private static final String FOOTER_NORMAL = "查看更多";
	private static final String FOOTER_READY = "松开载入更多";
	private static final String FOOTER_NO_MORE = "没有更多数据了";

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;
	/**
	 * -1 means no gesture is in progress; it is reset on release so the next gesture starts a
	 * fresh delta.
	 */
	private float mLastY = -1;

	private final LinearLayout mHeaderView;
	private final LinearLayout mHeaderContent;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final ProgressBar mHeaderProgress;
	/**
	 * 60 dp: the header content's full height and the pull distance that arms a refresh.
	 */
	private final int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private final LinearLayout mFooterView;
	private final LinearLayout mFooterContent;
	private final TextView mFooterHint;
	private final ProgressBar mFooterProgress;
	/**
	 * 50 dp of footer margin is needed to arm a load.
	 */
	private final int mPullLoadDelta;
	private boolean mIsFooterReady = false;
	/**
	 * Off by default: the footer content is hidden and no load starts until
	 * setPullLoadEnable(true).
	 */
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mNoMoreData = false;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers this view as the real scroll listener; the overridden setOnScrollListener only
		// stores the caller's listener, which these callbacks forward to.
		super.setOnScrollListener(this);
		float density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);
		mPullLoadDelta = (int) (50 * density);

		// 刷新头：mHeaderView 的高度即露出的高度，内容贴底；套一层外壳，因 ListView 把高 0 的头按内容全高量
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		// Starts at height 0, hidden; its height later changes only through
		// setHeaderVisibleHeight, which floors it at 0.
		mHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderContent.addView(mHeaderProgress, new LinearLayout.LayoutParams((int) (30 * density), (int) (30 * density)));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		texts.setPadding((int) (10 * density), 0, 0, 0);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(HEADER_NORMAL);
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		texts.addView(mHeaderHint);
		texts.addView(mHeaderTime);
		mHeaderContent.addView(texts);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		LinearLayout headerWrapper = new LinearLayout(context);
		headerWrapper.addView(mHeaderView);
		// Added as a non-selectable header, so it takes position 0 and counts in
		// getHeaderViewsCount.
		addHeaderView(headerWrapper, null, false);

		// 加载更多尾：上拉时内容的下边距变大
		mFooterView = new LinearLayout(context);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		int padding = (int) (10 * density);
		mFooterContent.setPadding(padding, padding, padding, padding);
		mFooterProgress = new ProgressBar(context);
		mFooterProgress.setVisibility(View.GONE);
		mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
		mFooterHint = new TextView(context);
		mFooterHint.setText(FOOTER_NORMAL);
		mFooterHint.setPadding(padding, 0, 0, 0);
		mFooterContent.addView(mFooterHint);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Hidden until pull-load is enabled; the outer footer view stays in the list either way.
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 加载更多尾只加一次，放在调用方的尾部之前
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/** 开关下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE rather than GONE keeps the content's layout size while pull-to-refresh is off.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 开关加载更多；关闭时隐藏尾部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling also clears the loading flag and resets the footer text.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			updateFooterState(false);
			mFooterContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterContent.setOnClickListener(null);
			// setOnClickListener(null) alone leaves the view clickable, so clickability is turned
			// off explicitly.
			mFooterContent.setClickable(false);
		}
	}

	/** 结束刷新，收起刷新头 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running, so repeated calls have no effect.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(HEADER_NORMAL);
			setHeaderVisibleHeight(0);
		}
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			updateFooterState(false);
		}
	}

	/** 刷新头上显示的最近更新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	/** 没有更多数据：尾部显示提示，不再加载更多，直到下一次下拉刷新 */
	public void setFootHintViewTextNoMoreData() {
		mNoMoreData = true;
		// While a load runs the footer keeps its loading text; the no-more text appears at the
		// next updateFooterState, such as from stopLoadMore.
		if (!mPullLoading) {
			updateFooterState(false);
		}
	}

	private void updateFooterState(boolean ready) {
		// Text priority is loading, then no more data, then the ready or normal hint.
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		if (mPullLoading) {
			mFooterHint.setText(LOADING);
		} else if (mNoMoreData) {
			mFooterHint.setText(FOOTER_NO_MORE);
		} else {
			mFooterHint.setText(ready ? FOOTER_READY : FOOTER_NORMAL);
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		// A refresh clears the no-more-data state, so loading more is possible again afterwards.
		mNoMoreData = false;
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText(LOADING);
		// Holds the header open at its full height while the refresh runs.
		setHeaderVisibleHeight(mHeaderHeight);
		if (!mPullLoading) {
			updateFooterState(false);
		}
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Any one of these conditions makes the call a no-op, so the touch, click and scroll
		// triggers can all call it.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing || mNoMoreData) {
			return;
		}
		mPullLoading = true;
		updateFooterState(false);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderVisibleHeight() {
		// The header view's layout height is the only record of how far it is pulled.
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		mFooterContent.setLayoutParams(lp);
	}

	private boolean atBottom() {
		// getCount includes header and footer views, so this is true once the last footer row is
		// on screen.
		return getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the reference point when no DOWN was seen for this gesture.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header pull applies only at the first position, and only when the header is
			// already open or the finger moves down, so ordinary scrolling is left alone.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶端下拉：露出刷新头
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight ? HEADER_READY : HEADER_NORMAL);
				// Keeps the list pinned to the top while the header grows.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && atBottom()
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 在底端上拉：抬高加载更多尾
				setFooterBottomMargin(getFooterBottomMargin() - (int) (deltaY / OFFSET_RADIO));
				updateFooterState(getFooterBottomMargin() > mPullLoadDelta);
			}
			break;
		default:
			mLastY = -1;
			// On release, a header pulled past 60 dp starts a refresh and stays open; otherwise it
			// snaps closed.
			if (getHeaderVisibleHeight() > 0 && !mPullRefreshing) {
				if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderHeight) {
					startRefresh();
				} else {
					setHeaderVisibleHeight(0);
				}
			}
			if (getFooterBottomMargin() > 0) {
				// Read before the margin is reset: a 70 dp margin starts a load, while 30 dp only
				// restores the hint.
				boolean load = getFooterBottomMargin() > mPullLoadDelta;
				setFooterBottomMargin(0);
				if (load) {
					startLoadMore();
				} else if (!mPullLoading) {
					updateFooterState(false);
				}
			}
			break;
		}
		// The ListView still receives every event, so normal scrolling and clicks continue
		// alongside the pull handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在最后一项（尾部可见）时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null && getCount() > getHeaderViewsCount()
				+ getFooterViewsCount() && atBottom()) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
