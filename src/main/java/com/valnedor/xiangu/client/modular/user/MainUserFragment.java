/*
 * Shows the personal-centre tab. It displays the signed-in user's name and avatar, a title-bar
 * button that switches between login and logout, and entries that open the profile, product,
 * cookbook, activity, collection, invitation, food-record and feedback screens. On view creation
 * it asks the server for user info with the stored token. The reply or failure goes through
 * initUserLoginInfo, which writes the user into DataConfig and calls initTitleClick to redraw the
 * name, avatar and title button. The static update_info flag is shared with the edit screens: they
 * set it to true after a change, and onResume here refreshes once and clears it. Every click first
 * checks DataConfig.userLogin and sends a logged-out user to LoginActivity.
 */
package com.valnedor.xiangu.client.modular.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleFragment;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.view.CircleImageView;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.UserInfoResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.user.edituser.UserEditHeadimgActivity;
import com.valnedor.xiangu.client.modular.user.foodlist.UserMyFoodListActivity;
import com.valnedor.xiangu.client.modular.user.myactivity.UserMyActivityActivity;
import com.valnedor.xiangu.client.modular.user.mycollection.UserMyCollectionActivity;
import com.valnedor.xiangu.client.modular.user.mycookbook.UserMyCookBooksListActivity;
import com.valnedor.xiangu.client.modular.user.myinvitation.UserInvitationActivity;
import com.valnedor.xiangu.client.modular.user.product.UserMyProductListActivity;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/**
 * 个人信息
 */
public class MainUserFragment extends BaseTitleFragment implements View.OnClickListener {

	/** 可重新刷新个人信息数据的开关  ，true：可刷新个人信息数据   */
	public static boolean update_info=true;
	/** 用户登陆信息  */
	private UserLoginInfoResp userResp;
	private CircleImageView circleImageView_master_head;
	private TextView txt_name ;// 昵称
	public static MainUserFragment newInstance() {
		return new MainUserFragment();
	}
	@Override
	public void initViews(View view) {
		// Styles the title bar before any request, so later calls to initTitleClick only need to
		// fill the right button.
		initTitle();
		circleImageView_master_head = (CircleImageView) view.findViewById(R.id.circleImageView_master_head);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		
		// Every view listed here routes to onClick below. The avatar image is clickable as well
		// and opens the same edit screen as txt_edit.
		view.findViewById(R.id.txt_edit).setOnClickListener(this);
		view.findViewById(R.id.btn_my_product).setOnClickListener(this);
		view.findViewById(R.id.btn_my_collection).setOnClickListener(this);
		view.findViewById(R.id.btn_my_foodmenu).setOnClickListener(this);
		view.findViewById(R.id.btn_my_activity).setOnClickListener(this);
		view.findViewById(R.id.txt_invitation).setOnClickListener(this);
		view.findViewById(R.id.txt_advice).setOnClickListener(this);
		view.findViewById(R.id.txt_food_list).setOnClickListener(this);
		view.findViewById(R.id.circleImageView_master_head).setOnClickListener(this);
		
		
		
		// 执行自动登陆
		doAutoLoginReq() ;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag starts true, so the first resume draws from DataConfig even before the
		// auto-login reply arrives. Later resumes redraw only after an edit screen sets the flag
		// again, which avoids a redraw on every return to the tab.
		if(update_info){
			// 刷新个人数据
			initTitleClick() ;
			update_info=false;
		}
	}
	private void initTitle() {
		mTitleHeaderBar.getRl_title().setBackgroundColor(this.getResources().getColor(R.color.nav_tabs_bg_color));		
		mTitleHeaderBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
		mTitleHeaderBar.getTitleTextView().setText("个人中心");
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_nav_user;
	}


	/**
	 * Rereads the stored login info on each call instead of trusting the field. When userLogin is
	 * false it shows a placeholder name and passes an empty URI, so the head display options
	 * decide what image appears. The else branch reads userResp.user.name and avatar directly.
	 */
	private void initData() {
		userResp = DataConfig.getInstance().getUserLoginInfo() ;
		
		if(!DataConfig.userLogin()){
			txt_name.setText("名称");
			// 默认头像
			CscImageLoaderUtils.displayImage("", circleImageView_master_head, CscImageLoaderUtils.LOADING_HEAD_DISPLAY_OPTIONS);
		}else{
			txt_name.setText(userResp.user.name);
			CscImageLoaderUtils.displayImage(userResp.user.avatar, circleImageView_master_head, CscImageLoaderUtils.LOADING_HEAD_DISPLAY_OPTIONS);
		}
		
	}
	
	/**
	 * 退出登录
	 */
	protected void doLoginOut(){
		// Sends the stored token to LOGOUT only when the token and the user are both present.
		// Otherwise no request is made and the screen stays as it is. Both the success and the
		// failure of this request store a null user.
		userResp = DataConfig.getInstance().getUserLoginInfo() ;
		if(userResp !=null && userResp.user !=null && userResp.token !=null){
			RequestParams requestParams=new RequestParams();
			requestParams.put("token", userResp.token);
			sendRequest(HttpUtils.HttpMethod.GET,ApiConfig.LOGOUT,requestParams, false);
		}
	}
	/**
	 * 登录
	 */
	protected void doAutoLoginReq(){
		// Checks the stored session by sending the token to GET_USER_INFO. With no stored token or
		// user, nothing is sent and the view keeps whatever initData drew from DataConfig.
		userResp = DataConfig.getInstance().getUserLoginInfo() ;
		if(userResp !=null && userResp.user !=null && userResp.token !=null){
			RequestParams requestParams=new RequestParams();
			requestParams.put("token", userResp.token);
			sendRequest(HttpUtils.HttpMethod.GET,ApiConfig.GET_USER_INFO,requestParams, false);
		}
	}
	
	
	
