/*
 * Drives the limited-time seckill screen, where one index request fills today's seckill, the
 * next-period preview and a paged list of past seckills. Control runs from initViews to
 * doReqIndex, then onSuccess parses the response and refreshData rebuilds the sections. Today's
 * panel either counts down to the opening with a reminder button or offers the seckill button. A
 * won seckill leads through a result dialog to an address form, and submitting that form refreshes
 * the screen. Responses share state through fields: the last index response, the last seckill
 * result, the running timer and which reminder button was tapped.
 */
package com.valnedor.xiangu.client.modular.surprise.seckill;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.DateUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.SeckillActResp;
import com.valnedor.xiangu.client.meta.SeckillIndexResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;
import com.valnedor.xiangu.framework.util.view.DiyDialogUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 秒杀列表界面
 * 
 */
public class SeckillMainListActivity extends BaseTitleListActivity implements View.OnClickListener {

	private View rl_today_layout;
	private ImageView imageView_today_pic;
	private TextView txt_today_info;
	private TextView txt_today_title;
	private TextView txt_today_hour1;
	private TextView txt_today_hour2;
	private TextView txt_today_min1;
	private TextView txt_today_min2;
	private TextView txt_today_sec1;
	private TextView txt_today_sec2;
	private TextView txt_seckill_today_count;
	private TextView txt_seckill_today_setcolock;
	private View rl_next_layout;
	private ImageView imageView_next_pic;
	private TextView txt_next_title_tips;
	private TextView txt_next_name;
	private TextView txt_next_setcolock;
	private TextView txt_next_detail;
	/**
	 * Holds the past seckills; refreshData empties it for page 1 and appends the items of every
	 * page.
	 */
	SeckillLastListAdapter seckillLastListAdapter;
	/**
	 * Countdown for today's panel, or null when none runs; cancelCount stops and clears it.
	 */
	private MyCount myCount;
	/**
	 * Latest index response; listeners and the timer read it when they fire, not when they were
	 * attached.
	 */
	private SeckillIndexResp seckillIndexResp;
	/**
	 * Last parsed seckill result; showAddressDialog reads its id, so it must be set before the
	 * address form opens.
	 */
	private SeckillActResp seckillActResp;

	/**
	 * Which reminder button the pending notify request came from: 1 for today's panel and 2 for
	 * the next-period panel. onSuccess uses it to mark only that button as set.
	 */
	private int notifyIndex = 1;

	@Override
	public void initViews() {

		setContentView(R.layout.suprise_main_seckill_list_activity);
		setTitle("限时秒杀");

		setupBaseListView(true, true);

		rl_today_layout = findViewById(R.id.rl_today_layout);
		imageView_today_pic = (ImageView) findViewById(R.id.imageView_today_pic);
		txt_today_info = (TextView) findViewById(R.id.txt_info);
		txt_today_title = (TextView) findViewById(R.id.txt_title);
		txt_today_hour1 = (TextView) findViewById(R.id.txt_hour1);
		txt_today_hour2 = (TextView) findViewById(R.id.txt_hour2);
		txt_today_min1 = (TextView) findViewById(R.id.txt_min1);
		txt_today_min2 = (TextView) findViewById(R.id.txt_min2);
		txt_today_sec1 = (TextView) findViewById(R.id.txt_sec1);
		txt_today_sec2 = (TextView) findViewById(R.id.txt_sec2);
		
		txt_seckill_today_count = (TextView) findViewById(R.id.txt_seckill_today_count);
		txt_seckill_today_setcolock = (TextView) findViewById(R.id.txt_seckill_today_setcolock);

		rl_next_layout = findViewById(R.id.rl_next_layout);
		imageView_next_pic = (ImageView) findViewById(R.id.imageView_next_pic);
		txt_next_title_tips = (TextView) findViewById(R.id.txt_next_title_tips);
		txt_next_name = (TextView) findViewById(R.id.txt_next_name);
		txt_next_setcolock = (TextView) findViewById(R.id.txt_next_setcolock);
		txt_next_detail = (TextView) findViewById(R.id.txt_next_detail);

		// Loads the first page; the sections are filled only when the response arrives in
		// onSuccess.
		doReqIndex();
	}

