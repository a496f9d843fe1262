/*
 * Collects feedback text and an email address, checks them when the confirm button is tapped, and
 * posts them with the stored token to MY_FEEDBACK. The login info is read once in initViews and
 * reused when sending. A successful reply shows the server's message and closes the screen.
 */
package com.valnedor.xiangu.client.modular.user;

import android.view.View;
import android.widget.EditText;

import com.calreria.baseline.framework.comm.base.BaseTitleActivity;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;

/**
 * 意见反馈
 */
public class UserFeedbackActivity extends BaseTitleActivity implements View.OnClickListener{

	private EditText edtTxt_context ;
	private EditText edtTxt_email ;
	/** 用户登陆信息  */
	private UserLoginInfoResp userResp ;

	@Override
	public void initViews() {
		setContentView(R.layout.user_feedback_activity) ;
		setTitle("意见反馈") ;
		edtTxt_context = (EditText) findViewById(R.id.edtTxt_context) ;
		edtTxt_email = (EditText) findViewById(R.id.edtTxt_email) ;
		findViewById(R.id.btn_sure).setOnClickListener(this) ;
		// Read only once, so a login change while this screen is open is not seen when sending.
		userResp =DataConfig.getInstance().getUserLoginInfo() ;
	}
	
	/**
	 * 自定义的验证判断方法
	 */
	private void doReqQuestionAdd(){
		// Checks run in order and stop at the first failure: empty text, then text of six
		// characters or fewer, then an address that StringUtil.isEmail rejects. For example, six
		// characters are refused and seven pass on to the email check.
		if(StringUtil.isEmpty(edtTxt_context.getText().toString())){
			ToastUtil.shortShow("请填写您的宝贵意见") ;
		}else if(edtTxt_context.getText().toString().length()<=6){
			ToastUtil.shortShow("请多输人一点反馈意见~") ;
		}else if(!StringUtil.isEmail(edtTxt_email.getText().toString())){
			ToastUtil.shortShow("请填写正确的邮箱") ;
		}else{
				
			RequestParams  requestParams  = new RequestParams() ;
			requestParams.put("token", userResp.token) ;
			requestParams.put("content", edtTxt_context.getText().toString()) ;// 提交反馈内容
			requestParams.put("email", edtTxt_email.getText().toString()) ;// 提交邮箱

			sendRequest(ApiConfig.MY_FEEDBACK,requestParams, true,"发送中...") ;
		
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:// 提交
			doReqQuestionAdd() ;
			break;
		default:
			break;
		}
		
	}
	


	@Override
	public void onSuccess(String url, String result, String message) {
		// Only success is handled here. Failures are left to the base class, and the screen stays
		// open so the user can retry.
		super.onSuccess(url, result, message);
		ToastUtil.shortShow(message) ;
		finish() ;
	}

	
	
	

}
