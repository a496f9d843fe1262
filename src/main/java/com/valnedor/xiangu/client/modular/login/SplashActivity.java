/*
 * Launch screen that turns on both the update check and auto-login in the base class. Auto-login
 * needs a stored login response with a user and a token; it then fetches the user info by GET with
 * that token, and otherwise goes straight to WorkMainActivity. On either reply the fetched user,
 * or null on failure, is written back into the stored login info before WorkMainActivity opens.
 */
package com.valnedor.xiangu.client.modular.login;

import android.content.Intent;

import com.calreria.baseline.framework.comm.base.BaseSplashActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.client.meta.UserInfoResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;

public class SplashActivity extends BaseSplashActivity {

    private UserLoginInfoResp userResp;

    @Override
    public boolean checkAppUpdate() {
        return true;
    }

    @Override
    public boolean doAutoLogin() {
       return true;
    }


    @Override
    protected void doAutoLoginReq() {
        userResp = DataConfig.getInstance().getUserLoginInfo();
        // All three must be present; otherwise no request is made and the main screen opens at
        // once.
        if(userResp != null && userResp.user != null && userResp.token != null){
            RequestParams params = new RequestParams();
            params.put("token", userResp.token);
            sendRequest(HttpUtils.HttpMethod.GET,ApiConfig.GET_USER_INFO,params);
        } else {
            gotoToMain();
        }
    }

    @Override
    public void onSuccess(String action, String results, String message) {
        super.onSuccess(action, results, message);
        UserInfoResp userInfoResp = JsonUtil.fromJson(results,UserInfoResp.class);
        initUserLoginInfoToMain(userInfoResp);
    }

    @Override
    public void onFailure(String action, String results, String message) {
        // Failure stores a null user but keeps the stored token, because only the user field is
        // overwritten.
        initUserLoginInfoToMain(null);
    }


    private void initUserLoginInfoToMain(UserInfoResp userInfoResp) {
        UserLoginInfoResp infoResp = DataConfig.getInstance().getUserLoginInfo();
        // With nothing stored, a fresh response object is created so the fetched user can still be
        // saved.
        if(infoResp == null)infoResp = new UserLoginInfoResp();
        infoResp.user = userInfoResp;
        DataConfig.getInstance().setUserLoginInfo(infoResp);
        gotoToMain();
    }

    @Override
    protected void gotoToMain() {
        startActivity(new Intent(this,WorkMainActivity.class));
        // Finishing keeps the splash screen out of the back stack.
        finish();
    }

}
