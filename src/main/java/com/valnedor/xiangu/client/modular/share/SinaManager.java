/*
 * Wraps the Weibo SDK behind a lazily created shared instance, which init configures by building
 * the AuthInfo, SsoHandler and share API and registering the app, so init must run before
 * authorizeAllInOne or share. The get* helpers build text, image, webpage, music, video and voice
 * payloads. share packs those payloads into one WeiboMultiMessage and sends it with whatever
 * access token AccessTokenKeeper has stored. Authorization and sharing both report through the
 * inner AuthListener. It saves a session-valid token and shows a toast, and on an invalid session,
 * a cancel or an exception it shows a toast and calls the ShareCallBack's shareOnFail.
 */
package com.valnedor.xiangu.client.modular.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.calreria.baseline.framework.util.StringUtil;
import com.valnedor.xiangu.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class SinaManager {
    /**
     * Tag handed to the AuthListener built by authorizeAllInOne, so the listener knows it came
     * from an explicit authorization.
     */
    private static final int TYPE_AUTHORIZE = 0;
    /**
     * Tag handed to the AuthListener built by share.
     */
    private static final int TYPE_SHARE = 1;
    /**
     * Created on the first getInstance call and never cleared, so every caller shares the same
     * configuration.
     */
    private static SinaManager sInstance;
    /**
     * Public and null until init runs, because init creates the API and registers it.
     */
    public IWeiboShareAPI mWeiboShareAPI;

    //Authorize Info and Token
    private AuthInfo mAuthInfo;
    /**
     * Reloaded from AccessTokenKeeper at each share, and replaced by the freshly parsed token in
     * AuthListener.onComplete.
     */
    private Oauth2AccessToken mAccessToken;
    /**
     * Built in init from the same Activity and AuthInfo; authorizeAllInOne needs it, so calling
     * that method before init fails.
     */
    public SsoHandler mSsoHandler;

    /**
     * Set in init; AuthListener calls its shareOnFail on every failure path.
     */
    private ShareCallBack shareCallBack;

    /**
     * The Activity from the latest init; share uses it as the context for the token store and
     * sendRequest, and the listener uses it for toasts and resources.
     */
    private Activity mActivity;
 
    /**
     * Returns the same object on every later call; the object is unconfigured until init is called
     * on it.
     */
    public static SinaManager getInstance() {
        if (sInstance == null) {
            sInstance = new SinaManager();
        }

        return sInstance;
    }

    /**
     * Each call replaces the Activity, callback, AuthInfo, SsoHandler and share API, so the shared
     * instance follows whichever screen called init last; the scope string lists the permissions
     * requested at authorization.
     */
    public void init(Activity act, ShareCallBack shareCallBack) {
        mActivity = act;
        this.shareCallBack = shareCallBack;
        mAuthInfo = new AuthInfo(act, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(act, mAuthInfo);
        // 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(act, "YOUR_WEIBO_APP_KEY");

        // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();
    }

    /**
     * Sina authorize(all in one)
     */
    public void authorizeAllInOne() {
        // The result arrives in AuthListener.onComplete, which stores a valid token that later
        // share calls read back through AccessTokenKeeper.
        mSsoHandler.authorize(new AuthListener(TYPE_AUTHORIZE));
    }

    /**
     * Share to Weibo with any of the given objects; null ones are skipped.
     */
    public void share(TextObject textObject, ImageObject imageObject, WebpageObject webpageObject, MusicObject musicObject, VideoObject videoObject) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Text and image fill separate slots and can both be set; a null argument just leaves its
        // slot unset, so passing all nulls still sends an empty message.
        if (textObject != null) {
        	weiboMessage.textObject = textObject;
        }
        if (imageObject != null) {
        	weiboMessage.imageObject = imageObject;
        }
        
        /*ps:weiboMessage.mediaObject是共用的,只保留最后一个非空的对象:
         * videoObject 覆盖 musicObject, musicObject 覆盖 webpageObject.
        */
        if (webpageObject != null) {
            weiboMessage.mediaObject = webpageObject;
        }
        if (musicObject != null) {
            weiboMessage.mediaObject = musicObject;
        }
        if (videoObject != null) {
            weiboMessage.mediaObject = videoObject;
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // The multiMessage field is the only place the assembled content reaches the request.
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mAccessToken = AccessTokenKeeper.readAccessToken(mActivity);
        // Starts empty so that no stored token, for example before any authorization, still sends
        // a non-null token argument instead of skipping the request.
        String token = "";
        if (mAccessToken != null) {
            token = mAccessToken.getToken();
        }
        // The TYPE_SHARE listener receives the SDK's authorization outcome for this send and
        // reports failures through shareCallBack.
        mWeiboShareAPI.sendRequest(mActivity, request, mAuthInfo, token, new AuthListener(TYPE_SHARE));
    }

    /**
     * Text plus image only, so the shared media slot stays empty.
     */
    public void share(TextObject textObject, ImageObject imageObject) {
        this.share(textObject, imageObject, null, null, null);
    }

    /**
     * Adds a webpage as the media object; with no music or video passed, nothing overrides it.
     */
    public void share(TextObject textObject, ImageObject imageObject, WebpageObject webpageObject) {
        this.share(textObject, imageObject, webpageObject, null, null);
    }
    
    /**
     * 微博分享, 创建纯文本消息
     * @param text 分享文本
     */
    public TextObject getTextObject(String text){
    	TextObject txtObj = new TextObject();
    	txtObj.text = text; 
    	return txtObj;
    }
    
    /**
     * 微博分享, 创建文本消息, 空的字段不设置
     * @param text 分享文本
     * @param actionUrl 点击跳转的链接地址。
     * @param description 描述
     */
    public TextObject getTextObject(String text, String actionUrl, String description){
    	// Unlike the one-argument version, a string that StringUtil.isEmpty rejects leaves that
    	// field at the TextObject default instead of overwriting it.
    	TextObject txtObj = new TextObject();
    	if(!StringUtil.isEmpty(text)){
    		txtObj.text = text;
    	}
    	if(!StringUtil.isEmpty(actionUrl)){
    		txtObj.actionUrl = actionUrl;
    	}
    	if(!StringUtil.isEmpty(description)){
    		txtObj.description = description;
    	}
    	return txtObj;
    }
    
    /**
     * 微博分享, 创建图片消息
     * @param img
     */
    public ImageObject getImageObject(Bitmap img){
    	ImageObject imgObj = new ImageObject();
    	imgObj.setImageObject(img);
    	return imgObj;
    }
    
    /**
     * 微博分享，创建网页消息
     * @param title
     * @param description
     * @param webPageUrl
     * @param img
     * @param text
     */
    public WebpageObject getWebpageObject(String title, String description, String webPageUrl, Bitmap img, String text){
    	WebpageObject webObj = new WebpageObject();  //代表网页类型的消息。
    	// A fresh GUID is generated per call, so two webpage objects built from identical
    	// arguments still carry different identify values.
    	webObj.identify = Utility.generateGUID();
    	webObj.title = title;
    	webObj.description = description;
    	webObj.setThumbImage(img);
    	webObj.actionUrl = webPageUrl;
    	webObj.defaultText = text;
		return webObj;
    }
    
    /**
     * 微博分享, 创建音乐消息
     * @param title  音乐标题。
     * @param description  音乐描述。
     * @param img  音乐封面的图片。
     * @param musicUrl 音乐页面 URL 地址，用于显示和分享。
     * @param musicLowBandUrl 音乐低码流播放 URL 地址。
     * @param musicHighBandUrl 音乐高码流播放 URL 地址。
     * @param duration 音乐时长。
     * @param text 默认分享文案。
     */
    public MusicObject getMusicObj(String title, String description, Bitmap img, String musicUrl, String musicLowBandUrl, String musicHighBandUrl, int duration, String text){
    	MusicObject musicObj = new MusicObject();
    	// Same construction as getWebpageObject, plus the play URLs and duration: dataUrl takes
    	// the low-band URL and dataHdUrl the high-band one.
    	musicObj.identify = Utility.generateGUID();
    	musicObj.title = title;
    	musicObj.description = description;
    	musicObj.setThumbImage(img);
    	musicObj.actionUrl = musicUrl;
    	musicObj.dataUrl = musicLowBandUrl;
    	musicObj.dataHdUrl = musicHighBandUrl;
    	musicObj.duration = duration;
    	musicObj.defaultText = text;
		return musicObj;
    }
    
    /**
     * 微博分享, 创建视频消息
     * @param title  视频标题。
     * @param description  视频描述。
     * @param img  视频封面的图片。
     * @param videoUrl 视频页面 URL 地址，用于显示和分享视频。
     * @param videoLowBandUrl 视频低码流播放 URL 地址。
     * @param videoHighBandUrl 视频高码流播放 URL 地址。
     * @param duration 视频时长。
     * @param text 默认分享文案。
     */
    public VideoObject getVideoObj(String title, String description, Bitmap img, String videoUrl, String videoLowBandUrl, String videoHighBandUrl, int duration, String text){
    	VideoObject videoObj = new VideoObject();
    	// Mirrors getMusicObj field by field, with the video URLs in the same low-band and
    	// high-band slots.
    	videoObj.identify = Utility.generateGUID();
    	videoObj.title = title;
    	videoObj.description = description;
    	videoObj.setThumbImage(img);
    	videoObj.actionUrl = videoUrl;
    	videoObj.dataUrl = videoLowBandUrl;
    	videoObj.dataHdUrl = videoHighBandUrl;
    	videoObj.duration = duration;
    	videoObj.defaultText = text;
		return videoObj;
    }
    
    /**
     * 微博分享, 创建语音消息
     * @param title  语音标题。
     * @param description  语音描述。
     * @param img  语音封面的图片。
     * @param voiceUrl 语音页面 URL 地址，用于显示和分享语音。
     * @param voiceLowBandUrl 语音低码流播放 URL 地址。
     * @param voiceHighBandUrl 语音高码流播放 URL 地址。
     * @param duration 语音时长。
     * @param text 默认分享文案。
     */
    public VoiceObject getVoiceObj(String title, String description, Bitmap img, String voiceUrl, String voiceLowBandUrl, String voiceHighBandUrl, int duration, String text){
    	VoiceObject voiceObj = new VoiceObject();
    	// Mirrors getMusicObj field by field, with the voice URLs in the same slots.
    	voiceObj.identify = Utility.generateGUID();
    	voiceObj.title = title;
    	voiceObj.description = description;
    	voiceObj.setThumbImage(img);
    	voiceObj.actionUrl = voiceUrl;
    	voiceObj.dataUrl = voiceLowBandUrl;
    	voiceObj.dataHdUrl = voiceHighBandUrl;
    	voiceObj.duration = duration;
    	voiceObj.defaultText = text;
		return voiceObj;
    }

    /**
     * A new listener is created for each authorize or share call; it writes into the outer
     * mAccessToken and reads the outer mActivity and shareCallBack, so it depends on init having
     * run.
     */
    class AuthListener implements WeiboAuthListener {
    	private int type;
    	
    	
        public AuthListener(int type){
    		this.type = type;
    	}
    	
    	@Override
    	public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.getPhoneNum();
            // Only a session-valid token is persisted; otherwise a non-empty "code" from the
            // bundle is appended on a new line of the failure toast, e.g. code "abc" yields the
            // failed message followed by "Obtained the code: abc".
            if (mAccessToken.isSessionValid()) {
                //保存获取到的数据
                AccessTokenKeeper.writeAccessToken(mActivity, mAccessToken);
                Toast.makeText(mActivity, R.string.sina_toast_auth_success, Toast.LENGTH_SHORT).show();
            } else {
                String code = values.getString("code");
                String message = mActivity.getResources().getString(R.string.sina_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                shareCallBack.shareOnFail();
            }
        }

        @Override
        public void onCancel() {
            // A cancel ends the same way as an invalid token: a long toast, then shareOnFail.
            Toast.makeText(mActivity, R.string.sina_toast_auth_canceled, Toast.LENGTH_LONG).show();
            shareCallBack.shareOnFail();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The exception's message is shown to the user as-is before the failure callback runs.
            Toast.makeText(mActivity, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
            shareCallBack.shareOnFail();
        }
    }

}
