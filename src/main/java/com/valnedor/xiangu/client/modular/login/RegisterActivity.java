/*
 * Runs the phone-verification step shared by registration and password reset, with the boolean
 * "forgetPaw" intent extra choosing the title, the visible protocol links and which pair of
 * endpoints is called. Tapping the code button sends the phone number to the server. A successful
 * reply starts a countdown through BussinessService, and MyCountMessageReceiver applies the button
 * state and text that arrive as broadcasts. Tapping next checks the phone and code with the
 * server, parses a secretcode from the reply and passes the phone, secretcode and mode flag on to
 * ConfirmPasswordActivity. The receiver is registered in initViews and unregistered in onDestroy.
 */
package com.valnedor.xiangu.client.modular.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleActivity;
import com.calreria.baseline.framework.comm.base.BaseWebViewActivity;
import com.calreria.baseline.framework.comm.service.BussinessService;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.RegisterCheckPhoneRandKey;

public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener {

    private Button btn_randcode;
    private TextView tv_protocol_detial;
    private EditText et_randcode;
    private EditText et_telphone;
    private boolean forgetPaw;

    @Override
    public void initViews() {
        setContentView(R.layout.register_activity);
        // A missing extra defaults to false, so a plain launch runs the registration flow.
        forgetPaw = getIntent().getBooleanExtra("forgetPaw",false);
        // Paired with unregisterReceiver in onDestroy, which skips the call if this never ran.
        initReceiver();

        et_randcode = (EditText)findViewById(R.id.et_randcode);
        et_telphone = (EditText)findViewById(R.id.et_telphone);
        btn_randcode = (Button)findViewById(R.id.btn_randcode);
        tv_protocol_detial = (TextView) findViewById(R.id.tv_protocol_detial);

        btn_randcode.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.tv_protocol_detial).setOnClickListener(this);
        // The protocol summary is a string resource rendered as HTML through StringUtil.fromHtml.
        tv_protocol_detial.setText(StringUtil.fromHtml(getResources().getString(R.string.protocol_info_detail),""));
        // Reset mode hides both protocol views, so their click cases are reachable only during
        // registration.
        if(forgetPaw){
            setTitle("忘 记 密 码");
            tv_protocol_detial.setVisibility(View.GONE);
            findViewById(R.id.tv_protocol).setVisibility(View.GONE);
        }else{
            setTitle("注  册");
        }


    }

    private MyCountMessageReceiver countMessageReceiver;
    /**
     * The action string here must match the one startMyCount sets on the service intent; change
     * both together.
     */
    private void initReceiver() {
        // 注册倒计时广播接收器，收到通知时更新验证码按钮的状态和文字
        countMessageReceiver = new MyCountMessageReceiver();
        IntentFilter filter_myCount = new IntentFilter();
        filter_myCount.addAction("com.douhui.register.mycount");
        registerReceiver(countMessageReceiver, filter_myCount);
    }

    /**
     * The phone number is not checked here; the btn_randcode click case calls this only after
     * StringUtil.isPhoneNumber passes.
     */
    private void doReqRandcode() {
        RequestParams params = new RequestParams();
        params.put("phone", et_telphone.getText().toString());
        if(forgetPaw){
            sendRequest(ApiConfig.RESET_GETRANDKEY,params,true,"发送中...");
        }else{
            sendRequest(ApiConfig.REGISTER_GETRANDKEY,params,true,"发送中...");
        }

    }

    /**
     * Reached only from the next button, after the phone format check and a non-empty code check.
     */
    private void doReqValidateMsg() {
        RequestParams params = new RequestParams();
        params.put("phone",et_telphone.getText().toString());
        params.put("key",et_randcode.getText().toString());
        if(forgetPaw){
            sendRequest(ApiConfig.RESET_CHECKPHONERANDKEY,params,true,"发送中...");
        }else{
            sendRequest(ApiConfig.REGISTER_CHECKPHONERANDKEY,params,true,"验证中...");
        }

    }

    @Override
    public void onSuccess(String action, String results, String message) {
        super.onSuccess(action, results, message);
        // Replies are told apart by the action they were sent under, and both modes' endpoints are
        // handled in the same branch.
        if(action.equals(ApiConfig.REGISTER_CHECKPHONERANDKEY)
                ||action.equals(ApiConfig.RESET_CHECKPHONERANDKEY)){
            RegisterCheckPhoneRandKey randKeyRes = JsonUtil.fromJson(results, RegisterCheckPhoneRandKey.class);
            // A reply that JsonUtil cannot turn into a RegisterCheckPhoneRandKey is shown as a
            // busy-server message instead of moving on.
            if (randKeyRes != null) {
                goToNext(randKeyRes);
            } else {
                ToastUtil.shortShow("服务器忙，请稍后重试");
            }
        }else if(action.equals(ApiConfig.REGISTER_GETRANDKEY)
                ||action.equals(ApiConfig.RESET_GETRANDKEY)){
            // The server's message is shown as is, then the countdown is started with status true.
            ToastUtil.shortShow(message);
            startMyCount(true);
        }
    }

    @Override
    public void onFailure(String action, String results, String message) {
        super.onFailure(action, results, message);
        // Only a failed registration code request sends status false to the service.
        if(action.equals(ApiConfig.REGISTER_GETRANDKEY)) {
            startMyCount(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if(!StringUtil.isPhoneNumber(et_telphone.getText().toString())){
                    ToastUtil.shortShow("请输入正确的手机号码");
                }else if(StringUtil.isEmpty(et_randcode.getText().toString())){
                    ToastUtil.shortShow("请输入验证码");
                }else{
                    doReqValidateMsg();
                }
                break;
            case R.id.tv_protocol:
            case R.id.tv_protocol_detial:
                // Any exception while reading the readme URL from the upgrade info or opening the
                // web page becomes a toast instead of a crash.
                try {
                    startActivity(BaseWebViewActivity.actionToActivity(this,"软件许可及服务协议", DataConfig.getUpgradeInfo().app_data_readme));
                } catch (Exception e){
                    ToastUtil.shortShow("服务器忙，请稍后重试");
                }
                break;
            case R.id.btn_randcode:
                if(StringUtil.isPhoneNumber(et_telphone.getText().toString())){
                    doReqRandcode();
                }else{
                    ToastUtil.shortShow("请输入正确的手机号码");
                }
                break;
        }
    }

    /**
     * openMycount is sent as the "status" extra under the countdown action; the resulting button
     * updates come back through MyCountMessageReceiver.
     */
    private void startMyCount(boolean openMycount){
        Intent intent = new Intent(RegisterActivity.this, BussinessService.class);
        intent.setAction("com.douhui.register.mycount");
        intent.putExtra("status", openMycount);
        startService(intent);
    }

    /**
     * 跳转到下一个注册界面
     */
    private void goToNext(RegisterCheckPhoneRandKey res) {
        // The secretcode from the check reply and the same forgetPaw flag go on, so the next
        // screen stays in the same mode.
        Intent intent = new Intent(this, ConfirmPasswordActivity.class);
        intent.putExtra("phone", et_telphone.getText().toString());
        intent.putExtra("secretcode", res.secretcode);
        intent.putExtra("forgetPaw", forgetPaw);
        startActivity(intent);
        // Finishing removes this screen, so going back from the password screen does not return to
        // code entry.
        finish();
    }

    public class MyCountMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without "enabled" leaves the button enabled.
            boolean enabled = intent.getBooleanExtra("enabled", true);
            String text = intent.getStringExtra("text");
            setBtnrandcode(enabled,text);
        }

    }

    private void setBtnrandcode(boolean enabled,String text){
        btn_randcode.setEnabled(enabled);
        btn_randcode.setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countMessageReceiver!=null){
            unregisterReceiver(countMessageReceiver);
        }
    }
}
