/*
 * Turns a server-supplied tag string into an Android Intent for the matching screen, and offers a
 * few static navigation helpers. getGotoIntent compares tag_id with the string constants below. It
 * fills the intent with the caller's id, url or title, or with a fixed navIndex for the four tabs
 * of WorkMainActivity. checkLogin and showLoginDalog gate a screen on DataConfig.userLogin(): they
 * open the screen, show a two-button login prompt or open LoginActivity. The other helpers start
 * the recipe editor or the system image picker.
 */
package com.valnedor.xiangu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.calreria.baseline.framework.util.DialogUtil;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.valnedor.xiangu.client.modular.food.comments.CommentsListActivity;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuDetailActivity;
import com.valnedor.xiangu.client.modular.food.uploader.EditFoodMenuActivity;
import com.valnedor.xiangu.client.modular.healthy.master.FoodBigShotDetailListActivity;
import com.valnedor.xiangu.client.modular.healthy.master.FoodBigShotListActivity;
import com.valnedor.xiangu.client.modular.healthy.master.FoodBigShotStandardListActivity;
import com.valnedor.xiangu.client.modular.healthy.master.MasterRecommedListActivity;
import com.valnedor.xiangu.client.modular.healthy.tenhealthy.TenHealthyMainActivity;
import com.valnedor.xiangu.client.modular.healthy.todayfresh.TodayFreshMainActivity;
import com.valnedor.xiangu.client.modular.login.LoginActivity;
import com.valnedor.xiangu.client.modular.main.WorkMainActivity;
import com.valnedor.xiangu.client.modular.surprise.recommend.SurpriseRecommentActivity;
import com.valnedor.xiangu.client.modular.surprise.seckill.SeckillMainListActivity;
import com.valnedor.xiangu.client.modular.webview.H5WebViewActivity;

import java.io.File;

/**
 * Every field and method here is static; the public constructor sets no state.
 */
public class TagUtil {

	//===工作台导航
	/**工作台首页*/
    public static final String WORKMAIN_HOME = "1";
    //===工作台导航 end
    
    //===健康导航
    /**健康-每日鲜享*/
    public static final String TODAY_HEALTH = "2";
    /**健康-十全健康*/
    public static final String TEN_HEALTH = "3";
    
    /**健康-大师推荐*/
    public static final String FOURTEEN_MASTER_RECOMMEND = "4";
    /**美食-食品大师*/
    public static final String FOURTEEN_MASTER_LIST = "5";
    /**美食-大师食单*/
    public static final String FOURTEEN_MASTER_COOK_MENU = "14";
    
    /**美食-食品大师详情页*/
    public static final String FIFTEEN_MASTER_INSIDE_PAGES = "15";
    /**美食-大咖文章*/
    public static final String SIXTEEN_MASTER_ARTICLE = "16";
    
    /**美食-大咖标准列表*/
    public static final String FOOD_BIG_COFFEE_STANDARD = "13";
    
    /**评论列表*/
    public static final String COMMENTS_LIST = "31";
    /**上传食谱*/
    public static final String UPNLOAD_COOKBOOK = "18";

    /**美食首页*/
    public static final String FOOD_HOME = "6";
    
    /**
     * Together with SIXTEEN_MASTER_ARTICLE and OTHER_HTML, this tag makes getGotoIntent build an
     * H5WebViewActivity intent from the caller's title and url.
     */
    public static final String HTML_URL = "12";
    /**
     * Opens the same detail screen as FOURTEEN_MASTER_COOK_MENU, with the caller's id.
     */
    public static final String COOKBOOK_DETAIL_LIST = "11";
    
    /**
     * Web-view tag that shares the H5WebViewActivity branch in getGotoIntent.
     */
    public static final String OTHER_HTML = "19";
    
    //===健康导航 end
    

    //===惊喜导航
    public static final String SURPRISE_SECKILL = "17";
    /**惊喜首页*/
    public static final String SURPRISE_HOME = "7";
    /**惊喜-为你推荐*/
    public static final String SURPRISE_RECOMMEND = "8";
    /**惊喜-新品上架*/
    public static final String SURPRISE_NEWPRODUCT = "9";
    //===惊喜导航 end
    
    //===个人中心
    /**个人中心首页*/
    public static final String USER_CENTER = "10";
    //===个人中心
    
  public TagUtil() {
	  
  }

