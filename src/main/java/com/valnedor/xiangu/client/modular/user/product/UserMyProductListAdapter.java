/*
 * Renders product cells and a trailing add-product cell for the grid, and runs the add-product
 * flow. The first tap on the add cell fetches the brand and category options, which are cached in
 * myProductsOptionResp; later taps open the picker dialog directly. In the dialog the user picks a
 * brand and a category through wheel pickers, and brandIndex and modelIndex hold the current
 * picks, with -1 meaning none. Confirming posts the pick through doReqAdd, and a successful add
 * makes the hosting list activity reload its products.
 */
package com.valnedor.xiangu.client.modular.user.product;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.DialogUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.util.log.LogUtil;
import com.calreria.baseline.framework.view.timewhell.WheelOther;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.MyProductsOptionResp;
import com.valnedor.xiangu.client.meta.MyProductsResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;
import com.valnedor.xiangu.framework.util.view.DiyDialogUtils;

public class UserMyProductListAdapter extends BaseListAdapter<MyProductsResp.MyProductsProductList> {


	/**
	 * Option tree of brands, each with a cat_list. It stays null until the options request
	 * succeeds, after which taps on the add cell open the dialog at once.
	 */
	private MyProductsOptionResp myProductsOptionResp;
	/**
	 * Index into the picked brand's cat_list, or -1 when no category is picked; it is reset
	 * whenever a new brand is chosen.
	 */
	private int modelIndex = -1;
	private int brandIndex = -1;

	public UserMyProductListAdapter(Context context) {
		super(context);
	}

	/**
	 * 最后一项为添加产品项，其余为产品项
	 */
	@Override
	public int getItemViewType(int position) {
		// Relies on the list activity appending a blank item last: with four items, positions 0 to
		// 2 are products and position 3 is the add cell.
		return  (position == getCount() - 1) ? TYPE_CUSTOMER : TYPE_MASTER;
	}

