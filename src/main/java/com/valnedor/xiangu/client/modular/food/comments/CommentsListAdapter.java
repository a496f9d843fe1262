/*
 * Binds each comment row: avatar, author, text, reformatted time, like count and state, and an
 * optional picture grid. It also handles liking and unliking from the row's checkbox. A tap
 * records the row in currentPosition and sends a like or unlike request, chosen by the row's liked
 * flag and by fromHtml. onSuccess then updates that same row's liked and like_count and redraws
 * it. Tapping a picture opens the full-screen viewer over all of that comment's pictures.
 */
package com.valnedor.xiangu.client.modular.food.comments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.framework.meta.ImageListBean;
import com.calreria.baseline.framework.util.DateUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.modular.scaleimage.MyScaleImageListActivity;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.CommentsListResp;
import com.valnedor.xiangu.client.meta.CookBookLikeResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

public class CommentsListAdapter extends BaseListAdapter<CommentsListResp.CommentList> {
	
	/**
	 * Index of the row whose like or unlike request was sent last. It stays -1 until the first tap
	 * and is read again in onSuccess, so only one pending toggle is tracked at a time.
	 */
	private int currentPosition = -1;
	private boolean fromHtml;
	
	public CommentsListAdapter(Context context,boolean fromHtml) {
		super(context);
		this.fromHtml = fromHtml;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CommentsListResp.CommentList info = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_customer_food_menu_comment_list_layout, parent, false);
			viewHolder.measure_gridview = (GridView) convertView.findViewById(R.id.measure_gridview);
			viewHolder.txt_food_menu_comment_user_name = (TextView) convertView.findViewById(R.id.txt_food_menu_comment_user_name);
			viewHolder.txt_food_menu_comment_time = (TextView) convertView.findViewById(R.id.txt_food_menu_comment_time);
			viewHolder.txt_food_menu_comment_content = (TextView) convertView.findViewById(R.id.txt_food_menu_comment_content);
			viewHolder.checkbox_food_menu_comment_zan = (CheckBox) convertView.findViewById(R.id.checkbox_food_menu_comment_zan);
			viewHolder.imgView_food_menu_comment_head_pic = (ImageView) convertView.findViewById(R.id.imgView_food_menu_comment_head_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CscImageLoaderUtils.displayImage(info.user.avatar, viewHolder.imgView_food_menu_comment_head_pic, CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
		viewHolder.txt_food_menu_comment_user_name.setText(info.author);
		viewHolder.txt_food_menu_comment_content.setText(info.content);
		viewHolder.checkbox_food_menu_comment_zan.setText(info.like_count + "");
		// The checked state is set in both branches because a recycled row still carries the
		// previous row's state.
		if(info.liked == 0){
			viewHolder.checkbox_food_menu_comment_zan.setChecked(false);
		}else{
			viewHolder.checkbox_food_menu_comment_zan.setChecked(true);
		}
		// A fresh listener on each bind captures this row's position. The request direction comes
		// from the item's liked value at tap time, not from the checkbox's own toggled state.
		viewHolder.checkbox_food_menu_comment_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				currentPosition = position;
				if(getItem(currentPosition).liked == 0){
					doLike(getItem(position).id);
				}else{
					doUnlike(getItem(position).id);
				}
			}
		});
		// time is parsed and written back in the same pattern, so it always displays as yyyy-MM-dd
		// HH:mm.
		viewHolder.txt_food_menu_comment_time.setText(DateUtil.formatDate(DateUtil.parseDate(info.time, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm"));
		if(info.imgs!=null && info.imgs.size()>0){
			// A new picture adapter is created on every bind, since the grid may belong to a
			// recycled row that showed another comment.
			viewHolder.measure_gridview.setAdapter(new CommentsImagsListAdapter(context,info.imgs));
			viewHolder.measure_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ImageListBean imageListBean = new ImageListBean();
					for(int i=0;i<info.imgs.size();i++){
						ImageListBean.ImageBean bean = new ImageListBean.ImageBean();
						bean.path = info.imgs.get(i).path;
						imageListBean.imageBean.add(bean);
						if(position == i){
							imageListBean.imageBean.get(i).currentChoose = true;
						}
					}
					Intent intent = new Intent(context, MyScaleImageListActivity.class);
					intent.putExtra("data", imageListBean);
					context.startActivity(intent);
				}
			});
			viewHolder.measure_gridview.setVisibility(View.VISIBLE);
		}else{
			// Hiding the grid explicitly keeps a recycled row from showing another comment's
			// pictures.
			viewHolder.measure_gridview.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void doUnlike(String id) {
		RequestParams requestParams = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			requestParams.put("token", userResp.token);
		}
		// The comment id must parse as an integer; a token is added only for a logged-in user.
		requestParams.put("id", Integer.parseInt(id));
		if(fromHtml){
			sendRequest(ApiConfig.COOKBOOK_HTML_UNLIKECOMMENT, requestParams, true, "取消点赞中...");
		}else{
			sendRequest(ApiConfig.COOKBOOK_UNLIKECOMMENT, requestParams, true, "取消点赞中...");
		}		
	}

	private void doLike(String id) {
		RequestParams requestParams = new RequestParams();
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			requestParams.put("token", userResp.token);
		}
		requestParams.put("id", Integer.parseInt(id));
		if(fromHtml){
			sendRequest(ApiConfig.COOKBOOK_HTML_LIKECOMMENT, requestParams, true, "点赞中...");
		}else{
			sendRequest(ApiConfig.COOKBOOK_LIKECOMMENT, requestParams, true, "点赞中...");
		}
		
	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		if (url.equals(ApiConfig.COOKBOOK_LIKECOMMENT)||url.equals(ApiConfig.COOKBOOK_HTML_LIKECOMMENT)) {
			CookBookLikeResp resp = JsonUtil.fromJson(result, CookBookLikeResp.class);
			// The row changes only when the server confirms liked == 1, and the count is then
			// raised by one locally. Example: like_count 5 with liked 0 becomes 6, shown checked
			// after notifyDataSetChanged.
			if(resp!=null&&resp.liked == 1){
				getItem(currentPosition).liked = resp.liked;
				getItem(currentPosition).like_count = getData().get(currentPosition).like_count +1;
				notifyDataSetChanged();
			}

		}else if(url.equals(ApiConfig.COOKBOOK_UNLIKECOMMENT)||url.equals(ApiConfig.COOKBOOK_HTML_UNLIKECOMMENT)){
			CookBookLikeResp resp = JsonUtil.fromJson(result, CookBookLikeResp.class);
			// Unlike mirrors this, lowering the local count by one only when the server reports
			// liked == 0.
			if(resp!=null && resp.liked == 0){
				getItem(currentPosition).liked = resp.liked;
				getItem(currentPosition).like_count = getData().get(currentPosition).like_count -1;
				notifyDataSetChanged();
			}
		}
	}

	public static class ViewHolder {
		CheckBox checkbox_food_menu_comment_zan;
		ImageView imgView_food_menu_comment_head_pic;
		TextView txt_food_menu_comment_user_name;
		TextView txt_food_menu_comment_content;
		TextView txt_food_menu_comment_time;
		GridView measure_gridview;
	}
}
