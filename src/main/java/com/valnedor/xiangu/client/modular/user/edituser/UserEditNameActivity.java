/*
 * Nickname editor. The title bar's save button checks that the field is not empty and posts the
 * name with the stored token to MY_PROFILE_NAME_UPDATE. On success the returned name replaces the
 * stored user's name, the screen closes, and update_info is set so the profile screens redraw on
 * resume.
 */
package com.valnedor.xiangu.client.modular.user.edituser;

import android.view.View;
import android.widget.EditText;

import com.calreria.baseline.framework.comm.base.BaseTitleActivity;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.UserInfoNameResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.user.MainUserFragment;

/**
 * 编辑昵称
 */
public class UserEditNameActivity extends BaseTitleActivity {

	private EditText editTxt_name;

	@Override
	public void initViews() {
		setContentView(R.layout.user_edit_info_name_activity);

		editTxt_name = (EditText) findViewById(R.id.editTxt_name);

		// The title bar's right button is shown and reused as the save action.
		mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
		mTitleHeaderBar.getRightButton().setText("保存");
		mTitleHeaderBar.getRightButton().setTextColor(this.getResources().getColor(R.color.item_list_content));
		mTitleHeaderBar.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doReq();
			}
		});

	}

	protected void doReq() {
		// Only an empty field gets a message. When the stored token or user is missing, nothing is
		// sent and no message is shown.
		if (StringUtil.isEmpty(editTxt_name.getText().toString())) {
			ToastUtil.shortShow("请输入昵称");
		} else {
			UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
			if (userResp != null && userResp.user != null && userResp.token != null) {
				RequestParams requestParams = new RequestParams();
				requestParams.put("token", userResp.token);
				requestParams.put("name", editTxt_name.getText().toString());
				sendRequest(ApiConfig.MY_PROFILE_NAME_UPDATE, requestParams, true);
			}
		}
	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		UserInfoNameResp resp = JsonUtil.fromJson(result, UserInfoNameResp.class);
		// 保存昵称到资料中
		initUserLoginInfo(resp);

		// Set after initUserLoginInfo has already called finish. finish only schedules the close,
		// so this line still runs before the previous screen resumes.
		MainUserFragment.update_info = true;
	}

	/**
	 * 多种请求过来的返回值，信息保存和处理
	 * 
	 * @param resp
	 */
	private void initUserLoginInfo(UserInfoNameResp resp) {
		UserLoginInfoResp loginInfoResp = DataConfig.getInstance().getUserLoginInfo();
		if (loginInfoResp == null) {
			loginInfoResp = new UserLoginInfoResp();
		} else {
			// Only the existing user's name changes. With nothing stored, an empty record is saved
			// and the name is dropped.
			loginInfoResp.user.name = resp.name;
		}

		DataConfig.getInstance().setUserLoginInfo(loginInfoResp);
		// 结束当前界面
		finish();
	}

}
