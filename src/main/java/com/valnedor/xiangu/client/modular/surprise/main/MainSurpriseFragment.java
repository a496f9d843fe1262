/*
 * Runs the surprise screen: it requests one page of the surprise index, fills a header with a
 * focus image, route logos and recommended items, and lists articles below it. initViews inflates
 * the header and sends the first request. For a refresh or the first page, onSuccess stores the
 * reply, rebuilds the adapters and refills them; later pages only append articles. onRefresh and
 * onLoadMore set page and isRefresh before requesting, and the click handlers read the stored
 * reply and the adapters.
 */
package com.valnedor.xiangu.client.modular.surprise.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.calreria.baseline.framework.comm.base.BaseTitleListFragment;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.view.gridview.MeasureGridView;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.SurpriseResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class MainSurpriseFragment extends BaseTitleListFragment implements AdapterView.OnItemClickListener {


	private MainSurpriseAdapter mainSuperiseAdapter;
	private MainSurpriseColockdapter colockListdapter;
	private MainSurpriseRecommendListdapter recommendListdapter;
	/**
	 * The last reply for a refresh or first page; the header data and the header click handlers
	 * read from it, so it must be set before initData runs.
	 */
	private SurpriseResp mainSurpriseResp;
	
	//head
	private View headView;
	private GridView measure_gridview_head1;
	private ImageView imageView_focus_list ;
	private MeasureGridView measure_gridview_head2; 
	
	@Override
	public void initViews(View rootView) {
		setupBaseListView(rootView, true, true);
		mListView.setOnItemClickListener(this);
		
		// Inflated once, with the list passed as parent only for layout params; initAdvList
		// attaches it as a list header when data arrives.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_main_super_head_layout, mListView, false);	
	
		//title
		initTitle();
		doReq(true);
	}
	
	private void initTitle(){
		mTitleHeaderBar.getRl_title().setBackgroundColor(getResources().getColor(R.color.nav_tabs_bg_color));
		mTitleHeaderBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
		mTitleHeaderBar.getTitleTextView().setText("惊喜");
	}
	
	/**
	 * Needs initAdvList to have run first, since it uses the header views and adapters created
	 * there. Each section is hidden with GONE when its data is missing, and the focus image shows
	 * only the first entry.
	 */
	private void initData() {
		//焦点图
		if(mainSurpriseResp.focus_list!=null  && mainSurpriseResp.focus_list.size()>0){
			CscImageLoaderUtils.displayImage(mainSurpriseResp.focus_list.get(0).img,imageView_focus_list, CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS);
			//点击图片
			imageView_focus_list.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String url = mainSurpriseResp.focus_list.get(0).resource.url;
					if(!StringUtil.isEmpty(url)){
						// A logged-in user gets the token appended as a query parameter, so url
						// "u" becomes "u?token=" plus the token; a logged-out user gets the login
						// dialog instead.
						if (DataConfig.userLogin()) {
							url = url+"?token="+DataConfig.getInstance().getUserLoginInfo().token;
							Intent intent = TagUtil.getGotoIntent(getActivity(),mainSurpriseResp.focus_list.get(0).tag_id,mainSurpriseResp.focus_list.get(0).title, mainSurpriseResp.focus_list.get(0).id, url);
							if(intent != null ){
								intent.putExtra("game", true);
								startActivity(intent);
							}
						} else {
							TagUtil.showLoginDalog(getActivity());
						}
					}
				}
			});
		}
		
	   //推荐列表
	    if(mainSurpriseResp.recommend_list != null){
	    	recommendListdapter.addAll(mainSurpriseResp.recommend_list);
	    	measure_gridview_head2.setVisibility(View.VISIBLE);
	    }else{
	    	measure_gridview_head2.setVisibility(View.GONE);
	    }
		
       //route
		if(mainSurpriseResp.route !=null){
			// The two logos go in a fixed order, area1 then area2, so grid positions 0 and 1 match
			// the area1 and area2 branches of the route click handler.
			List<String> list = new ArrayList<String>();
			list.add(mainSurpriseResp.route.area1_logo);
			list.add(mainSurpriseResp.route.area2_logo);
			colockListdapter.addAll(list);
			measure_gridview_head1.setVisibility(View.VISIBLE);
		}else{
			measure_gridview_head1.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Appends one page of articles; a null reply or an empty article list sets the footer to its
	 * no-more-data text.
	 */
	private void refreshAdapterData(SurpriseResp resp) {
		if (resp != null) {
			if (resp.article_list != null && resp.article_list.size() > 0) {
				mainSuperiseAdapter.addAll(resp.article_list);
			} else {
				mListView.setFootHintViewTextNoMoreData();
			}
		} else {
			mListView.setFootHintViewTextNoMoreData();
		}
	}
	
	protected void doReq(boolean showDialog) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("page",page);
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.SURPRISE_INDEX, requestParams, showDialog);

	}

	/**
	 * Left empty; the article adapter is created and attached in initAdvList once a first-page
	 * reply arrives.
	 */
	@Override
	public void setAdapter() {
	}
	
	@Override
	public void onSuccess(String method, String response, String error) {
		super.onSuccess(method, response, error);
		if (method.equals(ApiConfig.SURPRISE_INDEX)) {
			SurpriseResp resp = JsonUtil.fromJson(response, SurpriseResp.class);
			if(resp != null){
				// Only a refresh or the first page rebuilds the header and clears the articles;
				// load-more replies skip this block and just append. The order matters:
				// initAdvList creates the views and adapters that initData fills, and removeAll
				// runs before refreshAdapterData adds the new page.
				if(isRefresh || page ==1){
					mainSurpriseResp = resp;
					initAdvList();
					initData();
					mainSuperiseAdapter.removeAll();
				}
			}
			refreshAdapterData(resp);
		}
	}

	public static MainSurpriseFragment newInstance() {
		return new MainSurpriseFragment();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_nav_healthy;
	}


	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The first two list positions are not articles, so the article index is the position
		// minus two; position 4, for example, opens article 2.
		if(position ==0 || position == 1){
			
		}else{
			Intent intent = TagUtil.getGotoIntent(getActivity(),mainSuperiseAdapter.getItem(position-2).tag_id, mainSuperiseAdapter.getItem(position-2).title,mainSuperiseAdapter.getItem(position-2).resource.id, mainSuperiseAdapter.getItem(position-2).resource.url);
			if(intent != null ){
				startActivity(intent);
			}
		}
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		page = 1;
		doReq(false);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// Moves to the next page, whose articles onSuccess appends without clearing the list.
		page++;
		doReq(false);
	}
	
	/**
	 * Recreates both header grid adapters and the article adapter, rebinds the header views and
	 * wires their click handlers.
	 */
	private void initAdvList(){	
		//广告栏
		colockListdapter = new MainSurpriseColockdapter(getActivity());
		recommendListdapter = new MainSurpriseRecommendListdapter(getActivity());
		
		measure_gridview_head1 = (GridView) headView.findViewById(R.id.measure_gridview_head1); 
		imageView_focus_list = (ImageView) headView.findViewById(R.id.imageView_focus_list); 
		measure_gridview_head2   = (MeasureGridView) headView.findViewById(R.id.measure_gridview_head2); 
		
		measure_gridview_head1.setAdapter(colockListdapter);
		measure_gridview_head2.setAdapter(recommendListdapter);
		
		measure_gridview_head1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 Intent intent = null;
				if(position == 0){
					 intent = TagUtil.getGotoIntent(getActivity(),mainSurpriseResp.route.area1_tag_id, mainSurpriseResp.route.area1_title, "", "");
				}else if(position ==1){
					 intent = TagUtil.getGotoIntent(getActivity(),mainSurpriseResp.route.area2_tag_id, mainSurpriseResp.route.area2_title, "", "");
				}
				if(intent != null ){
					startActivity(intent);
				}
			}
		});
		
		//点击
		measure_gridview_head2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = TagUtil.getGotoIntent(getActivity(),recommendListdapter.getItem(position).tag_id, recommendListdapter.getItem(position).title, recommendListdapter.getItem(position).id, recommendListdapter.getItem(position).resource.url);
				if(intent != null ){
					startActivity(intent);
				}
			}

		});
		
		// Removing before adding keeps a single copy of the header in the list when this runs
		// again on each refresh.
		mListView.removeHeaderView(headView);
		mListView.addHeaderView(headView);
		mainSuperiseAdapter = new MainSurpriseAdapter(getActivity());
		mListView.setAdapter(mainSuperiseAdapter);
	}


	

}