	/**
	 * Sends a seckill attempt for the given id only when a user and token are both present;
	 * otherwise the login dialog opens. The result comes back in onSuccess or onFailure under
	 * SECKILL_ACT.
	 */
	private void doReqSeckillAct(int id) {
		RequestParams params = new RequestParams();
		UserLoginInfoResp resp = DataConfig.getInstance().getUserLoginInfo();
		if (resp != null && resp.user != null && resp.token != null) {
			params.put("token", resp.token);
			params.put("id", id);
			sendRequest(HttpUtils.HttpMethod.POST, ApiConfig.SECKILL_ACT, params, true, "秒杀中...");
		} else {
			TagUtil.showLoginDalog(this);
		}
	}

	/**
	 * Asks for a reminder under the same login rule; callers set notifyIndex first so that the
	 * right button is updated.
	 */
	private void doReqSeckillNotify(int id) {
		RequestParams params = new RequestParams();
		UserLoginInfoResp resp = DataConfig.getInstance().getUserLoginInfo();
		if (resp != null && resp.user != null && resp.token != null) {
			params.put("token", resp.token);
			params.put("id", id);
			sendRequest(HttpUtils.HttpMethod.POST, ApiConfig.SECKILL_NOTIFY, params, true);
		} else {
			TagUtil.showLoginDalog(this);
		}
	}

