/*
 * Shows the food category screen. On start it requests the ingredient catalogue, and only when
 * that response arrives does initAdapter build one tab page per category type, with matching
 * titles and icons. Picked ingredients live in two collections that must change together:
 * mChooseDataLists holds the objects shown in the horizontal strip, and
 * chooseCuisineIngredientsBean holds their ids. addChooseDataList adds a pick, tapping a strip
 * item removes it, and onNewIntent can replace both from extras. The next button hands the id bean
 * to the tool selection screen.
 */
package com.valnedor.xiangu.client.modular.food.classify;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.calreria.baseline.framework.comm.base.BaseTabStripIconTextPagerAdapter;
import com.calreria.baseline.framework.comm.base.BaseTitleTabStripActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.view.DiyHorizontalScrollView;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.ChooseCuisineIngredientsBean;
import com.valnedor.xiangu.client.meta.CuisineIngredientsResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜谱分类页
 */
public class FoodMenuClassifyMainActivity extends  BaseTitleTabStripActivity  implements View.OnClickListener{

	/**
	 * Picks in the order they were made; index i here is the view at position i in the horizontal
	 * strip, which removeChooseDataList relies on when it removes by position.
	 */
	private List<CuisineIngredientsResp.Ingredients.DataList> mChooseDataLists = new ArrayList<CuisineIngredientsResp.Ingredients.DataList>();
	
	private DiyHorizontalScrollView productHorizontalScrollView;
	private FoodMenuClassifyChooseAdapter chooseAdapter;
	private CuisineIngredientsResp  cuisineIngredientsResp ;
	/**
	 * Carries the chosen ids; its list must mirror the ids of mChooseDataLists, and onClick sends
	 * it as the "data" extra.
	 */
	private ChooseCuisineIngredientsBean chooseCuisineIngredientsBean;
	
	@Override
	public void initViews() {
		super.initViews();
		setTitle("美食");
		productHorizontalScrollView = (DiyHorizontalScrollView) findViewById(R.id.hsl_productlist);
		//文本选择列表
		initViewChooseFoodlist();
		findViewById(R.id.txt_next).setOnClickListener(this);
		
		// Created before any pick can be added, since addChooseDataList reads its list straight
		// away.
		chooseCuisineIngredientsBean = new ChooseCuisineIngredientsBean();
		// Tabs are not built here; getFragmentList, getTitlesList and getImagesList all read
		// cuisineIngredientsResp, so initAdapter waits for onSuccess.
		doReq();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Both extras must be present; if either is missing the current selection is left as it
		// was.
		if (intent.getSerializableExtra("mChooseDataLists") != null
				&& intent.getSerializableExtra("chooseCuisineIngredientsBean") != null) {
			CuisineIngredientsResp.Ingredients mChooseDataLists_temp = (CuisineIngredientsResp.Ingredients) intent
					.getSerializableExtra("mChooseDataLists");
			chooseCuisineIngredientsBean = (ChooseCuisineIngredientsBean) intent
					.getSerializableExtra("chooseCuisineIngredientsBean");
			// The "mChooseDataLists" extra carries an Ingredients object whose list field becomes
			// the new selection, while the bean extra supplies the matching ids.
			mChooseDataLists = mChooseDataLists_temp.list;
			chooseAdapter.removeAll();
			chooseAdapter.addAll(mChooseDataLists);
			productHorizontalScrollView.setAdapter(chooseAdapter);
		}
	}

