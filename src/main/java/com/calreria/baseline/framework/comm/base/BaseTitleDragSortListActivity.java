/*
 * Base for title screens whose list rows can be dragged to new positions or swiped away.
 * setupBaseListView finds the DragSortListView, hooks the drop and remove listeners, then calls
 * the subclass's setAdapter. That method must assign baseListAdapter, because both listeners read
 * and change it. Every sendRequest overload adds the "limit" parameter before passing the request
 * to the parent. The page and isRefresh fields are kept for subclasses, but no page value is sent
 * here.
 */
package com.calreria.baseline.framework.comm.base;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.R;
import com.calreria.baseline.framework.net.HttpUtils;
import com.loopj.android.http.RequestParams;
import com.mobeta.android.dslv.DragSortListView;

/**
 * 处理分页机制<br>
 * 在sendReuest（）中添加了limit参数,所有的子类不需要再添加limit了 <br>
 * 需要子类开始请求和重新刷新请求时<br>
 * page须设置为1,isRefresh 设置为 true
 * 
 */
@SuppressWarnings("deprecation")
public abstract class BaseTitleDragSortListActivity extends BaseTitleActivity {
	protected DragSortListView mListView;
	protected BaseListAdapter baseListAdapter;

	protected boolean isRefresh = false;
	protected int page = 1;

	protected static final int LIMIT =BaseDateConfig. LIMIT_COUNT;

	protected void setupBaseListView(boolean pullLoadEnable,
			boolean pullRefreshEnable) {
		mListView = (DragSortListView) findViewById(R.id.drg_listview);
		mListView.setDividerHeight(0);
		mListView.setDropListener(onDrop);
		mListView.setRemoveListener(onRemove);
		setAdapter();

	}

	/**
	 * 使用 setDropListener(onDrop); 拖动移动时间监听事件<br>
	 * 使用setRemoveListener(onRemove); 左右滑动删除监听事件 <br>
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Dropping a row back on its own slot changes nothing, so the adapter is left
			// untouched.
			if (from != to) {
				DragSortListView list = getListView();
				Object item = baseListAdapter.getItem(from);
				baseListAdapter.remove(item);
				// Removing first shifts later rows up, and the item is then inserted at the target
				// index: with A, B, C and a drop from 0 to 2, removal leaves B, C and the insert
				// gives B, C, A.
				baseListAdapter.add(to, item);
				// Keeps the list's checked-row state aligned with the reordered adapter rows.
				list.moveCheckState(from, to);
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			DragSortListView list = getListView();
			Object item = baseListAdapter.getItem(which);
			baseListAdapter.remove(item);
			// Drops the removed row's check state so the rows after it keep theirs.
			list.removeCheckState(which);
		}
	};

	public DragSortListView getListView() {
		return mListView;
	}

	/******************* 需要处理分页的方法 **************************/
	@Override
	protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url,
			RequestParams requestParams) {
		// requestParams must not be null, since put is called on it; the same holds for each
		// overload below.
		requestParams.put("limit", LIMIT);
		super.sendRequest(httpMethod, url, requestParams);
	}

	/**
	 * 需要处理分页的方法
	 */
	@Override
	protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url,
			RequestParams requestParams, boolean showProgressDialog,
			String progressMsg) {
		requestParams.put("limit", LIMIT);
		super.sendRequest(httpMethod, url, requestParams, showProgressDialog,
				progressMsg);
	}

	/**
	 * 需要处理分页的方法
	 */
	@Override
	protected void sendRequest(String url, RequestParams requestParams,
			boolean showProgressDialog) {
		requestParams.put("limit", LIMIT);
		super.sendRequest(url, requestParams, showProgressDialog);
	}

	/**
	 * 需要处理分页的方法
	 */
	@Override
	protected void sendRequest(HttpUtils.HttpMethod httpMethod, String url,
			RequestParams requestParams, boolean showProgressDialog) {
		requestParams.put("limit", LIMIT);
		super.sendRequest(httpMethod, url, requestParams, showProgressDialog);
	}

	/**
	 * 需要处理分页的方法
	 */
	@Override
	protected void sendRequest(String url, RequestParams requestParams) {
		requestParams.put("limit", LIMIT);
		super.sendRequest(url, requestParams);
	}

	/**
	 * 需要处理分页的方法
	 */
	@Override
	protected void sendRequest(String url, RequestParams requestParams,
			boolean showProgressDialog, String proMsg) {
		requestParams.put("limit", LIMIT);
		super.sendRequest(url, requestParams, showProgressDialog, proMsg);
	}

	public abstract void initViews();

	public abstract void setAdapter();

}
