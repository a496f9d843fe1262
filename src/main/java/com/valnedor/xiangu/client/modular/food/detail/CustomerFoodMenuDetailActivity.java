/*
 * Shows a customer-facing recipe detail page and keeps its like, collect, share and comment-like
 * counts in step with the server. initViews reads the recipe id from the intent and sends the
 * detail request. onSuccess parses that response into bookDetailBean, and initData rebuilds every
 * section of the page from it. Each user action in onClick sends its own request. Its success
 * branch in onSuccess changes the flags and counts in bookDetailBean in place and calls initData
 * again to redraw. onActivityResult reloads the page after the comment list returns and records a
 * share after the share screen reports one.
 */
package com.valnedor.xiangu.client.modular.food.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleActivity;
import com.calreria.baseline.framework.meta.ImageListBean;
import com.calreria.baseline.framework.meta.ImageListBean.ImageBean;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.AnimUtil;
import com.calreria.baseline.framework.util.DateUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.SystemManageUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.util.ViewUtil;
import com.calreria.baseline.framework.view.ExpandTextviewUtil;
import com.calreria.baseline.framework.view.pulltozoomview.PullToZoomScrollViewEx;
import com.calreria.baseline.modular.scaleimage.MyScaleImageListActivity;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.CookBookCollectedResp;
import com.valnedor.xiangu.client.meta.CookBookDetailResp;
import com.valnedor.xiangu.client.meta.CookBookDetailResp.CookBookDetailBean;
import com.valnedor.xiangu.client.meta.CookBookLikeResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.share.ShareActivity;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * 顾客 菜谱详情
 */
public class CustomerFoodMenuDetailActivity extends BaseTitleActivity implements OnClickListener {

	private PullToZoomScrollViewEx scroll_view;
	private ImageView imgView_food_menu_head_pic, img_menu_user_pic;

	private TextView txt_food_menu_nav_comment, txt_food_menu_nav_share, txt_food_menu_nav_zan,
	        txt_food_menu_nav_collection;

	private LinearLayout ll_edit_menu_add, ll_edit_menu_step, ll_menu_comment,ll_menu_tools;
	/**
	 * The loaded recipe. It stays null until the detail request succeeds. The action handlers then
	 * change its flags and counts directly, so it holds the state the page currently shows.
	 */
	private CookBookDetailBean bookDetailBean;
	/**
	 * Recipe id taken from the intent extra "id". Every request runs it through Integer.parseInt,
	 * so a missing or non-numeric extra throws a NumberFormatException when the first request is
	 * built.
	 */
	private String id;
	/**
	 * Index into comment_list of the comment whose like box was tapped last. The comment-like
	 * success branches in onSuccess read it to know which comment to update. It is -1 until a box
	 * is tapped.
	 */
	private int currentPosition=-1;
	@Override
	public void initViews() {
		setContentView(R.layout.customer_food_menu_activity);
		id = getIntent().getStringExtra("id");
		imgView_food_menu_head_pic = (ImageView) findViewById(R.id.imgView_food_menu_head_pic);
		img_menu_user_pic = (ImageView) findViewById(R.id.img_menu_user_pic);
		ll_edit_menu_add = (LinearLayout) findViewById(R.id.ll_edit_menu_add);
		ll_edit_menu_step = (LinearLayout) findViewById(R.id.ll_edit_menu_step);
		ll_menu_comment = (LinearLayout) findViewById(R.id.ll_menu_comment);
		ll_menu_tools= (LinearLayout) findViewById(R.id.ll_menu_tools);
		imgView_food_menu_head_pic = (ImageView) findViewById(R.id.imgView_food_menu_head_pic);
		imgView_food_menu_head_pic = (ImageView) findViewById(R.id.imgView_food_menu_head_pic);
		imgView_food_menu_head_pic = (ImageView) findViewById(R.id.imgView_food_menu_head_pic);

		// Only the add-ingredients button is wired here. The nav-bar listeners are attached in
		// initData, after bookDetailBean exists, because their branches in onClick read it.
		findViewById(R.id.txt_edit_menu_add_food).setOnClickListener(this);

		doReq();
	}

