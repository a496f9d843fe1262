/*
 * Started service that runs a 60-second verification-code countdown and reports it by broadcast. A
 * start intent with action BUS_REGISTER_COUNT starts a fresh countdown and replaces any running
 * one, unless its "status" extra is false, which only cancels. Each second the timer broadcasts
 * the same action with "enabled" false and the remaining seconds as text. When it finishes, it
 * broadcasts "enabled" true with the button label.
 */
package com.calreria.baseline.framework.comm.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

/**
 * 业务管理类
 */
public class BussinessService extends Service {

	protected static final String TAG = BussinessService.class.getSimpleName();

	public static final String BUS_REGISTER_COUNT = "com.douhui.register.mycount";
	private MyCount myCount;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent==null){
			return super.onStartCommand(intent, flags, startId);
		}else{
			// Appending "" turns a null action into the string "null", so the comparison below
			// never runs on null.
			String action = intent.getAction()+"";
			if(action.equals(BUS_REGISTER_COUNT)){
				// 验证码倒计时
				initMyCount(intent);
			}
			return super.onStartCommand(intent, flags, startId);
		}
	}
	
	/**
	 * 启动或取消验证码倒计时
	 * @param intent
	 */
	
	private void initMyCount(Intent intent){
		boolean status = intent.getBooleanExtra("status", true);
		if(status){
			if(myCount!=null){
				myCount.cancel();
			}
			// 60000 ms in 1000 ms steps gives one broadcast per second for a minute.
			myCount = new MyCount(60000, 1000);
			myCount.start();
		}else{
			if(myCount!=null){
				myCount.cancel();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		if(myCount!=null){
			myCount.cancel();
		}
		super.onDestroy();
	}
	
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Intent intent = new Intent();
			intent.setAction(BUS_REGISTER_COUNT);
			intent.putExtra("enabled", true);
			intent.putExtra("text","获取验证码");
			BussinessService.this.sendBroadcast(intent);
			// Clearing the field means a later cancel or onDestroy skips the finished timer.
			myCount = null;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Intent intent = new Intent();
			intent.setAction(BUS_REGISTER_COUNT);
			intent.putExtra("enabled", false);
			// Integer division drops the fraction; for example 45300 ms left gives "45s".
			intent.putExtra("text",millisUntilFinished/1000+"s");
			BussinessService.this.sendBroadcast(intent);
		}
	}
}
