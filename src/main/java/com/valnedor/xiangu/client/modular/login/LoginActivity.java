/*
 * Signs a user in with phone and password and stores the returned login info. initViews prefills
 * the phone and avatar from the saved history and adds a register button to the title bar. It also
 * wires the sure button, a tap area that hides the keyboard, and the forgot-password link. doReq
 * validates the fields and posts to LOGIN, whether started by a tap or by onNewIntent. onSuccess
 * parses the reply, and initUserLoginInfoToMain saves it and closes the screen.
 */
package com.valnedor.xiangu.client.modular.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calreria.baseline.framework.comm.base.BaseTitleActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.SystemManageUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.user.MainUserFragment;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

/***
 * 登录界面
 * -----------------------<br>
 */
public class LoginActivity extends BaseTitleActivity implements View.OnClickListener {

	private EditText et_telphone, et_password;
	private ImageView imgView_head;

	private UserLoginInfoResp userResp;

	@Override
	public void initViews() {
		setContentView(R.layout.login_activit);
		// Prefill needs the history record, its user and a non-null phone; the avatar is loaded
		// only in that same case.
		userResp = DataConfig.getInstance().getUserLoginInfoHistory();
		et_password = (EditText)findViewById(R.id.et_password);
		imgView_head = (ImageView)findViewById(R.id.imgView_head);
		et_telphone = (EditText)findViewById(R.id.et_telphone);

		if (userResp != null && userResp.user != null && userResp.user.phone != null) {
			et_telphone.setText(userResp.user.phone);
			CscImageLoaderUtils.displayImage(userResp.user.avatar, imgView_head,
						CscImageLoaderUtils.LOADING_HEAD_DISPLAY_OPTIONS);
		}
		// The title bar's right button opens RegisterActivity for sign-up; the forgot-password
		// link opens the same screen with "forgetPaw" set to true.
		mTitleHeaderBar.getRightButton().setText("注册");
		mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
		mTitleHeaderBar.getLeftViewContainer().setVisibility(View.VISIBLE);
		mTitleHeaderBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));

			}
		});
		findViewById(R.id.btn_sure).setOnClickListener(this);
		findViewById(R.id.rl_login).setOnClickListener(this);
		findViewById(R.id.txt_froget_paw).setOnClickListener(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reached when ConfirmPasswordActivity returns a new password as "paw" with its "phone".
		// They are filled in and login is sent immediately. A missing or empty "paw" does nothing.
		if(!StringUtil.isEmpty(intent.getStringExtra("paw"))){
			et_telphone.setText(intent.getStringExtra("phone"));
			et_password.setText(intent.getStringExtra("paw"));
			doReq();
		}
	}
	
	private void doReq() {
		// Phone is checked before password, so with both fields empty only the phone toast shows;
		// the text is sent exactly as typed.
		if (StringUtil.isEmpty(et_telphone.getText().toString())) {
			ToastUtil.shortShow("请输入手机号");
			return;
		}

		if (StringUtil.isEmpty(et_password.getText().toString())) {
			ToastUtil.shortShow("请输入密码");
			return;
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("phone", et_telphone.getText().toString());
		requestParams.put("password", et_password.getText().toString());
		sendRequest(ApiConfig.LOGIN, HttpUtils.addDefaultRequestParams(requestParams), true, "登录中...");
	}

	@Override
	public void onSuccess(String url, String result, String message) {
		// There is no url check: LOGIN is the only request this screen sends, so every success is
		// taken as the login reply. update_info is set before parsing, so it is set even when
		// parsing yields null.
		super.onSuccess(url, result, message);
		MainUserFragment.update_info = true;
		UserLoginInfoResp resp = JsonUtil.fromJson(result, UserLoginInfoResp.class);
		initUserLoginInfoToMain(resp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_froget_paw:
			SystemManageUtil.showSoftInput(this);
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			intent.putExtra("forgetPaw", true);
			startActivity(intent);
			break;
		case R.id.btn_sure:
			doReq();
			break;
		case R.id.rl_login:
			SystemManageUtil.hideSoftInput(this);
			break;
		default:
			break;
		}
	}

	/*** 设置用户信息到主界面 */
	private void initUserLoginInfoToMain(UserLoginInfoResp resp) {
		// A null parse result keeps the stored login info and shows a business error. The screen
		// finishes in both cases, so the user leaves it even when parsing fails.
		if (resp != null) {
			DataConfig.getInstance().setUserLoginInfo(resp);
		} else {
			ToastUtil.showRequestBusinessError();
		}
		finish();
	}
}
