/*
 * Shows past health recipes for a chosen day. A year/month header opens a date wheel dialog, a
 * horizontal DateTimeRecyAdapter lists that month's days, and a list with a three-panel header
 * shows the server response for the selected date. notifyDayAdapter clears the shown data,
 * rebuilds the day row for the current year and month, decides which days can be selected and, for
 * past or current months only, calls doReq. doReq reads the shared year, month and day fields, so
 * they must be set before it runs. onSuccess and onFailure store or clear healPastTrickResp, then
 * initData fills the header panels and refreshAdapterData fills the list.
 */
package com.valnedor.xiangu.client.modular.healthy.todayfresh;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleListActivity;
import com.calreria.baseline.framework.meta.DateTimeBean;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.DateUtil;
import com.calreria.baseline.framework.util.DialogUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.view.timewhell.WheelTime;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.HealPastTrickResp;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuDetailActivity;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

import java.util.Calendar;
import java.util.Date;

public class PastFoodListActivity extends BaseTitleListActivity implements android.widget.AdapterView.OnItemClickListener,View.OnClickListener {
	private View head;
	private HealPastTrickResp healPastTrickResp;
	private PastFoodListAdapter adapter;
	private View headTips1,headTips2,headTips3;
	/**
	 * These defaults are replaced before any request: initViews calls initCurrentTime, and doReq
	 * rebuilds date from year, month and day.
	 */
	private String date="2015-12-01" ;
    private int month = 12 ;
    private int year = 2015 ;
    private String day="1";
    private Dialog datTimedialog ;
    private TextView tv_year,tv_month;
    DateTimeRecyAdapter dateTimeRecyAdapter;
    RecyclerView recyclerView;
    private String respDateTime;
    /**
     * The order matters: tv_year, tv_month and recyclerView must be found and the layout manager
     * set before initCurrentTime writes the labels and notifyDayAdapter sets the day adapter.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.past_freshfood_activity);
    
        setupBaseListView(false,false); 
        setTitle("往期鲜招");
        // The header is inflated against mListView without attaching, so its layout params fit the
        // list, and it is added as a header view below.
        head=LayoutInflater.from(this).inflate(R.layout.past_freshfood_head_layout, mListView, false);
        headTips1=head.findViewById(R.id.ll_item_past_fresh_tips_1_layout);
        headTips2=head.findViewById(R.id.ll_item_past_fresh_tips_2_layout);
        headTips3=head.findViewById(R.id.ll_item_past_fresh_tips_3_layout);
        mListView.setOnItemClickListener(this);
        mListView.addHeaderView(head);
        tv_year = (TextView)findViewById(R.id.tv_year);
        tv_month = (TextView)findViewById(R.id.tv_month);
        tv_month.setOnClickListener(this);
        tv_year.setOnClickListener(this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview_horizontal);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        initCurrentTime();
        notifyDayAdapter();
    }

    private void initCurrentTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March (2) becomes 3; the field then holds 1 to 12.
        month = calendar.get(Calendar.MONTH)+1;
        day = calendar.get(Calendar.DAY_OF_MONTH)+"";
        tv_year.setText(year+"年");
        tv_month.setText(month+"月");
    }

    
    /**
     * A null response hides the whole list. Otherwise respDateTime is computed first, because
     * initGame shows it and refreshAdapterData hands it to the row adapter.
     */
    private void initData(){
    	if(healPastTrickResp==null){
    		mListView.setVisibility(View.GONE);
    	}else{
	    	mListView.setVisibility(View.VISIBLE);
	    	initRespDateTime();
	    	initTips();
	    	initGame();
	    	initFood();
    	}
    }
    private void initRespDateTime(){
    	// publish_date is in seconds; multiplying by 1000L gives milliseconds for Date and keeps
    	// the product in long arithmetic.
    	long timeTemp = healPastTrickResp.publish_date*1000L;
    	Date date=new Date(timeTemp);
    	respDateTime=DateUtil.formatDate(date);
    }
    private void initTips(){
    	// Each of the three header panels is hidden when its area is missing, so a response can
    	// show any mix of them.
    	if(healPastTrickResp.area1==null){
    		headTips1.setVisibility(View.GONE);
    	}else{
    		headTips1.setVisibility(View.VISIBLE);
    		if (healPastTrickResp.area1 != null) {
                ((TextView) headTips1.findViewById(R.id.tv_today_fresh_type)).setText(healPastTrickResp.area1.name);
            }
            if (healPastTrickResp.area1 != null) {
                ((TextView) headTips1.findViewById(R.id.tv_today_fresh_info)).setText(healPastTrickResp.area1.content);
            }
            CscImageLoaderUtils.displayImage(healPastTrickResp.area1.logo, (ImageView) headTips1.findViewById(R.id.imageview_today_fresh_type), CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
    	}
    }
    private void initGame(){
    	if(healPastTrickResp.area2==null){
    		headTips2.setVisibility(View.GONE);
    	}else{
    		headTips2.setVisibility(View.VISIBLE);
    		((TextView) headTips2.findViewById(R.id.tv_today_fresh_type)).setText(healPastTrickResp.area2.name);
    		((TextView) headTips2.findViewById(R.id.tv_today_food_game_title)).setText(healPastTrickResp.area2.title);
    		((TextView) headTips2.findViewById(R.id.tv_today_game_food_content)).setText(healPastTrickResp.area2.content);
    		((TextView) headTips2.findViewById(R.id.tv_today_food_time)).setText(respDateTime);
    		CscImageLoaderUtils.displayImage(healPastTrickResp.area2.logo, (ImageView) headTips2.findViewById(R.id.imageview_today_fresh_type), CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
    		CscImageLoaderUtils.displayImage(healPastTrickResp.area2.img, (ImageView) headTips2.findViewById(R.id.imgView_game_today_food_img), CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
    		// The click handler reads healPastTrickResp when it fires, not when it is set, so it
    		// uses whatever response is current at click time.
    		headTips2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {

					// TagUtil decides the target screen from the tag and resource fields, and
					// nothing is started when it returns null.
					Intent intent = TagUtil.getGotoIntent(PastFoodListActivity.this, healPastTrickResp.area2.tag_id, healPastTrickResp.area2.resource.type, healPastTrickResp.area2.resource.id,healPastTrickResp.area2.resource.url);
					if (intent != null) {
						startActivity(intent);
					}

				}
			});
    	}
    }
    private void initFood(){
    	if(healPastTrickResp.area3==null){
    		headTips3.setVisibility(View.GONE);
    	}else{
    		headTips3.setVisibility(View.VISIBLE);
    		((TextView) headTips3.findViewById(R.id.tv_today_fresh_type)).setText(healPastTrickResp.area3.name);
    		CscImageLoaderUtils.displayImage(healPastTrickResp.area3.logo, (ImageView) headTips3.findViewById(R.id.imageview_today_fresh_type), CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
    	}

    }

	private void doReq() {

        RequestParams p = new RequestParams();
		// The parts are joined without zero padding, e.g. "2016-3-5". DateUtil.parseDate with
		// "yyyy-MM-dd" and DateUtil.formatDate then decide the string actually sent.
		date=year+"-"+month+"-"+day ;
    	p.put("date", DateUtil.formatDate(DateUtil.parseDate(date,"yyyy-MM-dd")));
		p.put("page", page);
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.HEALTH_TRICK, p, true);
	}
    
	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		 // Only HEALTH_TRICK results are handled; other URLs leave the data unchanged.
		 if (url.equals(ApiConfig.HEALTH_TRICK)) {
			 HealPastTrickResp resp = JsonUtil.fromJson(result, HealPastTrickResp.class);
			 healPastTrickResp=resp;
		     initData();
			 refreshAdapterData(resp);
		 }

	}
	@Override
	public void onFailure(String url, String result, String message) {
		super.onFailure(url, result, message);
		// Any failure clears the header panels and the list, whatever the URL.
		healPastTrickResp=null;
		initData();
		refreshAdapterData(null);
	}
	
