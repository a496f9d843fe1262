/*
 * Wraps the WeChat SDK behind a shared instance that init configures with the Activity, an IWXAPI
 * and a ShareCallBack, so init must run before login or any share method. login sends an
 * authorization request when WeChat is installed. The three share methods first pass check, then
 * build a WXMediaMessage with a thumbnail encoded by bmpToByteArray, and send it to the timeline
 * or to a chat session depending on isWechatmoments. check and login report every failure with a
 * toast followed by shareOnFail.
 */
package com.valnedor.xiangu.client.modular.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.calreria.baseline.framework.util.ImageUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.valnedor.xiangu.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXManager {
	private static final String TAG = WXManager.class.getSimpleName();
	
	private static WXManager sInstance;
	private IWXAPI api;
	private Activity mActivity;
	private ShareCallBack shareCallBack;
    //缩略图的宽高
    private static final int THUMB_SIZE = 50;
    
    /**
     * Creates the instance on the first call and returns that same object afterward; it stays
     * unusable until init sets api.
     */
    public static WXManager getInstance() {
        if (sInstance == null) {
        	sInstance = new WXManager();
        }

        return sInstance;
    }
    
    /**
     * Each call replaces the Activity, API and callback, so the shared instance follows the most
     * recent caller.
     */
    public void init(Activity act, ShareCallBack shareCallBack){
      this.mActivity = act;
      api = WXAPIFactory.createWXAPI(act, "YOUR_WEIXIN_APP_ID", false);
      this.shareCallBack = shareCallBack;
    }
    
    /**
     * 微信授权登录api
     */
    public void login(){
    	// If WeChat is missing, the request is never sent and the same toast-plus-shareOnFail path
    	// used by check runs instead.
    	if(api.isWXAppInstalled()){
    		final SendAuth.Req req = new SendAuth.Req();
    		req.scope = "snsapi_userinfo";
    		req.state = "wechat_login";
    		api.sendReq(req);
    	}else{
    		Toast.makeText(mActivity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
			shareCallBack.shareOnFail();
    	}
    }
    
    /**
     * Returns true only when WeChat is installed and, for timeline shares, the reported API level
     * is at least the constant below; every false result has already shown a toast and called
     * shareOnFail, so callers simply skip sending.
     */
    private boolean check(boolean isWechatmoments) {
        boolean flag = false;
    	//判断是否已下载微信
        if(!api.isWXAppInstalled()) {
            Toast.makeText(mActivity, "您还没有安装微信,请安装微信后才能使用分享功能!",
                    Toast.LENGTH_LONG).show();
            shareCallBack.shareOnFail();
        }
        //分享到朋友圈需要微信支持的API版本足够高
        else if (isWechatmoments && api.getWXAppSupportAPI() < 553779201) {
			Toast.makeText(mActivity,  "您微信微信版本过低,请升级微信!",
					Toast.LENGTH_LONG).show();
			shareCallBack.shareOnFail();
		}else{
			flag = true;
       }
		return flag;
	}

    /**
     * Scales to THUMB_SIZE by THUMB_SIZE (50x50) before encoding. needRecycle acts on the bitmap
     * returned by ImageUtil.ratio, which is bitmap itself only if ratio returns the same object.
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {  
    	 Bitmap bmp = ImageUtil.ratio(bitmap, THUMB_SIZE, THUMB_SIZE, 100);
    	
         ByteArrayOutputStream output = new ByteArrayOutputStream();  
         // PNG ignores the quality value, so the 50x50 scaling is what keeps thumbData small.
         bmp.compress(Bitmap.CompressFormat.PNG, 100, output);  
         if (needRecycle) {  
        	 bmp.recycle();  
         }  
         // The bytes are copied out before closing; closing a ByteArrayOutputStream has no effect,
         // so the catch exists only for the checked signature.
         byte[] result = output.toByteArray();  
         try {  
             output.close();  
         } catch (Exception e) {  
             e.printStackTrace();  
         }  
         return result;  
     }
    
    /**
     * Appends the current milliseconds to the type prefix, e.g. "webpage" at 1234 ms gives
     * "webpage1234"; a null type gives just "1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    /**
     * 分享网页
     * @param isWechatmoments true为分享到朋友圈, 反之 分享给朋友
     * @param title
     * @param description
     * @param webpageUrl 需要分享的网址url
     * @param bit 缩略图, 为空时使用应用图标
     */
    public void share(boolean isWechatmoments, String title, String description, String webpageUrl, Bitmap bit){
    	if(check(isWechatmoments)){
			WXWebpageObject webpage = new WXWebpageObject();
		    webpage.webpageUrl = webpageUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
		    msg.title = title;
		    msg.description = description;
		    //非空
		    Bitmap thumbBmp = bit == null ? BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher) : bit;
		    msg.thumbData = bmpToByteArray(thumbBmp, true);
		
		    SendMessageToWX.Req req = new SendMessageToWX.Req();
		    req.transaction = buildTransaction("webpage");
		    req.message = msg;
			
		    if(isWechatmoments){
		      req.scene = SendMessageToWX.Req.WXSceneTimeline; //分享到朋友圈
		    }else{
		      req.scene = SendMessageToWX.Req.WXSceneSession; //分享给朋友
		    }
		    api.sendReq(req);
		}
	}
    
    /**
     * 分享图片(分享一个Bitmap, 缩略图由该图生成, 为空时使用默认图)
     * @param isWechatmoments  true为分享到朋友圈, 反之 分享给朋友
     * @param bitmap
     */
    public void shareImageWithBitmap(boolean isWechatmoments, Bitmap bitmap){
    	if(check(isWechatmoments)){
    		// The full bitmap becomes the image content, while a scaled copy becomes the
    		// thumbnail; a null bitmap swaps in the default drawable for the thumbnail only.
    		WXImageObject imgObj = new WXImageObject(bitmap);
    		 
    		WXMediaMessage msg = new WXMediaMessage();
    		msg.mediaObject = imgObj;
    		
    		Bitmap thumbBmp = bitmap == null ? BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_share_default) : bitmap;
    	    msg.thumbData = bmpToByteArray(thumbBmp, true);

    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		req.transaction = buildTransaction("img");
    		req.message = msg;
    		
    		if(isWechatmoments){
    			req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
    		}else{
    			req.scene = SendMessageToWX.Req.WXSceneSession;//分享给朋友
    		}
    		api.sendReq(req);
    	}
	}
    
    /**
     * 分享图片(带缩略图和webpageUrl)
     * @param isWechatmoments true为分享到朋友圈, 反之 分享给朋友
     * @param bitmap  缩略图
     * @param title
     * @param webpageUrl 需要分享的网址url
     * @param description
     */
	public void shareImageWithBitmapWebPageURL(boolean isWechatmoments,
			Bitmap bitmap, String title, String webpageUrl, String description) {
		// Unlike share, a null bitmap leaves thumbData unset, and an empty title, description or
		// URL leaves that field at its default rather than assigning it.
		if(check(isWechatmoments)){
			WXWebpageObject webpage = new WXWebpageObject();
			if(!StringUtil.isEmpty(webpageUrl)){
				webpage.webpageUrl = webpageUrl;
			}
			WXMediaMessage msg = new WXMediaMessage(webpage);
			if(bitmap != null){
				msg.thumbData = bmpToByteArray(bitmap, true);
			}
			
			if(!StringUtil.isEmpty(title)){
				msg.title = title;
			}
			if(!StringUtil.isEmpty(description)){
				msg.description = description;
			}
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			
			if(isWechatmoments){
				req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
			}else{
				req.scene = SendMessageToWX.Req.WXSceneSession;//分享给朋友
			}
			api.sendReq(req);
		}
	}
	
	
}