	/**
	 * The index request goes out even without a login, and the token is added only when a full
	 * login is present. How the response is applied depends on page and isRefresh.
	 */
	private void doReqIndex() {
		RequestParams params = new RequestParams();
		UserLoginInfoResp resp = DataConfig.getInstance().getUserLoginInfo();
		if (resp != null && resp.user != null && resp.token != null) {
			params.put("token", resp.token);
		}
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.SECKILL_INDEX, params);
	}

	/**
	 * Submits the winner's delivery details for the given result id; the response triggers a
	 * refresh in onSuccess.
	 */
	private void doReqProfileUpdate(int id, String name, String phone, String address, String code) {
		RequestParams params = new RequestParams();
		UserLoginInfoResp resp = DataConfig.getInstance().getUserLoginInfo();
		if (resp != null && resp.user != null && resp.token != null) {
			params.put("token", resp.token);
			params.put("id", id);
			params.put("name", name);
			params.put("phone", phone);
			params.put("address", address);
			params.put("zip_code", code);
			sendRequest(HttpUtils.HttpMethod.POST, ApiConfig.MY_ACTIVITY_PROFILE_UPDATE, params, true, "信息提交中...");
		} else {
			TagUtil.showLoginDalog(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
	
	/**
	 *显示秒杀结果
	 * 
	 */
	private void showResultDialog(final boolean success, final SeckillActResp seckillActResp) {
		// On success, the dialog shows the delivery info when a result is present, and its button
		// opens the address form. On failure, the button only refreshes. The listener passed to
		// DiyDialogUtils also dismisses the dialog and refreshes.
		View diyView = LayoutInflater.from(this).inflate(R.layout.surprise_seckill_dailog_layout, null);
		final ImageView imageview_title = (ImageView) diyView.findViewById(R.id.imageview_title);
		final TextView txt_info = (TextView) diyView.findViewById(R.id.txt_info);
		final Button btn_sure = (Button) diyView.findViewById(R.id.btn_sure);
		if (success) {
			imageview_title.setImageResource(R.drawable.ic_seckill_success);
			btn_sure.setText("完善个人资料");
			if(seckillActResp != null){
				txt_info.setText(seckillActResp.delivery_info);
				txt_info.setVisibility(View.VISIBLE);
			}
		} else {
			imageview_title.setImageResource(R.drawable.ic_seckill_fail);
			btn_sure.setText("下次再努力");
		}

		final Dialog dialog = DiyDialogUtils.showDialog(this, new DiyDialogUtils.OnDialogClickListener() {

			@Override
			public void onDialogClick(Dialog dialog) {
				dialog.dismiss();
				onRefresh();
			}
		}, diyView);

		diyView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (success) {
					showAddressDialog();
				}else{
					onRefresh();
				}
			}
		});

	}
	
	/**
	 * 添加地址Dialog
	 */
	private void showAddressDialog(){
		// Reached only from the success branch of the result dialog, where the seckillActResp
		// field is non-null, because submitting reads its id.
		View diyview = LayoutInflater.from(SeckillMainListActivity.this).inflate(R.layout.user_my_activity_dailog_layout,
				null);
		final EditText edtTxt_name = (EditText) diyview.findViewById(R.id.edtTxt_name);
		final EditText edtTxt_address = (EditText) diyview.findViewById(R.id.edtTxt_address);
		final EditText edtTxt_code = (EditText) diyview.findViewById(R.id.edtTxt_code);
		final EditText edtTxt_tel = (EditText) diyview.findViewById(R.id.edtTxt_tel);
		final Dialog dialog = DiyDialogUtils.showDialog(SeckillMainListActivity.this, new DiyDialogUtils.OnDialogClickListener() {
			@Override
			public void onDialogClick(Dialog dialog) {
				dialog.dismiss();
			}
		}, diyview);
		diyview.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are checked in the order name, phone, address, zip code. The first empty
				// one gets a toast, and the form stays open.
				if(StringUtil.isEmpty(edtTxt_name.getText().toString())){
					ToastUtil.shortShow("请填写姓名");
				}else if(StringUtil.isEmpty(edtTxt_tel.getText().toString())){
					ToastUtil.shortShow("请填写手机");
				}else if(StringUtil.isEmpty(edtTxt_address.getText().toString())){
					ToastUtil.shortShow("请填写地址");
				}else if(StringUtil.isEmpty(edtTxt_code.getText().toString())){
					ToastUtil.shortShow("请填写邮编");
				}else{
					dialog.dismiss();
					doReqProfileUpdate(seckillActResp.id, edtTxt_name.getText().toString(), edtTxt_tel.getText().toString(), edtTxt_address.getText().toString(), edtTxt_code
							.getText().toString());
				}
			}
		});
	}
	
	@Override
	public void onSuccess(String requestApi, String responseString,String msg) {
		// The base class handles the response first; then the request API string decides which
		// section is updated.
		super.onSuccess(requestApi, responseString,msg);
		if (ApiConfig.SECKILL_INDEX.equals(requestApi)) {
			seckillIndexResp = JsonUtil.fromJson(responseString, SeckillIndexResp.class);
			this.refreshData(seckillIndexResp);
		} else if (ApiConfig.SECKILL_ACT.equals(requestApi)) {
			ToastUtil.shortShow(msg);
			// A parsed result counts as a win and opens the success dialog; a null parse opens the
			// failure dialog with no delivery info.
			seckillActResp = JsonUtil.fromJson(responseString, SeckillActResp.class);
			if(seckillActResp != null){
				showResultDialog(true,seckillActResp);
			}else{
				showResultDialog(false,seckillActResp);
			}
		} else if (ApiConfig.SECKILL_NOTIFY.equals(requestApi)) {
			ToastUtil.shortShow(msg);
			// Marks and disables only the button whose tap set notifyIndex.
			if (notifyIndex == 1) {
				txt_seckill_today_setcolock.setText("已设置提醒");
				txt_seckill_today_setcolock.setEnabled(false);
			} else if (notifyIndex == 2) {
				txt_next_setcolock.setText("已设置提醒");
				txt_next_setcolock.setEnabled(false);
			}
		} else if (ApiConfig.MY_ACTIVITY_PROFILE_UPDATE.equals(requestApi)) {
			// onRefresh sets isRefresh, so it is cleared after it to rebuild every section.
			this.onRefresh();
			isRefresh = false;
			ToastUtil.shortShow(msg);
		}
	}

	/**
	 * For page 1, the countdown is stopped and today's and next panels are redrawn unless the
	 * request came from onRefresh. The past list is then emptied before new items are appended.
	 * Later pages only append.
	 */
	private void refreshData(SeckillIndexResp seckillIndexResp) {
		if (page == 1) {
			if (!isRefresh) {
				cancelCount();
				refreshTodayData(seckillIndexResp);
				refreshNextData(seckillIndexResp);
			}
			seckillLastListAdapter.removeAll();
		}
		refreshLastData(seckillIndexResp);
	}

	/**
	 * 刷新最近
	 */
	private void refreshLastData(SeckillIndexResp seckillIndexResp) {
		// A null or empty past list shows the no-more-data footer and leaves the adapter
		// unchanged.
		if (seckillIndexResp.prev_seckill == null || seckillIndexResp.prev_seckill.size() == 0) {
			mListView.setFootHintViewTextNoMoreData();
		} else {
			seckillLastListAdapter.addAll(seckillIndexResp.prev_seckill);

		}
	}

	/**
	 * 刷新下期
	 */
	private void refreshNextData(final SeckillIndexResp seckillIndexResp) {
		// An id of 0 is treated like a missing next seckill, so the panel is hidden.
		if (seckillIndexResp.next_seckill == null || seckillIndexResp.next_seckill.id == 0) {
			rl_next_layout.setVisibility(View.GONE);
		} else {
			rl_next_layout.setVisibility(View.VISIBLE);
			CscImageLoaderUtils.displayImage(seckillIndexResp.next_seckill.img, imageView_next_pic, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
			// The string resource is a template; it is filled with the amount text and with the
			// bracketed title plus the description, then parsed as HTML.
			txt_next_name.setText(StringUtil.fromHtml(getResources().getString(R.string.txt_next_name), "限" + seckillIndexResp.next_seckill.show_amount +"件",
					"【" + seckillIndexResp.next_seckill.title + "】" + seckillIndexResp.next_seckill.description));
			txt_next_setcolock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyIndex = 2;
					doReqSeckillNotify(seckillIndexResp.next_seckill.id);
				}
			});
			// A notified flag of 1 means a reminder already exists, so the button starts disabled.
			if (seckillIndexResp.next_seckill.notified == 1) {
				txt_next_setcolock.setText("已设置提醒");
				txt_next_setcolock.setEnabled(false);
			}
			Date date =  DateUtil.getTimeStampNowTime(seckillIndexResp.next_seckill.seckill_time);
			Calendar c = Calendar.getInstance(); 
			c.setTime(date);
			// Calendar.MONTH is zero-based, hence the +1; a seckill_time on 5 March gives MONTH 2,
			// so the heading ends in 3月5日.
			txt_next_title_tips.setText("下期预告  "+(c.get(Calendar.MONTH) + 1) +"月" + c.get(Calendar.DAY_OF_MONTH) + "日");
			
			txt_next_detail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// TagUtil builds the target screen from the tag id, title and id; when it
					// returns null, nothing is started.
					Intent intent = TagUtil.getGotoIntent(SeckillMainListActivity.this, seckillIndexResp.next_seckill.tag_id, seckillIndexResp.next_seckill.title,"" + seckillIndexResp.next_seckill.id, "");
					if(intent != null){
						startActivity(intent);
					}
				}
			});

		}
	}

	/**
	 * 刷新今日秒杀
	 */
	private void refreshTodayData(final SeckillIndexResp seckillIndexResp) {
		if (seckillIndexResp.current_seckill == null) {
			rl_today_layout.setVisibility(View.GONE);
		} else {
			rl_today_layout.setVisibility(View.VISIBLE);
			CscImageLoaderUtils.displayImage(seckillIndexResp.current_seckill.img, imageView_today_pic, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
			txt_today_info.setText(seckillIndexResp.current_seckill.description);
			txt_today_title.setText(seckillIndexResp.current_seckill.title);
			txt_seckill_today_count.setText(StringUtil.fromHtml(getResources().getString(R.string.txt_seckill_today_count),seckillIndexResp.seckill_amount));
			// A seckill_open of 0 with a positive timestamp means the seckill has not opened yet,
			// so the button acts as a reminder and the countdown runs. Any other combination shows
			// the seckill button at once.
			if (seckillIndexResp.seckill_open == 0 && seckillIndexResp.timestamp > 0) {
				
				if (seckillIndexResp.current_seckill.notified == 1) {
					txt_seckill_today_setcolock.setText("已设置提醒");
					txt_seckill_today_setcolock.setEnabled(false);
				}
				txt_seckill_today_setcolock.setBackgroundResource(R.drawable.ic_seckill_today_setcolock_bg);
				txt_seckill_today_setcolock.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						notifyIndex = 1;
						doReqSeckillNotify(seckillIndexResp.current_seckill.id);
					}
				});
				
				initSeckillTime(seckillIndexResp);
			}else{
				txt_seckill_today_setcolock.setText("");
				txt_seckill_today_setcolock.setBackgroundResource(R.drawable.ic_seckill_today_kill);
				txt_seckill_today_setcolock.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the activity's latest index response at click time rather than the
						// parameter captured when the listener was set.
						doReqSeckillAct(SeckillMainListActivity.this.seckillIndexResp.current_seckill.id);
					}
				});
			}
			
		}
	}

	private void initSeckillTime(SeckillIndexResp seckillIndexResp) {
		// The timestamp is taken as seconds until the opening and converted to milliseconds, with
		// one tick per second.
		myCount = new MyCount(seckillIndexResp.timestamp * 1000, 1000);
		myCount.start();
	}
	
	/**
	 * A CountDownTimer that keeps its own hour, minute and second counters and writes each one to
	 * two digit views, instead of deriving them from millisUntilFinished.
	 */
	class MyCount extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            倒计时总毫秒数
		 * @param countDownInterval
		 *            表示 间隔 *毫秒调用一次onTick()
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Splits the total into whole hours and the leftover minutes and seconds; for example,
			// 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3600 - 120 = 5 seconds.
			mhour = (millisInFuture / (60 * 60 * 1000));// 总小时
			mmin = ((millisInFuture / (60 * 1000)) - mhour * 60);// 剩余分钟
			msecond = (((millisInFuture / 1000) - mhour * 60 * 60) - mmin * 60);// 剩余秒数
		}

		private long mhour; // 小时
		private long mday; // 天
		private long mmin; // 分钟
		private long msecond;// 秒

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick takes one second off and borrows from the minutes and hours when a counter
			// drops below zero. Starting from 1:02:05, the first tick shows 01:02:04; starting
			// from 1:00:00, it shows 00:59:59.
			msecond--;
			if (msecond < 0) {
				msecond = 59;
				mmin--;
				if (mmin < 0) {
					mmin = 59;
					mhour--;
					if (mhour < 0) {
						mhour = 59;
						mday--;
					}
				}
			}
			// Tens and units go to separate views, so 7 minutes is shown as 0 and 7.
			txt_today_hour1.setText(mhour / 10 + "");
			txt_today_hour2.setText(mhour % 10 + "");
			txt_today_min1.setText(mmin / 10 + "");
			txt_today_min2.setText(mmin % 10 + "");
			txt_today_sec1.setText(msecond / 10 + "");
			txt_today_sec2.setText(msecond % 10 + "");
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the seckill is open. The reminder button is re-enabled and
			// turned into the seckill button, and the timer releases itself through cancelCount.
			txt_today_sec2.setText("0");
			txt_seckill_today_setcolock.setEnabled(true);
			txt_seckill_today_setcolock.setText("");
			txt_seckill_today_setcolock.setBackgroundResource(R.drawable.ic_seckill_today_kill);
			txt_seckill_today_setcolock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// seckillIndexResp here is the activity field, because MyCount has none of its
					// own.
					doReqSeckillAct(seckillIndexResp.current_seckill.id);
					
				}
			});
			cancelCount();
		}
		
	}
	
	@Override
	public void onFailure(String requestApi, String responseString,String msg) {
		super.onFailure(requestApi, responseString,msg);
		// Only a failed seckill shows the failure result dialog; other requests only toast.
		if (ApiConfig.SECKILL_ACT.equals(requestApi)) {
			showResultDialog(false,null);
		}
	}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads page 1 with isRefresh set, so refreshData redraws only the past
		// list and leaves the panels and countdown as they are.
		isRefresh = true;
		page = 1;
		doReqIndex();
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page, which refreshData appends without clearing.
		isRefresh = false;
		page++;
		doReqIndex();
	}

	@Override
	public void setAdapter() {
		// refreshData and refreshLastData use this adapter field directly.
		seckillLastListAdapter = new SeckillLastListAdapter(this);
		mListView.setAdapter(seckillLastListAdapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so that its ticks no longer write to this screen's views.
		cancelCount();
	}

	private void cancelCount() {
		// The null check lets this run when no timer exists; it is called from refreshData,
		// onFinish and onDestroy.
		if (myCount != null) {
			myCount.cancel();
			myCount = null;
		}
	}
	
}