	@Override
	public void onSuccess(String url, String result, String message) {
		// Replies are told apart by request URL. GET_USER_INFO parses the body into UserInfoResp
		// and stores it as the current user. LOGOUT stores a null user.
		super.onSuccess(url, result, message);
		// 获取用户登陆信息
		if(ApiConfig.GET_USER_INFO.equals(url)){
			UserInfoResp resp = JsonUtil.fromJson(result, UserInfoResp.class) ;
			// 登录信息保存
			initUserLoginInfo(resp) ;
		}else if(ApiConfig.LOGOUT.equals(url)){
			initUserLoginInfo(null) ;
		}
	}

	@Override
	public void onFailure(String url, String result, String message) {
		super.onFailure(url, result, message);
		// A failure of either request, such as a rejected token, also stores a null user, and the
		// screen is then redrawn from that.
		if(ApiConfig.GET_USER_INFO.equals(url)){
			initUserLoginInfo(null) ;
		}else if(ApiConfig.LOGOUT.equals(url)){
			initUserLoginInfo(null) ;
		}
	}

	@Override
	public void onClick(View v) {
		// intent stays null for an id that no case matches, so the final check starts nothing for
		// such views.
		Intent intent = null ;

		// 没有登陆，转登陆界面
		if(!DataConfig.userLogin()){
			// A logged-out user goes to the login screen whichever entry was tapped.
			getActivity().startActivity(new Intent(getActivity(),LoginActivity.class)) ;
		}else{
			switch (v.getId()) {
			case R.id.circleImageView_master_head:// 头像改变
				intent = new Intent(getActivity(), UserEditHeadimgActivity.class) ;
				break;
			case R.id.txt_edit:// 个人资料编辑
				intent = new Intent(getActivity(), UserEditHeadimgActivity.class) ;
				break;
			case R.id.btn_my_product:// 我发布的
				intent = new Intent(getActivity(), UserMyProductListActivity.class) ;
				break;
				
			case R.id.btn_my_foodmenu:// 我的菜谱
				intent = new Intent(getActivity(), UserMyCookBooksListActivity.class) ;
				break;
				
			case R.id.btn_my_activity:// 我的活动
				intent = new Intent(getActivity(), UserMyActivityActivity.class) ;
				break;
			case R.id.btn_my_collection:// 我的收藏
				intent = new Intent(getActivity(), UserMyCollectionActivity.class) ;
				break;
			case R.id.txt_invitation:// 赠人玫瑰
				intent = new Intent(getActivity(), UserInvitationActivity.class) ;
				break;
			case R.id.txt_food_list:// 食材记录管理
				intent = new Intent(getActivity(), UserMyFoodListActivity.class) ;
				break;
			case R.id.txt_advice:// 意见反馈
				intent = new Intent(getActivity(), UserFeedbackActivity.class) ;
				break;
			default:
				break;
			}
			if (intent != null) {
				startActivity(intent) ;
			}
		}
		
		
	}
	
	/**
	 * 多种请求过来的返回值，信息保存和处理
	 * @param resp
	 */
	private void initUserLoginInfo(UserInfoResp resp){
		// Keeps the stored record and its token and replaces only the user. When nothing is stored
		// yet, it creates a record with an empty token. Passing null therefore clears the user
		// locally while the record and its token stay in DataConfig.
		UserLoginInfoResp loginInfoResp = DataConfig.getInstance().getUserLoginInfo() ;
		if(loginInfoResp == null){
			loginInfoResp = new UserLoginInfoResp() ;
			loginInfoResp.token = "" ;
		}
		loginInfoResp.user = resp ;
		// The store must happen before initTitleClick, because initData rereads DataConfig and
		// does not use resp.
		DataConfig.getInstance().setUserLoginInfo(loginInfoResp) ;
		
		
		// 刷新用户数据、设置已登陆和未登录时候的右上角按钮
		initTitleClick() ;
	}
	/**
	 * 刷新用户数据、设置已登陆和未登录时候的右上角按钮
	 */
	private void initTitleClick() {
		
		initData() ;
		
		// Each call makes the right button visible and replaces its text and listener, so repeated
		// refreshes leave exactly one listener, matching the current login state.
		mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE) ;
		if(DataConfig.userLogin()){
			mTitleHeaderBar.getRightButton().setText("退出") ;
			mTitleHeaderBar.getRightButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 退出登录
					doLoginOut() ;
				}
			}) ;
		}else{
			mTitleHeaderBar.getRightButton().setText("登录") ;
			mTitleHeaderBar.getRightButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转登陆界面
					getActivity().startActivity(new Intent(getActivity(),LoginActivity.class)) ;
				}
			}) ;
		}
	}
	
}
