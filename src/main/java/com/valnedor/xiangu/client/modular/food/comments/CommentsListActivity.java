/*
 * Shows the paged comments for one item whose id arrives in the launching intent, and lets a
 * logged-in user post a comment with optional pictures. A non-empty "url" extra sets fromHtml,
 * which picks the HTML variant of every list and post endpoint and is passed on to both adapters.
 * List loads go from doReq through onSuccess into refreshAdapterData, with page and isRefresh set
 * by pull-to-refresh and load-more; a successful post clears the input and reloads page 1.
 * Pictures chosen through the chooser dialog return in onActivityResult and are appended to the
 * picture grid, and finish hands the latest comment count back to the caller.
 */
package com.valnedor.xiangu.client.modular.food.comments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.calreria.baseline.framework.meta.ImageListBean;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.AnimUtil;
import com.calreria.baseline.framework.util.DialogUtil;
import com.calreria.baseline.framework.util.ImageUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.SystemManageUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.view.crop.Crop;
import com.calreria.baseline.framework.view.gridview.MeasureGridView;
import com.calreria.baseline.modular.scaleimage.MyScaleImageListActivity;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.CommentsListResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;

public class CommentsListActivity extends BaseTitleListActivity implements View.OnClickListener {

	public static final int MAX_UPLOADER_IMAGES_COUNT = 4;// 上传图片的最大数目

	private CommentsListAdapter adapter;
	private String id;
	private CommentsListResp resp;
	private TextView txt_no_data;
	private TextView txt_sure;
	private MeasureGridView pic_measure_gridview;
	private CommentsListResp commentsResp;
	private CommentsPicListAdapter commentsPicListAdapter;
	private EditText edtTxt_context;
	private boolean fromHtml;
	