	@Override
	public int getViewTypeCount() {
		// With two view types, AdapterView hands back only a recycled view of the same type, so
		// the getTag casts below match the holder kind.
		return 2;
	}
	public static final int TYPE_MASTER = 0;
	public static final int TYPE_CUSTOMER = 1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyProductsResp.MyProductsProductList info = getItem(position);
		int type = getItemViewType(position);
		ViewHolderMaster viewHolderMaster = null;
		ViewHolderCustomer viewHolderCustomer = null;
		if (convertView == null) {
			switch (type) {
				case TYPE_MASTER:
					viewHolderMaster = new ViewHolderMaster();
					convertView = layoutInflater.inflate(R.layout.item_user_my_product_content_layout, parent, false);
					viewHolderMaster.imageView_toolschoose_pic = (ImageView) convertView
							.findViewById(R.id.imageView_toolschoose_pic);
					viewHolderMaster.btn_my_product_service = (TextView) convertView
							.findViewById(R.id.btn_my_product_service);
					viewHolderMaster.btn_my_product_tools = (TextView) convertView
							.findViewById(R.id.btn_my_product_tools);
					viewHolderMaster.txt_name = (TextView) convertView
							.findViewById(R.id.txt_name);
					viewHolderMaster.btn_my_product_menu = (TextView) convertView
							.findViewById(R.id.btn_my_product_menu);
					convertView.setTag(viewHolderMaster);
					break;
				case TYPE_CUSTOMER:
					viewHolderCustomer = new ViewHolderCustomer();
					convertView = layoutInflater.inflate(R.layout.item_user_my_product_add_layout, parent, false);
					viewHolderCustomer.imageView_toolschoose_pic = (ImageView) convertView
							.findViewById(R.id.imageView_toolschoose_pic);
					viewHolderCustomer.btn_my_product_service = (TextView) convertView
							.findViewById(R.id.btn_my_product_service);
					viewHolderCustomer.rl_product = convertView
							.findViewById(R.id.rl_product);
					viewHolderCustomer.btn_my_product_tools = (TextView) convertView
							.findViewById(R.id.btn_my_product_tools);
					viewHolderCustomer.txt_name = (TextView) convertView
							.findViewById(R.id.txt_name);
					viewHolderCustomer.btn_my_product_menu = (TextView) convertView
							.findViewById(R.id.btn_my_product_menu);
					convertView.setTag(viewHolderCustomer);
					break;
			}
		} else {
			switch (type) {
				case TYPE_MASTER:
					LogUtil.e("TYPE_MASTER = " , type+"TYPE_MASTER");
					viewHolderMaster = (ViewHolderMaster) convertView.getTag();
					break;
				case TYPE_CUSTOMER:
					LogUtil.e("TYPE_MASTER = " , type+"TYPE_CUSTOMER");
					viewHolderCustomer = (ViewHolderCustomer) convertView.getTag();
					break;
			}
		}
		// Binding runs for new and recycled views alike, so the listeners are set again on every
		// call and point at the current position.
		switch (type) {
			case TYPE_MASTER:
				// Items without a union get a null image URL and an empty name.
				CscImageLoaderUtils.displayImage(info.union != null ? info.union.logo : null, viewHolderMaster.imageView_toolschoose_pic,
						CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
				viewHolderMaster.txt_name.setText(info.union != null ? info.union.title : "");
				viewHolderMaster.btn_my_product_menu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, UserMyProductMenuListActivity.class));
					}
				});
				viewHolderMaster.btn_my_product_service.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The item is read again at click time. Without a union there is no id to
						// open, so only a toast is shown.
						if (getItem(position).union != null) {
							context.startActivity(UserMyProductServiceListActivity.actionToActivity(context,getItem(position).union.id));
						}else {
							ToastUtil.shortShow("没有相关型号信息哟~");
						}
					}
				});
				viewHolderMaster.btn_my_product_tools.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (getItem(position).union != null) {
							context.startActivity(UserMyProductToolsListActivity.actionToActivity(context,getItem(position).union.id));
						}else {
							ToastUtil.shortShow("没有相关型号信息哟~");
						}
					}
				});
				break;
			case TYPE_CUSTOMER:
				// Only rl_product is wired for the add cell. A first tap loads the options and the
				// dialog opens when they arrive; later taps open it at once.
				viewHolderCustomer.rl_product.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (myProductsOptionResp == null) {
							doReq();
						}else {
							showTypeDialog();
						}
					}
				});
			
             break;
		}
		return convertView;
	}
	/**
	 * 请求网络
	 */
	private void doReq() {
		//是否登录
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		//登陆后操作
		if (userResp != null && userResp.user != null && userResp.token != null) {
			/*网络请求参数*/
			RequestParams requestParams = new RequestParams();
			requestParams.put("token", userResp.token);
			// Nothing is sent when the user is not logged in, so a tap on the add cell then has no
			// effect. The reply is handled in onSuccess.
			sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.MY_PRODUCTS_OPTION, requestParams, true);
		}
	}
	private void doReqAdd(String brand,String cat,String model) {
		//是否登录
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		//登陆后操作
		if (userResp != null && userResp.user != null && userResp.token != null) {
			/*网络请求参数*/
			RequestParams requestParams = new RequestParams();
			requestParams.put("token", userResp.token);
			// Category is checked before brand, so a missing pick toasts one message and sends
			// nothing. Brand and cat must be numeric strings, since Integer.parseInt throws
			// NumberFormatException otherwise.
			if (StringUtil.isEmpty(cat)) {
				ToastUtil.shortShow("请选择分类~");
			}else if (StringUtil.isEmpty(brand)) {
				ToastUtil.shortShow("请选择品牌~");
			}else{
				requestParams.put("brand", Integer.parseInt(brand));
				requestParams.put("cat", Integer.parseInt(cat));
				// Model is sent only when non-empty; the confirm button passes an empty string, so
				// only brand and cat go out.
				if (!StringUtil.isEmpty(model)) {requestParams.put("model", model);}
				sendRequest(ApiConfig.MY_PRODUCTS_ADD, requestParams, true);
			}
		}
	}
	/**
	 * Builds the add dialog preselected to the first brand and that brand's first category. If
	 * there are no brands, or the first brand has no categories, it only toasts and sets the
	 * matching index to -1, and no dialog opens.
	 */
	private void showTypeDialog() {
		if (myProductsOptionResp == null) {
			ToastUtil.shortShow("还没有相关产品信息哟~");
		}else {
			//构建添加列修改对话框,用LayoutInflater加载好了，会生成了View对象，所以能找到控件元素
			final View addMesView = LayoutInflater.from(context).inflate(
					R.layout.user_my_product_dailog_layout, null);
			final TextView txt_brand = ((TextView) addMesView.findViewById(R.id.txt_brand));
			final TextView txt_model = ((TextView) addMesView.findViewById(R.id.txt_model));
			if (myProductsOptionResp.brand_list != null && myProductsOptionResp.brand_list.size() > 0) {
				txt_brand.setText(myProductsOptionResp.brand_list.get(0).name);
				brandIndex = 0;
				if (myProductsOptionResp.brand_list != null && myProductsOptionResp.brand_list.size() > 0
						&& myProductsOptionResp.brand_list.get(brandIndex).cat_list != null && myProductsOptionResp.brand_list.get(brandIndex).cat_list.size() > 0) {
					// BrandIndex is 0 here, so this reads the first entry of the first brand's
					// categories.
					txt_model.setText(myProductsOptionResp.brand_list.get(brandIndex).cat_list.get(brandIndex).name);
					modelIndex = 0;
					final Dialog  dialog = DiyDialogUtils.showDialog(context, new DiyDialogUtils.OnDialogClickListener() {
						@Override
						public void onDialogClick(Dialog dialog) {
							dialog.dismiss();
						}
					}, addMesView);
					addMesView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The dialog closes before validation, so a missing pick means
							// reopening it. ModelIndex is checked first because choosing a brand
							// resets it to -1 until a category is picked.
							dialog.dismiss();
							if (modelIndex == -1) {
								ToastUtil.shortShow("还没有相关型号信息哟~");
							}else if (brandIndex == -1) {
								ToastUtil.shortShow("还没有相关产品信息哟~");
							}else{
								doReqAdd(myProductsOptionResp.brand_list.get(brandIndex).id, myProductsOptionResp.brand_list.get(brandIndex).cat_list.get(modelIndex).id,"");
							}
						}
					});
					
					txt_brand.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showBrand(txt_brand,txt_model);
						}
					});
					txt_model.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A brand picked later may have no categories; this guard keeps
							// showModel from reading a null or empty list.
							if (myProductsOptionResp.brand_list.get(brandIndex).cat_list == null || myProductsOptionResp.brand_list.get(brandIndex).cat_list.size() < 1) {
								modelIndex = -1;
								ToastUtil.shortShow("还没有产品相关型号数据哟~");
							}else{
								showModel(txt_model);
							}
						}
					});
				}else {
					ToastUtil.shortShow("还没有相关型号信息哟~");
					modelIndex = -1;
				}
			}else {
				ToastUtil.shortShow("还没有相关产品信息哟~");
				brandIndex =-1;
			}
		}
	}

	/**
	 * Lists every brand name in a wheel. A pick updates brandIndex, clears the category text and
	 * sets modelIndex to -1, since an old category index belongs to the previous brand.
	 */
	private void showBrand(final TextView txt_brand, final TextView txt_model) {
		String[] brandNames = new String[myProductsOptionResp.brand_list.size()];
		for (int i = 0; i < myProductsOptionResp.brand_list.size(); i++) {
			brandNames[i]=myProductsOptionResp.brand_list.get(i).name;
		}
		DialogUtil.showWhellOtherDialog(context, new DialogUtil.OnWheelOtherDialogClickListener() {
			@Override
			public void onWheelOtherDialogClick(Dialog dialog,WheelOther data) {
				txt_brand.setText(data.getOne());
				txt_model.setText("");
				brandIndex = data.getOneIndex();
				modelIndex = -1;
				dialog.dismiss();
			}
		}, brandNames, null, null, null, null);

	}
	private void showModel( final TextView txt_model) {
		// Builds the wheel from the currently picked brand's categories, so brandIndex must point
		// at a brand whose cat_list is non-empty, which the caller checks.
		String[] categoryNames = new String[myProductsOptionResp.brand_list.get(brandIndex).cat_list.size()];
		for (int i = 0; i < myProductsOptionResp.brand_list.get(brandIndex).cat_list.size(); i++) {
			categoryNames[i]=myProductsOptionResp.brand_list.get(brandIndex).cat_list.get(i).name;
		}
		DialogUtil.showWhellOtherDialog(context, new DialogUtil.OnWheelOtherDialogClickListener() {
			@Override
			public void onWheelOtherDialogClick(Dialog dialog,WheelOther data) {
				txt_model.setText(data.getOne());
				modelIndex = data.getOneIndex();
				dialog.dismiss();
			}
		}, categoryNames, null, null, null, null);

	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		
		// An options reply caches the tree and opens the dialog straight away, completing the tap
		// that started the request; if the cached value is null, showTypeDialog only toasts.
		if(url.equals(ApiConfig.MY_PRODUCTS_OPTION)) {
           myProductsOptionResp = JsonUtil.fromJson(result, MyProductsOptionResp.class);
           showTypeDialog();
       }else if(url.equals(ApiConfig.MY_PRODUCTS_ADD)) {
    	   ToastUtil.shortShow(message);
    	   if (context instanceof UserMyProductListActivity) {
			((UserMyProductListActivity)context).notifyDoReq();
		}
       }
	}
	
	public static class ViewHolderMaster {
		ImageView imageView_toolschoose_pic ;
		TextView btn_my_product_service ;
		TextView btn_my_product_tools ;
		TextView btn_my_product_menu ;
		TextView txt_name ;
	}
	/**
	 * Holds the same views as ViewHolderMaster plus rl_product, the tappable area of the add cell;
	 * only rl_product is used in binding.
	 */
	public static class ViewHolderCustomer {
		ImageView imageView_toolschoose_pic ;
		TextView btn_my_product_service ;
		TextView btn_my_product_tools ;
		TextView btn_my_product_menu ;
		TextView txt_name ;
		View rl_product;
	}

	
}