	protected void doReq() {
		RequestParams requestParams = new RequestParams();
		sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.CUISINE_INGREDIENTS, requestParams);
	}

	@Override
	protected int getSlidingtabStripResId() {
		return  R.layout.food_menu_classify_main_activityy;
	}

	@Override
	public List<Fragment> getFragmentList() {
		// Requires cuisineIngredientsResp to be set. Each type yields one fragment keyed by its
		// id, appended to the inherited fragmentsList, so tab order follows the order of types in
		// the response.
		int length = cuisineIngredientsResp.ingredients.type.size();
		for (int i = 0; i < length; i++) {
			fragmentsList.add(FoodMenuClassifyListFragment.newInstance(cuisineIngredientsResp.ingredients.type.get(i).id));
		}
		return fragmentsList;
	}

	@Override
	public List<Integer> getImagesList() {
		int length = cuisineIngredientsResp.ingredients.type.size();
		for (int i = 0; i < length; i++) {
			// The icon is chosen by exact type name: a type named "荤类" gets
			// food_menu_top_nav_meat_selector, and any name not listed falls back to the favour
			// selector.
			if ("当季".equals(cuisineIngredientsResp.ingredients.type.get(i).name)) {
				imagesList.add(R.drawable.food_menu_top_nav_season_selector);
			}else if ("荤类".equals(cuisineIngredientsResp.ingredients.type.get(i).name)) {
				imagesList.add(R.drawable.food_menu_top_nav_meat_selector);
			}else if ("素类".equals(cuisineIngredientsResp.ingredients.type.get(i).name)) {
				imagesList.add(R.drawable.food_menu_top_nav_veg_selector);
			}else {
				imagesList.add(R.drawable.food_menu_top_nav_favour_selector);
			}
		}
		return imagesList;
	}

	@Override
	public List<String> getTitlesList() {
		// Titles are added in the same type order as fragments and icons, so index i of all three
		// lists describes the same tab.
		for (int i = 0; i < cuisineIngredientsResp.ingredients.type .size(); i++) {
			titlesList.add(cuisineIngredientsResp.ingredients.type.get(i).name);
		}
		return titlesList;
	}
	
	/**
	 *加载类型对应的图片
	 */
	private void loadTypeLogo() {
		// Each focused logo is loaded into a throwaway ImageView only to obtain its bitmap, which
		// then becomes a tab icon.
		for (int i = 0; i < cuisineIngredientsResp.ingredients.type.size(); i++) {
			ImageLoader.getInstance().displayImage(cuisineIngredientsResp.ingredients.type.get(i).logo, new ImageView(this), CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// The callback does not know its index, so it finds the tab by comparing URLs;
					// if two types share a logo URL, only the first one found gets the bitmap.
					for (int i = 0; i < cuisineIngredientsResp.ingredients.type.size(); i++) {
						if (cuisineIngredientsResp.ingredients.type.get(i).logo.equals(imageUri)) {
							tabs.notifyRadioButonIcon(i, loadedImage, loadedImage);
							break;
						}
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		
		// Unfocused logos are requested the same way; their completion handler only searches for
		// the matching type.
		for (int i = 0; i < cuisineIngredientsResp.ingredients.type.size(); i++) {
			ImageLoader.getInstance().displayImage(cuisineIngredientsResp.ingredients.type.get(i).logo_unfocus, new ImageView(this), CscImageLoaderUtils.LOADING_MIDDLE_DISPLAY_OPTIONS, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					for (int i = 0; i < cuisineIngredientsResp.ingredients.type.size(); i++) {
						if (cuisineIngredientsResp.ingredients.type.get(i).logo_unfocus.equals(imageUri)) {
							break;
						}
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					System.out.println( imageUri);
				}
			});
		}
	}

	@Override
	public void initAdapter() {
		// The three builders append to inherited lists without clearing them, so this is meant to
		// run once; here it runs from onSuccess after the catalogue parses.
		BaseTabStripIconTextPagerAdapter adapter = new BaseTabStripIconTextPagerAdapter(fm, getFragmentList(),getTitlesList(),getImagesList());
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
	}

	/**
	 * 文本选择列表
	 */
	private void initViewChooseFoodlist() {
		chooseAdapter = new FoodMenuClassifyChooseAdapter(this, productHorizontalScrollView);
		productHorizontalScrollView
				.setOnItemClickListener(new DiyHorizontalScrollView.OnItemClickListener() {
					@Override
					public void onClick(View view, int postion) {
						// The tapped position is both the index into mChooseDataLists and the
						// child index in the strip container.
						removeChooseDataList(postion);
					}
				});
	}
	
	public ChooseCuisineIngredientsBean getChooseCuisineIngredientsBean() {
		return chooseCuisineIngredientsBean;
	}
	
	public List<CuisineIngredientsResp.Ingredients.DataList> getChooseDataLists() {
		return mChooseDataLists;
	}
	
	/**
	 * 添加选择的食材
	 */
	public void addChooseDataList( CuisineIngredientsResp.Ingredients.DataList dataList) {
		// The id check comes before the limit check. For example, with ids 5, 9 and 12 picked,
		// adding 9 shows the duplicate toast and adding 7 shows the three-item limit toast.
		if (chooseCuisineIngredientsBean.list.contains(dataList.id)) {
			ToastUtil.shortShow("你已经选择该食材了哟!");
			return;
		} else if(mChooseDataLists.size() == 3){
			ToastUtil.shortShow("最多选择3种食材哟!");
			return;
		}else {
			if (!chooseCuisineIngredientsBean.list.contains(dataList.id)) {
				chooseCuisineIngredientsBean.list.add(dataList.id);
			}
			mChooseDataLists.add(dataList);
			//刷新列表
			chooseAdapter.removeAll();
			chooseAdapter.addAll(mChooseDataLists);
			productHorizontalScrollView.setAdapter(chooseAdapter);
		}
	}

	/**
	 * 删除选择的食材
	 */
	public void removeChooseDataList( int postion) {
		// The id is read before the object is removed from mChooseDataLists, because it is looked
		// up at that same position; postion must be within 0 to size-1.
		chooseCuisineIngredientsBean.list.remove(mChooseDataLists.get(postion).id);
		mChooseDataLists.remove(postion);
		//刷新列表
		chooseAdapter.removeAll();
		chooseAdapter.addAll(mChooseDataLists);
		// The child view at that index is removed from the container before the adapter is set
		// again.
		productHorizontalScrollView.getContainer().removeViewAt(postion);
		productHorizontalScrollView.setAdapter(chooseAdapter);
	}
	
	private void initData() {
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.txt_next://下一步
			// An empty id list blocks navigation with a toast, so the next screen always receives
			// at least one id.
			if (chooseCuisineIngredientsBean.list.size() == 0) {
				ToastUtil.shortShow("你还未选择食材哟!");
				break;
			}
			intent = new Intent(this, FoodMenuToolsChooseListActivity.class);
			intent.putExtra("data", chooseCuisineIngredientsBean);
		// The txt_next case falls into default's break with intent already set, so the start below
		// still runs.
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}

	}
	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		if (url.equals(ApiConfig.CUISINE_INGREDIENTS)) {
			CuisineIngredientsResp resp = JsonUtil.fromJson(result, CuisineIngredientsResp.class);
			// A response that fails to parse leaves cuisineIngredientsResp null and no tabs are
			// built.
			if (resp != null) {
				cuisineIngredientsResp = resp;
				initAdapter();
			}
		}
	}
}
