/*
 * Sex editor. Tapping a row marks 男 or 女 by showing one check image and hiding the other. The
 * title bar's save button posts the chosen code with the token to MY_PROFILE_SEX_UPDATE. On open,
 * the stored choice is marked. On success the server's returned id is written into the stored
 * user's sex, the screen closes, and update_info asks the profile screens to redraw.
 */
package com.valnedor.xiangu.client.modular.user.edituser;

import android.view.View;
import android.widget.ImageView;

import com.calreria.baseline.framework.comm.base.BaseTitleActivity;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.UserInfoSexResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.user.MainUserFragment;

/**
 * 编辑性别
 */
public class UserEditSexActivity extends BaseTitleActivity implements View.OnClickListener{

	private ImageView imageView_w;
	private ImageView imageView_m;
	/**
	 * 3 means nothing chosen yet. showSexMan sets 1 for 男 and 2 for 女 (initViews marks the stored
	 * choice), so saving without any choice sends 3.
	 */
	private int sex=3;
	@Override
	public void initViews() {
		setContentView(R.layout.user_edit_info_sex_activity) ;
		imageView_w = (ImageView) findViewById(R.id.imageView_w) ;
		imageView_m = (ImageView) findViewById(R.id.imageView_m) ;
		findViewById(R.id.txt_m).setOnClickListener(this) ;
		findViewById(R.id.txt_w).setOnClickListener(this) ;
		
		
		// The title bar's right button is shown and reused as the save action.
		mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE) ;
		mTitleHeaderBar.getRightButton().setText("保存") ;
		mTitleHeaderBar.getRightButton().setTextColor(this.getResources().getColor(R.color.item_list_content)) ;
		mTitleHeaderBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doReq() ;
			}
		}) ;
		// The stored choice is marked, so saving without a tap keeps it.
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo() ;
		String stored = userResp != null && userResp.user != null ? userResp.user.sex : null ;
		if("1".equals(stored)){
			showSexMan(true) ;
		}else if("2".equals(stored)){
			showSexMan(false) ;
		}
		
	}

	protected void doReq(){
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo() ;
		// Nothing is sent without a stored token and user. sex goes as an int, 1, 2 or 3.
		if(userResp !=null && userResp.user !=null && userResp.token !=null){
			RequestParams requestParams=new RequestParams();
			requestParams.put("token", userResp.token);
			requestParams.put("sex", sex);
			sendRequest(ApiConfig.MY_PROFILE_SEX_UPDATE,requestParams, true) ;
		}
	}
	
	
	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		UserInfoSexResp resp = JsonUtil.fromJson(result, UserInfoSexResp.class) ;
		// 保存性别到资料中 
		initUserLoginInfo(resp) ;
		
		// Set after finish has been called. finish only schedules the close, so the flag is still
		// raised before the previous screen resumes.
		MainUserFragment.update_info=true ; 
	}
	
	/**
	 * 多种请求过来的返回值，信息保存和处理
	 * @param resp
	 */
	private void initUserLoginInfo(UserInfoSexResp resp){
		UserLoginInfoResp loginInfoResp = DataConfig.getInstance().getUserLoginInfo() ;
		if(loginInfoResp == null){
			loginInfoResp = new UserLoginInfoResp() ;
		}
		// The stored value is the reply's data.id string, not the local sex field, so the profile
		// shows whatever code the server returned.
		loginInfoResp.user.sex = resp.data.id ;
		DataConfig.getInstance().setUserLoginInfo(loginInfoResp) ;
		// 结束当前界面 
		finish() ;
	}
	
	
	
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.txt_m:// 选择男
			showSexMan(true) ;
			break;
		case R.id.txt_w:// 选择女
			showSexMan(false) ;
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Each call sets both images, so exactly one mark is visible and sex always matches it: true
	 * gives 1, false gives 2.
	 */
	private void showSexMan(boolean man){
		if(man){
			imageView_m.setVisibility(View.VISIBLE) ;
			imageView_w.setVisibility(View.GONE) ;
			sex=1;
		}else{
			imageView_m.setVisibility(View.GONE) ;
			imageView_w.setVisibility(View.VISIBLE) ;
			sex=2;
		}
		
	}
	
	
	
}