	/**
	 * Returns a new Intent for tag_id, or null when tag_id is null or matches no constant, so
	 * callers must check the result before starting it. The tag values are all distinct, so the
	 * order of the branches does not change the result; for example, tag "8" gives
	 * SurpriseRecommentActivity with an int id of 0. Only the web-view branches read title, and
	 * only they and the comments branch read url.
	 */
	public static Intent getGotoIntent(Context context,String tag_id,String title,String id,String url){
		
		Intent intent = null;
		// Tag 1 here and tags 6, 7 and 10 below all open WorkMainActivity and differ only in the
		// int navIndex 0, 1, 2 and 3. These match the order of the tabs added in
		// XianGuApplication.initNav: health, food, surprise, me.
		if(WORKMAIN_HOME.equals(tag_id)){
				intent = new Intent(context, WorkMainActivity.class);
				intent.putExtra("navIndex", 0);
				
		}else if (TODAY_HEALTH.equals(tag_id)) {
			intent=new Intent(context,TodayFreshMainActivity.class);
			intent.putExtra("id", id);
		}else if(FIFTEEN_MASTER_INSIDE_PAGES.equals(tag_id)){
			intent=new Intent(context, FoodBigShotDetailListActivity.class);
        	intent.putExtra("id", id);
		}else if(SIXTEEN_MASTER_ARTICLE.equals(tag_id) || HTML_URL.equals(tag_id) || OTHER_HTML.equals(tag_id)){
			// OTHER_HTML passes an empty id; tags 12 and 16 pass the caller's id.
			if(OTHER_HTML.equals(tag_id)){
				// actionToActivity builds this intent itself; this method adds no extras to it.
				intent= H5WebViewActivity.actionToActivity(context, title, url, "");
			}else{
				intent= H5WebViewActivity.actionToActivity(context, title, url, id);
			}
		}else if(FOURTEEN_MASTER_COOK_MENU.equals(tag_id) || COOKBOOK_DETAIL_LIST.equals(tag_id)){
			//大师食单 跳转到详情
			intent = new Intent(context, CustomerFoodMenuDetailActivity.class); 
            // Tags 14 and 11 share this detail screen, with id passed as a String.
            intent.putExtra("id", id);
		}else{
			// The remaining tags are checked one by one; if none matches, intent stays null.
			if(FOURTEEN_MASTER_RECOMMEND.equals(tag_id)){
				intent=new Intent(context, MasterRecommedListActivity.class);
	        	intent.putExtra("id", id);
		    }else if (FOURTEEN_MASTER_LIST.equals(tag_id)) {
		    	intent=new Intent(context,FoodBigShotListActivity.class);
				intent.putExtra("id", id);
			}else if (FOOD_BIG_COFFEE_STANDARD.equals(tag_id)) {
				intent=new Intent(context,FoodBigShotStandardListActivity.class);
				intent.putExtra("id", id);
			}else if (TEN_HEALTH.equals(tag_id)) {
				intent=new Intent(context,TenHealthyMainActivity.class);
				intent.putExtra("id", id);
			}else if(SURPRISE_RECOMMEND.equals(tag_id)){
	        	// Tags 8 and 9 open the same screen and differ only in this extra: 0 here, 1
	        	// below. The caller's id is ignored, and here the extra is an int rather than the
	        	// String used in other branches.
	        	intent=new Intent(context, SurpriseRecommentActivity.class);
	        	intent.putExtra("id", 0);
	        }else if(SURPRISE_NEWPRODUCT.equals(tag_id)){
	        	intent=new Intent(context, SurpriseRecommentActivity.class);
	        	intent.putExtra("id", 1);
	        }else if(SURPRISE_SECKILL.equals(tag_id)){
	        	intent=new Intent(context, SeckillMainListActivity.class);
	        	intent.putExtra("id", id);
	        }else if(SURPRISE_HOME.equals(tag_id)){// 7
				intent = new Intent(context, WorkMainActivity.class);
				intent.putExtra("navIndex", 2);
	        }else if(FOOD_HOME.equals(tag_id)){// 6
	        	intent = new Intent(context, WorkMainActivity.class);
				intent.putExtra("navIndex", 1);
	        }else if(USER_CENTER.equals(tag_id)){
	        	intent = new Intent(context, WorkMainActivity.class);
	        	intent.putExtra("navIndex", 3);
	        }else if(COMMENTS_LIST.equals(tag_id)){ //评论列表
	        	// The only branch that passes both the caller's id and url as extras.
	        	intent = new Intent(context, CommentsListActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("url", url);
	        }else if(UPNLOAD_COOKBOOK.equals(tag_id)){ //上传食谱
	        	// Opens the editor with no extras, the same as gotoEditFoodMenu.
	        	intent=new Intent(context, EditFoodMenuActivity.class);
	        }
		}
		return intent;
	}

	/**
	 * 确定是否登录
	 * @param context
	 * @param showDialogHint true 弹出登录提示框
	 *                       false 直接跳转到登录界面
	 */
	public static void checkLogin(Context context, boolean showDialogHint, Class<?> cls){
		// Only the logged-in branch opens cls; the two other branches never start it.
		if(DataConfig.userLogin()){
			context.startActivity(new Intent(context, cls));
		}else if(showDialogHint){
			showLoginDalog(context);
		}else{
			context.startActivity(new Intent(context, LoginActivity.class));
		}
	}
	/**
	 * Shows a prompt with the message "You are not logged in yet, please log in first". The left
	 * button only dismisses it; the right one opens LoginActivity and then dismisses it. The
	 * dialog is final so that both listeners can close the same instance.
	 */
	public static void showLoginDalog(final Context context){
		final MaterialDialog dialog = new MaterialDialog(context);
		DialogUtil.MaterialDialog(dialog, context, "你还未登录，请先登录吧~",new OnBtnLeftClickL() {
			@Override
			public void onBtnLeftClick() {
				dialog.dismiss();
			}
		}, new OnBtnRightClickL() {
			@Override
			public void onBtnRightClick() {
				context.startActivity(new Intent(context, LoginActivity.class));
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * Starts EditFoodMenuActivity with no extras, as tag 18 does in getGotoIntent.
	 */
	public static void gotoEditFoodMenu(Context activity){
		
		activity.startActivity(new Intent(activity, EditFoodMenuActivity.class));
		
	}
	
	/**
	 * Request code that gotoPhotos passes to startActivityForResult; the picked image comes back
	 * to the activity's onActivityResult with this code. The field is private, so code outside
	 * this class has to repeat the value 1001 to match it.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 1001;// 从相册中选择
    
	/**
	 * ACTION_PICK over the shared external image store lets the user choose one image. The chosen
	 * item's content Uri comes back in the data of the result intent delivered to the given
	 * activity.
	 */
	public static void gotoPhotos(Activity activity){
		Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}
	
	public static void gotoCropHeadImage(Activity activity, File finalFile){
	}
  
  

}
