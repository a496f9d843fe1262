/*
 * Shows the daily tip screen: initViews builds the layout, wires three click targets and requests
 * HEALTH_TODAYTRICK. When onSuccess parses a non-null HealTodayTrickResp, it stores it in
 * healTodayTrickResp and calls initData. initData fills the header text, draws the date as digit
 * images plus a lunar text, and fills the game (area2) and food (area3) sections. onClick reads
 * the same stored response to build the game and food intents, so those views and that navigation
 * all wait on the response.
 */
package com.valnedor.xiangu.client.modular.healthy.todayfresh;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.framework.comm.base.BaseTitleActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.LauarUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.HealTodayTrickResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

import java.util.Calendar;
import java.util.Date;

public class TodayFreshMainActivity extends BaseTitleActivity implements View.OnClickListener {
	
	/**
	 * Null until the first successful HEALTH_TODAYTRICK reply; assigned only in onSuccess, and
	 * only to a non-null parse result.
	 */
	HealTodayTrickResp healTodayTrickResp;
	
	/**
	 * Digit-to-image table: index d holds the drawable for digit d, so every lookup in initYear,
	 * initMonth and initDay must compute a value from 0 to 9.
	 */
	public int[] dateTimeArray = { R.drawable.num_0, R.drawable.num_1, R.drawable.num_2, R.drawable.num_3, 
			R.drawable.num_4, R.drawable.num_5, R.drawable.num_6, R.drawable.num_7, R.drawable.num_8, R.drawable.num_9 };

	@Override
	public void initViews() {
		setContentView(R.layout.todoay_fresh_acitivity);
		
		findViewById(R.id.ll_today_fresh_food).setOnClickListener(this);
		findViewById(R.id.ll_today_fresh_game).setOnClickListener(this);
		findViewById(R.id.imgView_before).setOnClickListener(this);
		
		setTitle("今日鲜招");
		
		// Sent last, after the listeners and title are in place; all data display happens later,
		// in onSuccess.
		doReq();
	}
	
	private void initData() {
		
		// area1 is optional; when it is missing, the header text keeps what the layout already
		// holds.
		if(healTodayTrickResp.area1 != null) {
			((TextView)findViewById(R.id.tv_today_fresh_info)).setText(healTodayTrickResp.area1.content);
		}
		
		initDateTime();
		initGame();
		initFood();
	}
	
	private void initDateTime() {
		//生成Date   
		long dataTime = BaseDateConfig.getServerTime();
		// getServerTime returns -1 when no server time is known, and then the response's
		// publish_date is used instead. Both values are treated as seconds, hence the
		// multiplication by 1000 to get the milliseconds Date expects.
		if(dataTime == -1) {
			dataTime = healTodayTrickResp.publish_date;
		}
		
		Date date = new Date(dataTime * 1000);
		
		//生成Calendar   
		Calendar calendar = Calendar.getInstance();   
		calendar.setTime(date);  
		int year = calendar.get(Calendar.YEAR);   
		// Calendar.MONTH is zero-based, so adding 1 gives 1-12 for both the digit images and the
		// lunar text. The calendar uses the device's default time zone.
		int month = calendar.get(Calendar.MONTH) + 1;   
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		initYear(year);
		initMonth(month);
		initDay(day);

		((TextView)findViewById(R.id.tv_today_fresh_date)).setText(LauarUtil.getLunarMonthDay(year, month, day));
	}
	