	// 重写initViews()创建显示视图以及初始化数据
	@Override
	public void initViews() {
		setContentView(R.layout.comments_list_layout);
		id = getIntent().getStringExtra("id");
		// fromHtml must be settled here, before the picture adapter below is built, because that
		// adapter receives it at construction.
		if(!StringUtil.isEmpty(getIntent().getStringExtra("url"))){
			fromHtml = true;
		}
		txt_sure = (TextView) findViewById(R.id.txt_sure);
		pic_measure_gridview = (MeasureGridView) findViewById(R.id.pic_measure_gridview);
		edtTxt_context = (EditText) findViewById(R.id.edtTxt_context);
		txt_no_data = (TextView) findViewById(R.id.txt_no_data);
		txt_sure.setOnClickListener(this);
		setupBaseListView(true, true);
		setTitle("评论");
		
		commentsPicListAdapter = new CommentsPicListAdapter(this,id,fromHtml);
		// Seeds the picture grid with one entry flagged disableLoader, which acts as the
		// add-picture cell: clicking it opens the chooser dialog instead of the viewer.
		// refreshContent restores this same single entry after a post.
		ImageListBean.ImageBean bean = new ImageListBean.ImageBean();
		bean.disableLoader = true;
		commentsPicListAdapter.add(bean);
		pic_measure_gridview.setAdapter(commentsPicListAdapter);
		pic_measure_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Real pictures open the full-screen viewer at the tapped position; the
				// disableLoader cell opens the chooser, whose result comes back through
				// onActivityResult.
				if (!commentsPicListAdapter.getItem(position).disableLoader) {
					Intent intent = new Intent(CommentsListActivity.this, MyScaleImageListActivity.class);
					intent.putExtra("data", commentsPicListAdapter.getShowPathList(position));
					CommentsListActivity.this.startActivity(intent);
					AnimUtil.startActivityAnim(CommentsListActivity.this, 1);
				} else {
					DialogUtil.showChoosePicDialog(CommentsListActivity.this,view);
				}
			}
		});
		doReq();				
	}

	private void doReq() {
		RequestParams requestParams = new RequestParams();
		// id must be a decimal integer string, because Integer.parseInt throws
		// NumberFormatException for a missing or non-numeric extra.
		requestParams.put("id", Integer.parseInt(id));
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		// The token is sent only when a complete login record exists; otherwise the list is
		// requested without it.
		if (userResp != null && userResp.user != null && userResp.token != null) {
			requestParams.put("token", userResp.token);
		}
		requestParams.put("page", page);
		if(fromHtml){
			sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.COOKBOOK_HTML_COMMENTS, requestParams, false);
		}else{
			sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.COOKBOOK_COMMENTS, requestParams, false);
		}		
	}

	private void doReqAddComment() {
		RequestParams requestParams = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		// Posting requires login: without a token the login dialog is shown and nothing is sent,
		// before the text is even checked.
		if (userResp != null && userResp.user != null && userResp.token != null) {
			requestParams.put("token", userResp.token);
		}else{
			TagUtil.showLoginDalog(this);
			return;
		}	
		
		// Empty text stops the post with a toast, even when pictures have been added.
		if(StringUtil.isEmpty((edtTxt_context.getText().toString()))){
			ToastUtil.shortShow("请说点什么吧~");
			return;
		}
		
		requestParams.put("id", Integer.parseInt(id));
		requestParams.put("comment", edtTxt_context.getText().toString());
		// pic_list is added only when the picture adapter reports a non-empty value, so a
		// text-only comment sends no pic_list field.
		String pic_list = commentsPicListAdapter.getPicList();
		if(!StringUtil.isEmpty(pic_list)){
			requestParams.put("pic_list", pic_list);
		}
		if(fromHtml){
			sendRequest(HttpUtils.HttpMethod.POST, ApiConfig.COOKBOOK_HTML_ADDCOMMENT, requestParams, true);
		}else{
			sendRequest(HttpUtils.HttpMethod.POST, ApiConfig.COOKBOOK_ADDCOMMENT, requestParams, true);
		}		
	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		if (url.equals(ApiConfig.COOKBOOK_COMMENTS)||url.equals(ApiConfig.COOKBOOK_HTML_COMMENTS)) {
			resp = JsonUtil.fromJson(result, CommentsListResp.class);
			refreshAdapterData(resp);
		}else if(url.equals(ApiConfig.COOKBOOK_ADDCOMMENT)||url.equals(ApiConfig.COOKBOOK_HTML_ADDCOMMENT)){
			// After a successful post the input and pictures are reset, and the list reloads from
			// page 1 with isRefresh set, so the new comment shows and the old rows are cleared.
			refreshContent();
			ToastUtil.shortShow(message);
			isRefresh = true;
			page = 1;
			doReq();
		}

	}

	private void refreshContent(){
		commentsPicListAdapter.removeAll();
		ImageListBean.ImageBean bean = new ImageListBean.ImageBean();
		bean.disableLoader = true;
		commentsPicListAdapter.add(bean);
		edtTxt_context.setText("");
	}

	private void refreshAdapterData(CommentsListResp resp) {
		// Rows are cleared for a first page or a refresh, while a load-more page is appended.
		// Example: a load-more for page 3 that returns an empty comment_list keeps the rows
		// already shown and switches the footer to no more data.
		if (page == 1) {
			adapter.removeAll();
		}
		if (isRefresh) {
			adapter.removeAll();
		}
		commentsResp = resp;
		if (resp != null) {
			if (resp.comment_list != null && resp.comment_list.size() > 0) {
				adapter.addAll(resp.comment_list);
			} else {
				mListView.setFootHintViewTextNoMoreData();
			}
		} else {
			mListView.setFootHintViewTextNoMoreData();
		}
		// The empty hint replaces the list only when no rows remain after this response, so an
		// empty later page does not hide earlier results.
		if (adapter.getCount() <= 0) {
			txt_no_data.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			txt_no_data.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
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
		// Load-more leaves isRefresh false so refreshAdapterData appends, and it advances page by
		// one before requesting.
		isRefresh = false;
		page += 1;
		doReq();
	}

	@Override
	public void setAdapter() {
		// The list adapter gets fromHtml so that its like and unlike requests go to the matching
		// endpoints.
		adapter = new CommentsListAdapter(this,fromHtml);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_sure:
			SystemManageUtil.showSoftInput(this);
			doReqAddComment();
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		// The count from the latest parsed list response is returned with RESULT_OK. If none was
		// parsed, no result is set and the caller gets the default RESULT_CANCELED.
		if (resp != null) {
			intent.putExtra("count", resp.count);

			setResult(Activity.RESULT_OK, intent);
		}
		super.finish();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For Crop.REQUEST_CAMERA the picture is read from Crop.IMAGE_CAPTURE_URI rather than from
		// the intent. For 1002 the URI comes from data.getData().
		if (requestCode == Crop.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
			addPicToAdapter(Crop.IMAGE_CAPTURE_URI);
		} else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
			addPicToAdapter(data.getData());
		}
	}

	private void addPicToAdapter(Uri data) {
		ImageListBean.ImageBean bean = new ImageListBean.ImageBean();
		// The picked URI is resolved to an absolute file path, and that path is what the new grid
		// entry stores.
		bean.path = ImageUtil.getImageAbsolutePath(this, data);
		commentsPicListAdapter.add(bean);

	}
}
