/*
 * Screen with share buttons that sends a title, text, link and image to WeChat, Moments, Weibo, QQ
 * or Qzone through WXManager, SinaManager and QQManager. onCreate binds those shared managers to
 * this activity as context and ShareCallBack. findViews reads share values from the intent extras,
 * falls back to the app name, the upgrade download URL and a bundled drawable, and starts the
 * image load. Each click applies the picture and link flags, then calls one platform method.
 * Results arrive as callbacks, Weibo responses or a broadcast, and end in setResultForOther.
 */
package com.valnedor.xiangu.client.modular.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.calreria.baseline.framework.comm.base.BaseActivity;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.SystemManageUtil;
import com.calreria.baseline.framework.util.log.LogUtil;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.File;

public class ShareActivity extends BaseActivity implements View.OnClickListener, ShareCallBack, IWeiboHandler.Response,
        IWeiboHandler.Request {
    private static final String TAG = ShareActivity.class.getSimpleName();
    public static final int wechatCommentShare = 1;//微信朋友圈分享
    public static final int qqShare = 2;//QQ分享
    public static final int wechatShare = 3;//微信分享
    public static final int qzoneShare = 4;//QQ空间
    public static final int sinaShare = 5;//新浪分享
    private static String TYPE = "type";
    public static boolean shareStatus = false;//分享成功状态
    private WXManager wxManager;
    private SinaManager sinaManager;
    private QQManager qqManager;
    private int shareFrom;//分享来源
    /**
     * Filled in onCreate from DataConfig's upgrade info, and used as the share link when the
     * intent gives none.
     */
    private String downloadUrl = "";//下载地址链接
    /**
     * Either the SHARE_PIC extra or DEFAULT_PIC. Qzone shares send this URL, while QQ shares send
     * imageLocalPath.
     */
    private String defaultImageUrl = "";//默认缩略图
    /**
     * Set to the app name in findViews first, so getShareTitle can fall back to it.
     */
    private String shareTitle = "";//分享标题
    private String shareContent = "";//分享内容

    private String shareUrl = "";//分享URL


    /**
     * Disk-cache path of the loaded share image, set by loadShareImage; onClick empties it when
     * pictures are turned off.
     */
    private String imageLocalPath = "";//本地图片

    /**
     * While this is null, WeChat falls back to the default share drawable and Weibo to the
     * launcher icon.
     */
    private Bitmap shareBitmap;//分享缩略图

    /**
     * Action of the broadcast that lets other screens report a share result here through
     * sendShareBroadcast.
     */
    public static final String MY_SAHREMESSAGE_RECEIVER = "com.douhui.sharemessage.receiver";
    private MySahreMessageReceiver mySahreMessageReceiver;
    /**
     * Passed to setResult as the result code; this class does not use it as a request code.
     */
    public static final int SHARE_RESULT_REQUEST_CODE = 1001;//页面的请求码
    public static final String SHARE_PIC = "share_pic";//图片地址
    private static final String DEFAULT_PIC = "drawable://" + R.drawable.ic_share_default;//默认分享图片
    public static final String SHARE_CONTENT = "share_content";//分享内容
    public static final String SHARE_TITLE = "share_title";//分享标题
    public static final String SHARE_URL = "share_url";//分享URL地址
    /**
     * These flag extras default to true when missing (see getSharePicBoolean and getURLBoolean).
     */
    public static final String SHARE_PIC_BOOLEAN = "share_pic_boolean";//是否需要图片
    public static final String SHARE_TITLE_BOOLEAN = "share_title_boolean";//是否需要分享标题
    public static final String SHARE_URL_BOOLEAN = "share_url_boolean";//是否需要分享链接地址

    /**
     * Extras of the launching intent, or null when it has none; the string getters then return
     * their defaults.
     */
    private Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getshareUrl uses this as its fallback link.
        downloadUrl = DataConfig.getUpgradeInfo().downloadurl;
        initShare(savedInstanceState);
    }

    @Override
    public void initViews() {
        // The click handlers read the fields findViews fills, and initData attaches them only
        // after findViews has run.
        setContentView(R.layout.share_dialog_layout);
        findViews();
        initData();
        initReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if initReceiver ran and created the receiver.
        if (null != mySahreMessageReceiver) {
            unregisterReceiver(mySahreMessageReceiver);
        }
    }

    /**
     * 读取分享参数
     */
    private void findViews() {
        // Stored first so getShareTitle, called below, returns the app name when the intent has no
        // title.
        shareTitle = getResources().getString(R.string.app_name);//分享默认标题
        // Read before the getters below, which all depend on this field.
        bundle = getIntent().getExtras();
        defaultImageUrl = getDefaultImageUrl();//默认图片
        shareContent = getShareContent();//分享内容

        shareTitle = getShareTitle();//分享标题

        shareUrl = getshareUrl();//分享URL
        // The image loads asynchronously. Until it finishes, imageLocalPath stays empty and
        // shareBitmap stays null, so an early tap shares without the loaded image.
        loadShareImage(defaultImageUrl);//加载默认图片
    }

    /**
     * 设置点击监听
     */
    private void initData() {
        // Every button, including txt_next and copy URL, is handled by onClick.
        findViewById(R.id.txt_share_pyq).setOnClickListener(this);
        findViewById(R.id.txt_share_qq).setOnClickListener(this);
        findViewById(R.id.txt_share_qq_kj).setOnClickListener(this);
        findViewById(R.id.txt_share_weibo).setOnClickListener(this);
        findViewById(R.id.txt_share_weixin).setOnClickListener(this);
        findViewById(R.id.txt_share_copy_url).setOnClickListener(this);
        findViewById(R.id.txt_next).setOnClickListener(this);
    }

    /**
     * 初始化分享
     */
    private void initShare(Bundle savedInstanceState) {
        // The managers are shared instances. Each init rebinds them to this activity and to this
        // object as their ShareCallBack, replacing whatever screen used them before.
        wxManager = WXManager.getInstance();
        wxManager.init(this, this);
        sinaManager = SinaManager.getInstance();
        sinaManager.init(this, this);
        qqManager = QQManager.getInstance();
        qqManager.init(this, this);
        if (savedInstanceState != null) {
            // Activity 被重新初始化时，需要调用 handleWeiboResponse 来接收微博客户端的响应
            sinaManager.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }

        // Every start passes the launching intent to the Weibo request handler; the response
        // handler gets it only after recreation, or in onNewIntent.
        sinaManager.mWeiboShareAPI.handleWeiboRequest(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Both Weibo handlers get the new intent, so a result carried in it reaches onResponse.
        super.onNewIntent(intent);
        sinaManager.mWeiboShareAPI.handleWeiboRequest(intent, this);
        sinaManager.mWeiboShareAPI.handleWeiboResponse(intent, this);
    }


    /**
     * 获取默认分享图片地址
     */
    private String getDefaultImageUrl() {
        // Example: a missing or empty SHARE_PIC gives DEFAULT_PIC, so an image load always starts.
        return bundle != null && !StringUtil.isEmpty(bundle.getString(SHARE_PIC)) ? bundle.getString(SHARE_PIC) : DEFAULT_PIC;
    }

    /**
     * 分享时是否显示图片
     */
    private boolean getSharePicBoolean() {
        // Defaults to true, so pictures are shared unless the caller passes false.
        return bundle.getBoolean(SHARE_PIC_BOOLEAN, true);
    }

    /**
     * 分享时是否显示标题
     */
    private boolean getTitleBoolean() {
        return bundle.getBoolean(SHARE_TITLE_BOOLEAN, true);
    }

    /**
     * 分享中是否得到URL
     */
    private boolean getURLBoolean() {
        // Defaults to true; false makes onClick blank shareUrl before any share or copy.
        return bundle.getBoolean(SHARE_URL_BOOLEAN, true);

    }


    /**
     * 获取分享内容
     *
     * @return 返回分享内容
     */
    private String getShareContent() {
        return bundle != null && !StringUtil.isEmpty(bundle.getString(SHARE_CONTENT)) ? bundle.getString(SHARE_CONTENT) : "";
    }

    /**
     * 获取分享标题
     *
     * @return 返回分享标题
     */
    private String getShareTitle() {
        // Falls back to the current shareTitle, which findViews has just set to the app name.
        return bundle != null && !StringUtil.isEmpty(bundle.getString(SHARE_TITLE)) ?
                bundle.getString(SHARE_TITLE) : shareTitle;
    }

    /**
     * 获取分享URL
     *
     * @return 返回分享URL
     */
    private String getshareUrl() {
        // Falls back to downloadUrl, so a share without SHARE_URL links to the upgrade download
        // address.
        return bundle != null && !StringUtil.isEmpty(bundle.getString(SHARE_URL)) ? bundle.getString(SHARE_URL)
                : downloadUrl;
    }


    //分享qq
    public void qqShare() {
        // Sends the disk-cache path as the image. Before the load finishes, or with pictures off,
        // the path is empty and shareToQQ leaves the image out.
        qqManager.shareDefaultToQQ(shareTitle, shareContent, shareUrl, imageLocalPath);
    }

    //分享空间
    public void qzoneShare() {
        qqManager.shareDefaultToQzone(shareTitle, shareContent, shareUrl, defaultImageUrl);
    }


    //分享微信
    public void wechatShare() {
        // The fallback bitmap is decoded once and kept in shareBitmap for later taps.
        if (shareBitmap == null) {
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_default);
        }
        // The first argument is the only difference from wechatCommentShare, which passes true.
        wxManager.shareImageWithBitmapWebPageURL(false, shareBitmap, shareTitle, shareUrl, shareContent);
    }

    //分享朋友圈
    public void wechatCommentShare() {
        // Also runs after onClick has cleared shareBitmap because pictures are off, so the default
        // drawable is sent in that case too.
        if (shareBitmap == null) {
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_default);
        }
        wxManager.shareImageWithBitmapWebPageURL(true, shareBitmap, shareTitle, shareUrl, shareContent);
    }

    //分享新浪微博
    public void sinaShare() {
        // With no loaded bitmap Weibo uses the launcher icon, not the share drawable the WeChat
        // paths use. A false picture flag then drops the image entirely, fallback included.
        ImageObject imageObject = null;
        if (shareBitmap == null) {
            imageObject = sinaManager.getImageObject(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        } else {
            imageObject = sinaManager.getImageObject(shareBitmap);
        }
        if (!getSharePicBoolean()) {
            imageObject = null;
        }
        sinaManager.share(sinaManager.getTextObject(shareTitle, shareUrl, shareContent), imageObject);
    }


    //点击事件
    @Override
    public void onClick(View v) {
        // Applied on every click and never restored, so once a field is cleared, later clicks on
        // this screen share without that image or link.
        if (!getSharePicBoolean()) {//不显示图片，分享内容
            shareBitmap = null;
            imageLocalPath = "";
            defaultImageUrl = "";
        }
        if (!getURLBoolean()) {//不显示链接地址
            shareUrl = "";
        }
        switch (v.getId()) {
            // Closes the screen without setting a result.
            case R.id.txt_next:
                finish();
                break;
            case R.id.txt_share_weixin://微信
                shareFrom = wechatShare;
                wechatShare();
                break;
            case R.id.txt_share_pyq://微信朋友圈
                wechatCommentShare();
                shareFrom = wechatCommentShare;
                break;
            case R.id.txt_share_weibo://微博
                shareFrom = sinaShare;
                sinaShare();
                break;
            case R.id.txt_share_qq://QQ好友
                shareFrom = qqShare;
                qqShare();
                break;
            case R.id.txt_share_qq_kj://QQ空间
                shareFrom = qzoneShare;
                qzoneShare();
                break;
            case R.id.txt_share_copy_url://复制链接地址
                // Copies the link, which may already be blanked by the URL flag, and closes
                // without a share result.
                SystemManageUtil.initClipboard(this, shareUrl);
                finish();
                break;

        }

    }


    /**
     * 加载单个图片为了获取图片本地路径
     */
    private void loadShareImage(final String imageUrl) {
        // The loader is used only to get a bitmap and a disk-cache file. A failed load starts
        // one load of the default drawable instead.
        mImageLoader.loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // The comparison with DEFAULT_PIC stops a failing default from reloading itself
                // without end.
                if (!imageUrl.equals(DEFAULT_PIC)) {
                    loadShareImage(DEFAULT_PIC);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Looks up the cache by the URL that was requested rather than the listener's s
                // argument; this path is what qqShare sends.
                File file = mImageLoader.getDiskCache().get(imageUrl);//使用原始图片的url
                imageLocalPath = file.getAbsolutePath();
                shareBitmap = bitmap;
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * 初始化广播*
     */
    private void initReceiver() {
        // Registered from initViews and removed in onDestroy, so broadcasts reach this screen only
        // between those two calls.
        mySahreMessageReceiver = new MySahreMessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MY_SAHREMESSAGE_RECEIVER);
        // From API 33 the overload with an export flag is used and the receiver is marked not
        // exported; sendShareBroadcast also sets this app's package on the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mySahreMessageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mySahreMessageReceiver, intentFilter);
        }
    }

    /**
     * 返回数据给其他界面*
     */
    private void setResultForOther(boolean sharestatus) {
        // Sets the result on every call, so the last reported status wins. Example: a failure
        // followed by a success leaves sharestatus true and finishes; a failure alone keeps the
        // screen open for another try.
        LogUtil.e("info", "setResultForOther");
        Intent resultIntent = new Intent();
        resultIntent.putExtra("sharestatus", sharestatus);
        setResult(SHARE_RESULT_REQUEST_CODE, resultIntent);
        if (sharestatus) {
            finish();
        }
    }


    /**
     * 发送广播*
     */
    public static void sendShareBroadcast(boolean sharestatus, Context context) {
        // Static, so other screens can report a result without a reference to this activity;
        // setPackage limits delivery to this app.
        Intent intent = new Intent();
        intent.setAction(ShareActivity.MY_SAHREMESSAGE_RECEIVER);
        intent.setPackage(context.getPackageName());
        intent.putExtra("sharestatus", sharestatus);
        context.sendBroadcast(intent);
    }

    /**
     * intent跳转
     */
    public static Intent actionToActivity(Context context, int type) {
        // Carries only the type extra, so every share value in findViews falls back to its
        // default.
        Intent intent = new Intent(context,
                ShareActivity.class);
        intent.putExtra(TYPE, type);
        return intent;
    }

    /**
     * intent跳转
     */
    public static Intent actionToActivity(Context context, Bundle bundle) {
        // The bundle is expected to carry the SHARE_* keys that findViews reads; its extras are
        // copied into the intent.
        Intent intent = new Intent(context,
                ShareActivity.class);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and QQManager ignores request codes it does not handle.
        qqManager.onActivityResult(requestCode, resultCode, data);
        // 发起 SSO 登陆的 Activity 需要把结果交给 SsoHandler
        if (sinaManager.mSsoHandler != null) {
            sinaManager.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 接收其他界面传递过来的数据
     */
    public class MySahreMessageReceiver extends BroadcastReceiver {
        public MySahreMessageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("info", "MySahreMessageReceiver");
            try {
                boolean sharestatus = intent.getBooleanExtra("sharestatus", false);
                setResultForOther(sharestatus);
            } catch (Exception e) {
                LogUtil.e("info", "MySahreMessageReceiver" + e.toString());
            }
        }
    }

    @Override
    public void shareOnSuccess() {
        setResultForOther(true);
    }

    @Override
    public void shareOnFail() {
        setResultForOther(false);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes 0, 1 and 2 lead to success, cancel and failure; any other code is ignored and
        // leaves the result unchanged. On 0 the screen finishes inside shareOnSuccess before the
        // toast is shown.
        switch (baseResp.errCode) {
            case 0://成功
                shareOnSuccess();
                Toast.makeText(this, R.string.toast_share_success, Toast.LENGTH_LONG).show();
                break;
            case 1://取消
                shareOnFail();
                Toast.makeText(this, R.string.toast_share_canceled, Toast.LENGTH_LONG).show();
                break;
            case 2://失败
                shareOnFail();
                Toast.makeText(this,
                        getString(R.string.toast_share_failed) + "Error Message: " + baseResp.errMsg,
                        Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Weibo requests are accepted and ignored.
     */
    @Override
    public void onRequest(BaseRequest baseRequest) {

    }


}