	private void initGame() {
		// Each section is made visible only when its area is present. Lookups are scoped to the
		// section's container because both sections use the same child ids.
		if(healTodayTrickResp.area2 != null) {
			View view = findViewById(R.id.ll_today_fresh_game);
			view.setVisibility(View.VISIBLE);
			
			((TextView)view.findViewById(R.id.tv_today_fresh_type)).setText(healTodayTrickResp.area2.name);
			((TextView)view.findViewById(R.id.tv_today_fresh_name)).setText(healTodayTrickResp.area2.title);
			((TextView)view.findViewById(R.id.tv_today_fresh_info)).setText(healTodayTrickResp.area2.content);
			
			ImageView imageView = (ImageView)view.findViewById(R.id.imageview_today_fresh_type);
			CscImageLoaderUtils.displayImage(healTodayTrickResp.area2.logo, imageView, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
			
			ImageView contentImageView = (ImageView)view.findViewById(R.id.imgView_today_fresh_content);
			CscImageLoaderUtils.displayImage(healTodayTrickResp.area2.img, contentImageView, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		}
	}
	
	private void initFood() {
		if(healTodayTrickResp.area3 != null) {
			View view = findViewById(R.id.ll_today_fresh_food);
			view.setVisibility(View.VISIBLE);
			
			((TextView)view.findViewById(R.id.tv_today_fresh_type)).setText(healTodayTrickResp.area3.name);
			((TextView)view.findViewById(R.id.tv_today_fresh_name)).setText(healTodayTrickResp.area3.title);
			((TextView)view.findViewById(R.id.tv_today_fresh_info)).setText(healTodayTrickResp.area3.content);
			
			ImageView imageView = (ImageView)view.findViewById(R.id.imageview_today_fresh_type);
			CscImageLoaderUtils.displayImage(healTodayTrickResp.area3.logo, imageView, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
			
			ImageView contentImageView = (ImageView)view.findViewById(R.id.imgView_today_fresh_content);
			CscImageLoaderUtils.displayImage(healTodayTrickResp.area3.img, contentImageView, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		}
	}
	
	/**
	 * Splits a four-digit year into its thousands, hundreds, tens and units digits. For example,
	 * 2016 gives 2016/1000=2, then 2016%1000/100=0, then 16/10=1, then 16%10=6.
	 */
	private void initYear(int year){
		((ImageView)findViewById(R.id.imgView_0)).setImageResource(dateTimeArray[year/1000]);
		((ImageView)findViewById(R.id.imgView_1)).setImageResource(dateTimeArray[year%1000/100]);
		((ImageView)findViewById(R.id.imgView_2)).setImageResource(dateTimeArray[year%1000%100/10]);
		((ImageView)findViewById(R.id.imgView_3)).setImageResource(dateTimeArray[year%1000%100%10]);
	}
	
	/**
	 * Always fills two images, with a leading zero: month 7 gives 7/10=0 and 7%10=7, so it shows
	 * 07, while month 12 gives 1 and 2. initDay splits the day the same way.
	 */
	private void initMonth(int month){
		((ImageView)findViewById(R.id.imgView_4)).setImageResource(dateTimeArray[month/10]);
		((ImageView)findViewById(R.id.imgView_5)).setImageResource(dateTimeArray[month%10]);
	}
	
	private void initDay(int day){
		((ImageView)findViewById(R.id.imgView_6)).setImageResource(dateTimeArray[day/10]);
		((ImageView)findViewById(R.id.imgView_7)).setImageResource(dateTimeArray[day%10]);
	}
	
	protected void doReq() {
		RequestParams requestParams = new RequestParams();
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.HEALTH_TODAYTRICK, requestParams, true);
	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		// Only the HEALTH_TODAYTRICK reply is handled; a null parse result leaves the previous
		// response and the views as they were.
		if (url.equals(ApiConfig.HEALTH_TODAYTRICK)) {
			
			HealTodayTrickResp resp = JsonUtil.fromJson(result, HealTodayTrickResp.class);
			if (resp != null) {
				healTodayTrickResp = resp;
				initData();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// The game case builds its target from area2's tag_id and resource fields through TagUtil.
		// The food case passes the response id as "id" to TodayFoodListActivity, and the past-list
		// button needs no data. The first two cases read healTodayTrickResp, so they rely on a
		// reply having been stored.
		case R.id.ll_today_fresh_game:
			intent = TagUtil.getGotoIntent(TodayFreshMainActivity.this, healTodayTrickResp.area2.tag_id, healTodayTrickResp.area2.resource.type, healTodayTrickResp.area2.resource.id, healTodayTrickResp.area2.resource.url);
			break;
		case R.id.ll_today_fresh_food:
			intent = new Intent(TodayFreshMainActivity.this, TodayFoodListActivity.class);
			intent.putExtra("id", healTodayTrickResp.id);
			break;
			
		case R.id.imgView_before:
			intent = new Intent(TodayFreshMainActivity.this, PastFoodListActivity.class);
			break;
			
		default:
			break;
		}
		// intent stays null for an unmatched view id, so nothing is started.
		if (intent != null) {
			startActivity(intent);
		}
	}
}