	/**
	 * Loads the recipe. The token is added only when user and token are both present, so a
	 * logged-out visitor still gets the detail, just without a token.
	 */
	private void doReq() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("id", Integer.parseInt(id));
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			requestParams.put("token", userResp.token);
		}
		// Sent as a GET. The other requests use an overload that also takes a loading message.
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.COOKBOOK_DETAIL, requestParams, true);
	}

	// 收藏配料表
	private void doCollectIngredients() {
		// Adding the ingredients to the food library needs a full login. Without one, the login
		// dialog is shown and no request is sent.
		RequestParams requestParams = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			requestParams.put("token", userResp.token);
			requestParams.put("id", Integer.parseInt(id));
			sendRequest(ApiConfig.COOKBOOK_COLLECTINGREDIENTS, requestParams, true, "加载中...");
		} else {
			TagUtil.showLoginDalog(this);
		}
	}

	// 收藏菜谱
	private void doCollect() {
		// Same login rule as doCollectIngredients. Like, unlike and share send their request even
		// without a token, but collect does not.
		RequestParams requestParams = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			requestParams.put("token", userResp.token);
			requestParams.put("id", Integer.parseInt(id));
			sendRequest(ApiConfig.COOKBOOK_COLLECT, requestParams, true, "加载中...");
		} else {
			TagUtil.showLoginDalog(this);
		}
	}

	// 分享菜谱
	private void doShare() {
		// Only called from onActivityResult after the share screen returns its share code. The
		// token is optional here.
		RequestParams requestParams = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			requestParams.put("token", userResp.token);
		}
		requestParams.put("id", Integer.parseInt(id));
		sendRequest(ApiConfig.COOKBOOK_SHARE, requestParams, true, "加载中...");
	}

	// 取消收藏菜谱
	private void doUnCollect() {
		// Removes the recipe from the user's collection. It needs login in the same way as
		// doCollect, and its success branch lowers collection_count by one.
		RequestParams requestParams = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			requestParams.put("token", userResp.token);
			requestParams.put("id", Integer.parseInt(id));
			sendRequest(ApiConfig.COOKBOOK_UNCOLLECT, requestParams, true, "加载中...");
		} else {
			TagUtil.showLoginDalog(this);
		}
	}

	// 取消点赞菜谱
	private void doUnlike() {
		// Sends the unlike request with or without a token. onSuccess only lowers like_count when
		// the response reports liked as 0.
		RequestParams requestParams = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			requestParams.put("token", userResp.token);
		}
		requestParams.put("id", Integer.parseInt(id));
		sendRequest(ApiConfig.COOKBOOK_UNLIKE, requestParams, true, "加载中...");
	}

	// 点赞菜谱
	private void doLike() {
		// Sends the like request with or without a token. onSuccess only raises like_count when
		// the response reports liked as 1.
		RequestParams requestParams = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			requestParams.put("token", userResp.token);
		}
		requestParams.put("id", Integer.parseInt(id));
		sendRequest(ApiConfig.COOKBOOK_LIKE, requestParams, true, "加载中...");
	}

	/**
	 * The parameter hides the recipe id field, so this sends the comment's id. The matching
	 * success branch finds the comment through currentPosition, not through this id.
	 */
	private void doUnLikeComment(String id) {
		RequestParams requestParams = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			requestParams.put("token", userResp.token);
		}
		requestParams.put("id", Integer.parseInt(id));
		sendRequest(ApiConfig.COOKBOOK_UNLIKECOMMENT, requestParams, true, "取消点赞中...");
	}

	/**
	 * Same as doUnLikeComment but for liking, again with the comment's own id.
	 */
	private void doLikeComment(String id) {
		RequestParams requestParams = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			requestParams.put("token", userResp.token);
		}
		requestParams.put("id", Integer.parseInt(id));
		sendRequest(ApiConfig.COOKBOOK_LIKECOMMENT, requestParams, true, "点赞中...");
	}

	/**
	 * Redraws the whole page from bookDetailBean and runs again after every successful action.
	 * Each list container is emptied with removeAllViews before rows are added, so repeated calls
	 * do not pile up duplicate rows. The tips views are only ever made visible here, never hidden
	 * again.
	 */
	private void initData() {
		if (!StringUtil.isEmpty(bookDetailBean.tips)) {
			findViewById(R.id.txt_tips).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_tips_info).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txt_tips_info)).setText(bookDetailBean.tips);
		}
		// The nav-bar views are looked up and their listeners set again on each redraw. Both the
		// text and its surrounding layout send clicks to onClick.
		txt_food_menu_nav_zan = (TextView) findViewById(R.id.txt_food_menu_nav_zan);
		txt_food_menu_nav_zan.setText(bookDetailBean.like_count + "");
		txt_food_menu_nav_zan.setOnClickListener(this);
		findViewById(R.id.rl_food_menu_nav_zan).setOnClickListener(this);
		// Only liked == 1 shows the "on" icon; any other value shows the plain one. The icon sits
		// to the left of the count with 5dp padding.
		if (bookDetailBean.liked == 1) {
			ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_LEFT, txt_food_menu_nav_zan, getResources().getDrawable(
			        R.drawable.ic_food_menu_nav_zan_on), SystemManageUtil.dip2px(this, 5));
		} else {
			ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_LEFT, txt_food_menu_nav_zan, getResources().getDrawable(
			        R.drawable.ic_food_menu_nav_zan), SystemManageUtil.dip2px(this, 5));
		}

		// 菜谱收藏
		txt_food_menu_nav_collection = (TextView) findViewById(R.id.txt_food_menu_nav_collection);
		txt_food_menu_nav_collection.setText(bookDetailBean.collection_count + "");
		txt_food_menu_nav_collection.setOnClickListener(this);
		findViewById(R.id.rl_food_menu_nav_collection).setOnClickListener(this);
		// Same icon rule for the collected state.
		if (bookDetailBean.collected == 1) {
			ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_LEFT, txt_food_menu_nav_collection, getResources()
			        .getDrawable(R.drawable.ic_food_menu_nav_collection_on), SystemManageUtil.dip2px(this, 5));
		} else {
			ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_LEFT, txt_food_menu_nav_collection, getResources()
			        .getDrawable(R.drawable.ic_food_menu_nav_collection), SystemManageUtil.dip2px(this, 5));
		}

		// 菜谱评论
		txt_food_menu_nav_comment = (TextView) findViewById(R.id.txt_food_menu_nav_comment);
		txt_food_menu_nav_comment.setOnClickListener(this);
		txt_food_menu_nav_comment.setText(bookDetailBean.comment_count + "");
		findViewById(R.id.rl_food_menu_nav_comment).setOnClickListener(this);

		// 菜谱分享
		txt_food_menu_nav_share = (TextView) findViewById(R.id.txt_food_menu_nav_share);
		txt_food_menu_nav_share.setOnClickListener(this);
		txt_food_menu_nav_share.setText(bookDetailBean.share_count + "");
		findViewById(R.id.rl_food_menu_nav_share).setOnClickListener(this);

		CscImageLoaderUtils.displayImage(bookDetailBean.cover, imgView_food_menu_head_pic,
		        CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		// Tapping the cover opens the image viewer with a one-image list holding the cover path.
		imgView_food_menu_head_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CustomerFoodMenuDetailActivity.this, MyScaleImageListActivity.class);
				ImageListBean stepImages = new ImageListBean();
				ImageBean imageBean = new ImageBean();
				imageBean.path = bookDetailBean.cover;
				stepImages.imageBean.add(imageBean);
				intent.putExtra("data", stepImages);
				startActivity(intent);
				AnimUtil.startActivityAnim(CustomerFoodMenuDetailActivity.this, 1);
			}
		});

		((TextView) findViewById(R.id.txt_menu_title)).setText(bookDetailBean.title);
		ExpandTextviewUtil expandTextviewUtil = new ExpandTextviewUtil(CustomerFoodMenuDetailActivity.this,
		        ((TextView) findViewById(R.id.txt_menu_info)), ((TextView) findViewById(R.id.txt_expand)), 3);
		((TextView) findViewById(R.id.txt_menu_user_time))
		        .setText(DateUtil.formatDate(DateUtil.getTimeStampNowTime(bookDetailBean.created_at)));
		((TextView) findViewById(R.id.txt_menu_info)).setText(bookDetailBean.description);
		// The author's avatar and name become visible only when the recipe carries a user.
		// Otherwise they keep the visibility set in the layout.
		if (bookDetailBean.user != null) {
			img_menu_user_pic.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txt_menu_user_name)).setVisibility(View.VISIBLE);
			CscImageLoaderUtils.displayImage(bookDetailBean.user.avatar, img_menu_user_pic,
			        CscImageLoaderUtils.LOADING_HEAD_DISPLAY_OPTIONS);
			((TextView) findViewById(R.id.txt_menu_user_name)).setText(bookDetailBean.user.name);
		}
		((TextView) findViewById(R.id.txt_menu_grade)).setText("难度：" + bookDetailBean.difficult);
		((TextView) findViewById(R.id.txt_menu_time)).setText("烹饪时长：" + bookDetailBean.elapsed_time);

		// One inflated row per ingredient, showing its name and its value text.
		ll_edit_menu_add.removeAllViews();
		if (null != bookDetailBean.ingredient_list && bookDetailBean.ingredient_list.size() > 0) {
			for (int i = 0; i < bookDetailBean.ingredient_list.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_customer_food_menu_food, null);
				((TextView) view.findViewById(R.id.txt_food_name)).setText(bookDetailBean.ingredient_list.get(i).ingredient_name);
				((TextView) view.findViewById(R.id.txt_food_weight)).setText(bookDetailBean.ingredient_list.get(i).value);
				ll_edit_menu_add.addView(view);
			}
		}

		// One row per step, numbered from 1. For example, the first entry is shown as "1. "
		// followed by its description.
		ll_edit_menu_step.removeAllViews();
		if (null != bookDetailBean.step_list && bookDetailBean.step_list.size() > 0) {
			for (int i = 0; i < bookDetailBean.step_list.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.item_customer_food_menu_add_step, null);
				((TextView) view.findViewById(R.id.txt_food_step_name)).setText((i + 1) + ". "
				        + bookDetailBean.step_list.get(i).description);
				// A step image is shown only when img is not empty. Its url is stored as the view
				// tag so the click handler can tell which image was tapped.
				if (!StringUtil.isEmpty(bookDetailBean.step_list.get(i).img)) {
					ImageView imageView = (ImageView) view.findViewById(R.id.imgView_food_step_pic);
					imageView.setVisibility(View.VISIBLE);
					imageView.setTag(bookDetailBean.step_list.get(i).img);
					CscImageLoaderUtils.displayImage(bookDetailBean.step_list.get(i).img, imageView,
					        CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(CustomerFoodMenuDetailActivity.this,
							        MyScaleImageListActivity.class);
							// Collects every non-empty step image in step order and marks as
							// currentChoose each one whose path equals the tapped view's tag.
							// Example: steps 1 and 3 have images and step 3 is tapped, so the
							// viewer gets two images with the second one marked.
							ImageListBean stepImages = new ImageListBean();
							// 遍历图片列表
							for (int i = 0; i < bookDetailBean.step_list.size(); i++) {
								// 判断是否为空
								if (!StringUtil.isEmpty(bookDetailBean.step_list.get(i).img)) {
									ImageBean imageBean = new ImageBean();
									imageBean.path = bookDetailBean.step_list.get(i).img;
									stepImages.imageBean.add(imageBean);
									if (view.getTag().equals(imageBean.path)) {
										imageBean.currentChoose = true;
									}
								}
							}
							intent.putExtra("data", stepImages);
							startActivity(intent);
							AnimUtil.startActivityAnim(CustomerFoodMenuDetailActivity.this, 1);
						}
					});
				}
				ll_edit_menu_step.addView(view);
			}
		}

		ll_menu_comment.removeAllViews();
		if (null != bookDetailBean.comment_list && bookDetailBean.comment_list.size() > 0) {
			for (int i = 0; i < bookDetailBean.comment_list.size(); i++) {
				final View view = LayoutInflater.from(this).inflate(R.layout.item_customer_food_menu_comment, null);
				// The comment's index is kept as the row tag so the like listener can recover it
				// later.
				view.setTag(i);
				ImageView imgView_food_menu_comment_head_pic = (ImageView) view
				        .findViewById(R.id.imgView_food_menu_comment_head_pic);
				
				((TextView)view.findViewById(R.id.txt_food_menu_comment_user_name)).setText(bookDetailBean.comment_list.get(i).author);
				((TextView)view.findViewById(R.id.txt_food_menu_comment_time)).setText(bookDetailBean.comment_list.get(i).time);
				((TextView)view.findViewById(R.id.txt_food_menu_comment_content)).setText(bookDetailBean.comment_list.get(i).content);
				if (bookDetailBean.comment_list.get(i).user != null){
					CscImageLoaderUtils.displayImage(bookDetailBean.comment_list.get(i).user.avatar,
					        imgView_food_menu_comment_head_pic,CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
				}
		        final	CheckBox checkbox_food_menu_comment_zan = (CheckBox) view.findViewById(R.id.checkbox_food_menu_comment_zan);
				checkbox_food_menu_comment_zan.setVisibility(View.VISIBLE);
				checkbox_food_menu_comment_zan.setText("" + bookDetailBean.comment_list.get(i).like_count);
				// The request is chosen from the stored liked flag, not from the checkbox's own
				// state. After a successful response, initData redraws the box from the updated
				// flag.
				checkbox_food_menu_comment_zan.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 找到当前这个checkbox的索引位置
						currentPosition= (Integer) view.getTag();
						if (bookDetailBean.comment_list.get(currentPosition).liked == 0) {
							doLikeComment(bookDetailBean.comment_list.get(currentPosition).id);
						} else {
							doUnLikeComment(bookDetailBean.comment_list.get(currentPosition).id);
						}
					}
				});
				// 判断当前是被点赞还是未被点赞
				if (bookDetailBean.comment_list.get(i).liked == 0) {

					checkbox_food_menu_comment_zan.setChecked(false);
				} else {
					checkbox_food_menu_comment_zan.setChecked(true);
				}
				// At most three comment rows are added. On the third one (index 2), the "more"
				// link is shown inside that row and the loop stops. Example: with 5 comments, rows
				// 0–2 appear and the link opens the full comment list.
				if(i==2){
					View more_line_view=(TextView)view.findViewById(R.id.txt_food_menu_comment_more);
					((TextView) view.findViewById(R.id.txt_food_menu_comment_more)).setVisibility(View.VISIBLE);
					findViewById(R.id.txt_food_menu_comment_more_div).setVisibility(View.VISIBLE);
					more_line_view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent= TagUtil.getGotoIntent(CustomerFoodMenuDetailActivity.this,
									TagUtil.COMMENTS_LIST, "评论", id, "");
							if(intent!=null){
								startActivity(intent);
							}
						}
					});
					ll_menu_comment.addView(view);
					break;
				}
				ll_menu_comment.addView(view);
			}
		}else{
			// With no comments, one placeholder row is shown. Everything in it is hidden except
			// the "more" text, which becomes a prompt to comment and opens the comment list.
			View view = LayoutInflater.from(this).inflate(R.layout.item_customer_food_menu_comment, null);
			view.findViewById(R.id.txt_food_menu_comment_user_name).setVisibility(View.GONE);
			view.findViewById(R.id.txt_food_menu_comment_time).setVisibility(View.GONE);
			view.findViewById(R.id.txt_food_menu_comment_content).setVisibility(View.GONE);
			view.findViewById(R.id.txt_food_menu_comment_div).setVisibility(View.GONE);
			view.findViewById(R.id.imgView_food_menu_comment_head_pic).setVisibility(View.GONE);
			TextView no_line_view=(TextView)view.findViewById(R.id.txt_food_menu_comment_more);
			no_line_view.setText("还没有评论哟，去评论吧！");
			no_line_view.setVisibility(View.VISIBLE);
			no_line_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = TagUtil.getGotoIntent(CustomerFoodMenuDetailActivity.this,
							TagUtil.COMMENTS_LIST, "评论", id, "");
					if(intent!=null){
						startActivity(intent);
					}
				}
			});
			ll_menu_comment.addView(view);
		}
		
		
		// One row per product. index is captured as final so each detail link opens the HTML_URL
		// target with its own product's title and resource_id.
		ll_menu_tools.removeAllViews();
		if (null != bookDetailBean.product_list && bookDetailBean.product_list.size() > 0) {
			for (int i = 0; i < bookDetailBean.product_list.size(); i++) {
				final int index = i;
				View view = LayoutInflater.from(this).inflate(R.layout.customer_food_menu_tools_layout, null);
				((TextView)view.findViewById(R.id.txt_food_menu_tools_user_name)).setText(bookDetailBean.product_list.get(i).title);
				CscImageLoaderUtils.displayImage(bookDetailBean.product_list.get(i).product_img,
				        ((ImageView)view.findViewById(R.id.imgView_edit_menu_tools_pic)),
						CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
				view.findViewById(R.id.txt_food_menu_tools_detail).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent=TagUtil.getGotoIntent(CustomerFoodMenuDetailActivity.this,
								TagUtil.HTML_URL, bookDetailBean.product_list.get(index).title,
								"", bookDetailBean.product_list.get(index).resource_id);
						if(intent!=null){
							startActivity(intent);
						}
					}
				});
				ll_menu_tools.addView(view);
			}
		}
	}

	@Override
	public void onSuccess(String url, String response, String msg) {
		super.onSuccess(url, response, msg);
		if (url.equals(ApiConfig.COOKBOOK_DETAIL)) {
			CookBookDetailResp resp = JsonUtil.fromJson(response, CookBookDetailResp.class);
			// If the detail response has no cookbook, the page is left as it was.
			if (resp != null && resp.cookbook != null) {
				bookDetailBean = resp.cookbook;
				initData();
			}
		} else if (url.equals(ApiConfig.COOKBOOK_COLLECTINGREDIENTS)) {
			ToastUtil.shortShow(msg);
		} else if (url.equals(ApiConfig.COOKBOOK_COLLECT)) {
			ToastUtil.shortShow(msg);
			CookBookCollectedResp resp = JsonUtil.fromJson(response, CookBookCollectedResp.class);
			if (resp != null) {
				// The count changes locally only when the response confirms the new state.
				// Example: collection_count 7 and collected 1 in the response gives 8 and the "on"
				// icon. Any other reply only shows the toast.
				if (resp.collected == 1) {
					bookDetailBean.collection_count = bookDetailBean.collection_count + 1;
					bookDetailBean.collected = resp.collected;
					initData();
				}
			}
		} else if (url.equals(ApiConfig.COOKBOOK_UNCOLLECT)) {
			ToastUtil.shortShow(msg);
			CookBookCollectedResp resp = JsonUtil.fromJson(response, CookBookCollectedResp.class);
			if (resp != null) {
				if (resp.collected == 0) {
					bookDetailBean.collection_count = bookDetailBean.collection_count - 1;
					bookDetailBean.collected = resp.collected;
					initData();
				}
			}
		} else if (url.equals(ApiConfig.COOKBOOK_LIKE)) {
			ToastUtil.shortShow(msg);
			CookBookLikeResp resp = JsonUtil.fromJson(response, CookBookLikeResp.class);
			if (resp != null) {
				if (resp.liked == 1) {
					bookDetailBean.like_count = bookDetailBean.like_count + 1;
					bookDetailBean.liked = resp.liked;
					initData();
				}
			}
		} else if (url.equals(ApiConfig.COOKBOOK_UNLIKE)) {
			ToastUtil.shortShow(msg);
			CookBookLikeResp resp = JsonUtil.fromJson(response, CookBookLikeResp.class);
			if (resp != null) {
				if (resp.liked == 0) {
					bookDetailBean.liked = resp.liked;
					bookDetailBean.like_count = bookDetailBean.like_count - 1;
					initData();
				}
			}
		} else if (url.equals(ApiConfig.COOKBOOK_LIKECOMMENT)) {
			// Comment-like responses update the comment at currentPosition, which is the row
			// tapped last.
			CookBookLikeResp resp = JsonUtil.fromJson(response, CookBookLikeResp.class);
			if (resp != null) {
				if (resp.liked == 1) {
					bookDetailBean.comment_list.get(currentPosition).liked = resp.liked;
					bookDetailBean.comment_list.get(currentPosition).like_count = bookDetailBean.comment_list.get(
					        currentPosition).like_count + 1;
					initData();
				}
			}
		} else if (url.equals(ApiConfig.COOKBOOK_UNLIKECOMMENT)) {
			CookBookLikeResp resp = JsonUtil.fromJson(response, CookBookLikeResp.class);
			if (resp != null) {
				if (resp.liked == 0) {
					bookDetailBean.comment_list.get(currentPosition).liked = resp.liked;
					bookDetailBean.comment_list.get(currentPosition).like_count = bookDetailBean.comment_list.get(
					        currentPosition).like_count - 1;
					initData();
				}
			}
		}else if (url.equals(ApiConfig.COOKBOOK_SHARE)) {
			// The share response is not parsed; a success alone raises share_count by one.
			bookDetailBean.share_count = bookDetailBean.share_count + 1;
			initData();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.txt_edit_menu_add_food:// 添加到食材库
				doCollectIngredients();
				break;
			case R.id.rl_food_menu_nav_zan:
			case R.id.txt_food_menu_nav_zan:// 点赞(喜欢)
				// Toggles the like: a liked recipe sends unlike, anything else sends like.
				if (bookDetailBean.liked == 1) {
					doUnlike();
				} else {
					doLike();
				}
				break;
			case R.id.rl_food_menu_nav_collection:
			case R.id.txt_food_menu_nav_collection:// 收藏
				// Toggles the collection in the same way, using collected.
				if (bookDetailBean.collected == 1) {
					doUnCollect();
				} else {
					doCollect();
				}
				break;
			case R.id.rl_food_menu_nav_comment:
			case R.id.txt_food_menu_nav_comment:// 评论
				// Opens the comment list with request code 1000, which onActivityResult checks
				// for.
				Intent intent = TagUtil.getGotoIntent(CustomerFoodMenuDetailActivity.this, TagUtil.COMMENTS_LIST, "评论", id, "");
				if (intent != null) {
					startActivityForResult(intent, 1000);
				}
				break;
			case R.id.rl_food_menu_nav_share:
			case R.id.txt_food_menu_nav_share:// 分享
			    Bundle bundle= new Bundle();
				// The share picture is added only when the recipe has a cover. The title,
				// description and html link are always added.
				if (bookDetailBean.cover != null) {
					bundle.putString("share_pic", bookDetailBean.cover);
				}
				bundle.putString("share_title", bookDetailBean.title);
				bundle.putString("share_content", bookDetailBean.description);
				bundle.putString("share_url", bookDetailBean.html);
				// The request code matches the result code the share screen returns after a
				// completed share.
				startActivityForResult(ShareActivity.actionToActivity(CustomerFoodMenuDetailActivity.this, bundle),
				        ShareActivity.SHARE_RESULT_REQUEST_CODE);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the comment list returns with code 1000 and RESULT_OK, comment_count is set from
		// the "count" extra (0 if it is absent). doReq then reloads the recipe, which replaces
		// bookDetailBean when it succeeds.
		if(requestCode == 1000 && resultCode == RESULT_OK){
			bookDetailBean.comment_count=data.getIntExtra("count", 0);
			doReq();
		}else if(requestCode==ShareActivity.SHARE_RESULT_REQUEST_CODE&&resultCode==ShareActivity.SHARE_RESULT_REQUEST_CODE){
			doShare();
		}
	}
}
