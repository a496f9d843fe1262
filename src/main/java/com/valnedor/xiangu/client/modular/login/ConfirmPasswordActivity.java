/*
 * Collects a password twice and submits it either for a new account or for a forgotten-password
 * reset, chosen by the "forgetPaw" extra. initViews reads that flag plus the "phone" and
 * "secretcode" extras. Pressing btn_sure runs doSetUserPasswordReq, which validates the fields and
 * posts to REGISTER_SETUSERPASSWORD or RESET_SETUSERPASSWORD. onSuccess dispatches on the url: a
 * password reply reopens LoginActivity with the credentials, and a GET_USER_INFO reply goes
 * through initUserLoginInfoToMain, which saves login info and opens WorkMainActivity.
 */
package com.valnedor.xiangu.client.modular.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calreria.baseline.framework.comm.base.BaseTitleActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.UserInfoResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;
import com.valnedor.xiangu.client.modular.user.MainUserFragment;

/***
 * 核对密码
 * -----------------------<br>
 */
public class ConfirmPasswordActivity extends BaseTitleActivity implements View.OnClickListener {

	private EditText et_confirm_password1, et_confirm_password2;

	/**
	 * token is sent by doGetUserInfoReq and written into the saved login info by
	 * initUserLoginInfoToMain. telphone and secretcode come from the launching intent and are sent
	 * unchanged with the password.
	 */
	private String token, telphone, secretcode;

	/**
	 * Defaults to false when the extra is absent, which selects the registration title, endpoint
	 * and hint.
	 */
	private boolean forgetPaw;

	@Override
	public void initViews() {
		setContentView(R.layout.config_password_activit);
		forgetPaw = getIntent().getBooleanExtra("forgetPaw", false);
		et_confirm_password1 = (EditText)findViewById(R.id.et_confirm_password1);
		et_confirm_password2 = (EditText)findViewById(R.id.et_confirm_password2);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		telphone = getIntent().getStringExtra("phone");
		secretcode = getIntent().getStringExtra("secretcode");
		if(forgetPaw){
			setTitle("忘 记 密 码");
			et_confirm_password1.setHint("请设置你的新密码");
		}else{
			setTitle("填 写 密 码");
		}
	}

	/*** 设置密码 */
	private void doSetUserPasswordReq() {
		// Checks run in order: an empty first field stops with a toast before the equality check,
		// so two empty fields never pass as a match.
		if (StringUtil.isEmpty(et_confirm_password1.getText().toString())) {
			ToastUtil.shortShow("请输入密码");
			return;
		}
		if (!(et_confirm_password1.getText().toString().equals(et_confirm_password2.getText().toString()))) {
			ToastUtil.shortShow("两个密码不一致，请重新输入");
			return;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("phone", telphone);
		requestParams.put("password", et_confirm_password1.getText().toString());
		requestParams.put("secretcode", secretcode);
		// Both branches send phone, password and secretcode with the default parameters added;
		// only the reset call also sends password_confirmation.
		if(forgetPaw){
			requestParams.put("password_confirmation", et_confirm_password2.getText().toString());
			sendRequest(ApiConfig.RESET_SETUSERPASSWORD, HttpUtils.addDefaultRequestParams(requestParams), true);
		}else{
			sendRequest(ApiConfig.REGISTER_SETUSERPASSWORD, HttpUtils.addDefaultRequestParams(requestParams), true);
		}
	}

	/*** 获取用户信息 */
	private void doGetUserInfoReq() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("token", token);
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.GET_USER_INFO, requestParams, true);
	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		// Both password endpoints send the new password to LoginActivity as "paw" and the phone as
		// "phone". Its onNewIntent fills them in and logs in at once.
		if (url.equals(ApiConfig.GET_USER_INFO)) {
			UserInfoResp resp = JsonUtil.fromJson(result, UserInfoResp.class);
			initUserLoginInfoToMain(resp);
		} else if (url.equals(ApiConfig.REGISTER_SETUSERPASSWORD)) {
			Intent intent = new Intent(ConfirmPasswordActivity.this, LoginActivity.class);
			// After validation the second field equals the first, so either one holds the password
			// just set.
			intent.putExtra("paw", et_confirm_password2.getText().toString());
			intent.putExtra("phone", telphone);
			startActivity(intent);
		} else if (url.equals(ApiConfig.RESET_SETUSERPASSWORD)) {
			Intent intent = new Intent(ConfirmPasswordActivity.this, LoginActivity.class);
			intent.putExtra("paw", et_confirm_password2.getText().toString());
			intent.putExtra("phone", telphone);
			startActivity(intent);
		}
		
	}

	/*** 设置用户信息到主界面 */
	private void initUserLoginInfoToMain(UserInfoResp resp) {
		// Reuses the stored login info when there is one, so its other fields are kept, and
		// replaces only user, user.phone and token.
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		if (userResp == null) {
			userResp = new UserLoginInfoResp();
		}
		userResp.user = resp;
		userResp.user.phone = telphone;
		userResp.token = token;
		// Set before saving, as LoginActivity also sets it on a successful login.
		MainUserFragment.update_info = true;

		DataConfig.getInstance().setUserLoginInfo(userResp);

		startActivity(new Intent(ConfirmPasswordActivity.this, WorkMainActivity.class));
		// finish removes this screen, so going back from the main screen does not return here.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			doSetUserPasswordReq();
			break;

		default:
			break;
		}
	}
}
