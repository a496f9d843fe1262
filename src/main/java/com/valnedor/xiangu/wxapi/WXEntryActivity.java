/*
 * Receives callbacks from the WeChat SDK: the launching intent is handled in onCreate and any
 * later intent in onNewIntent, and both are routed to onReq or onResp. A response broadcasts the
 * share result through ShareActivity.sendShareBroadcast, shows a toast with the matching result
 * string and usually closes the activity.
 */
package com.valnedor.xiangu.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calreria.baseline.framework.util.log.LogUtil;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.modular.share.ShareActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// handleIntent reads the intent and calls onReq or onResp on this handler.
		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent pointing at the newest intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		// Types 3 and 4 each show a toast naming the request, other types are ignored, and the
		// activity stays open.
		switch (req.getType()) {
		case 3:
			Toast.makeText(mContext,
					"COMMAND_GETMESSAGE_FROM_WX:" + req.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(mContext,
					"COMMAND_SHOWMESSAGE_FROM_WX:" + req.toString(),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		// Holds a string resource id, which the toast at the end displays.
		int result = 0;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			ShareActivity.sendShareBroadcast(true, this);
			// A successful response finishes the activity unless its type is 1. Every non-success
			// code broadcasts false and finishes.
			if (resp.getType() != 1) {
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			ShareActivity.sendShareBroadcast(false, this);
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			ShareActivity.sendShareBroadcast(false, this);
			finish();
			break;
		default:
			result = R.string.errcode_unknown;
			ShareActivity.sendShareBroadcast(false, this);
			finish();
			break;
		}
		LogUtil.e("info", "MySahreMessageReceiver:" + result);
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}
}