	private void refreshAdapterData(HealPastTrickResp resp) {
		// Every row shows this single date. respDateTime is only recomputed for a non-null
		// response, so after a failure it keeps its last value.
		adapter.setTime(respDateTime);
		// page and isRefresh come from the base list activity; page 1 or a pull refresh replaces
		// the list, while later pages append to it.
		if (page == 1 || isRefresh) {
			adapter.removeAll();
		}
		
		if (resp != null) {
			// A non-empty page is appended; only page 1 or a refresh cleared the list above.
			if (resp.recipe_list != null && resp.recipe_list.size() > 0) {
				adapter.addAll(resp.recipe_list);
			} else {
				mListView.setFootHintViewTextNoMoreData();
			}
		} else {
			mListView.setFootHintViewTextNoMoreData();
		}
	}
	@Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        doReq();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // Loads the next page for the same selected date, because year, month and day are left
        // unchanged.
        page++;
        doReq();
    }

    @Override
    public void setAdapter() {
        adapter = new PastFoodListAdapter(this);
        mListView.setAdapter(adapter);
    }
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,long id) {
		// Position 1 is the panel header and data rows start at 2, so index-2 gives the adapter
		// position; e.g. index 2 opens item 0.
		if(index!=1){
			Intent intent = new Intent(PastFoodListActivity.this,CustomerFoodMenuDetailActivity.class);
			intent.putExtra("id", adapter.getItem(index-2).cookbook_id);
			startActivity(intent);
		}
         
	}
	@Override
	public void onClick(View view) {

		// Both labels open the same year/month dialog.
		switch (view.getId()) {
		case R.id.tv_year:
		    
			showDateDialog();
			
			break;
			
		case R.id.tv_month:

			showDateDialog();

			break;


		default:
			break;
		}
		
		
	}
	
	private void showDateDialog(){
		
		 // A new dialog is built only when none is showing, so repeated taps don't stack dialogs.
		 if (datTimedialog == null || !datTimedialog.isShowing()) {
				
				// Example: with month 3, the set call below uses Calendar index 3 (April), and day
				// 0 rolls back to 31 March; calStart is passed to the dialog as its last argument.
				Calendar calStart = Calendar.getInstance();
				// 日期 0 即所选月份的最后一天
				calStart .set(year, month, 0);
				
				datTimedialog = DialogUtil.showTimeDialog(this, new DialogUtil.OnTimeDialogClickListener() {
					@Override
					public void onTimeDialogClick(Dialog dialog, WheelTime data) {
						tv_year.setText(data.getYear()+"年");
						tv_month.setText(data.getMonth()+"月");
						month=data.getMonth();
						year=data.getYear();
						// A new month starts at day 1; for the current month, notifyDayAdapter
						// replaces this with today.
						day = "1";
						notifyDayAdapter();
					}
				}, true, true, false, false, false, calStart);
			}
		
	}
	
	
    /**
     * Rebuilds the day row for year and month and, for a past or current month, requests data for
     * the selected day.
     */
    private void notifyDayAdapter(){

        // Clears the old response and list first, so a future month, which sends no request, shows
        // nothing instead of stale data.
        healPastTrickResp=null;
       initData();
       refreshAdapterData(null);
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH)+1;

        // DateUtil.getDayOfMonth is given a zero-based month (month-1), while the label string
        // uses the 1-based month.
        DateTimeBean dateTimeBean  =  DateUtil.getWeeksOfMonth(year+"/"+month, DateUtil.getDayOfMonth(year, month-1));

        if(dateTimeRecyAdapter!=null){
            dateTimeRecyAdapter.removeAll();
        }
        // Defaults for a future month: rangIndex -1 makes every day gray and not clickable, and no
        // request is sent.
        int checkIndex = 0,rangIndex = -1;
        if (dateTimeBean != null && dateTimeBean.dateTimeInfos.size() > 0) {
            if(year < currentYear||(currentYear==year&&month<currentMonth)){
                // Past month: rangIndex is the day count, e.g. 30, which is at or past the last
                // index 29, so every day can be selected. checkIndex stays 0, so day 1 is checked.
                rangIndex = DateUtil.getDayOfMonth(year, month-1);
                doReq();
            }else if(currentYear==year&&month==currentMonth){
                // Current month: today is checked and is the last day that can be selected. E.g.
                // on the 15th, checkIndex and rangIndex are 14 and day becomes "15".
                checkIndex =  calendar.get(Calendar.DAY_OF_MONTH)-1;
                rangIndex  = checkIndex;
                day = (checkIndex + 1) + "";
                doReq();
            }
            
            // A new adapter is built only when the month has days; otherwise the old, now empty
            // adapter is set again below.
            dateTimeRecyAdapter = new DateTimeRecyAdapter(this, dateTimeBean.dateTimeInfos,checkIndex,rangIndex);

            // The listener is set before setAdapter, so the holders created afterwards capture it.
            dateTimeRecyAdapter.setOnItemClickListener(new DateTimeRecyAdapter.MyItemClickListener() {

                @Override
                public void onItemClick(View view, int postion) {
                    // The request day comes from the cell's id, its day label, and not from the
                    // position.
                    day=dateTimeRecyAdapter.getItem(postion).id ;
                    dateTimeRecyAdapter.setmCheckIndex(postion);
                    doReq();
                }
            });
        }
        recyclerView.setAdapter(dateTimeRecyAdapter);

        // For a later day the row scrolls three cells earlier, e.g. index 14 scrolls to 11, so
        // some preceding days stay visible.
        if(checkIndex >6){
            recyclerView.scrollToPosition(checkIndex-3);
        }else{
            recyclerView.scrollToPosition(checkIndex);
        }

    }
	
	
}
