/*
 * Hosts a web page in a JavaScript-bridge WebView and, when a recipe id is passed, adds a bottom
 * bar whose like, collect, comment and share counts follow the server. initViews sets up the
 * views, the bridge handlers and the page; initNav decides whether the bar is shown and, if so,
 * doReq asks for the counts. onSuccess stores the answer in bookDetailBean and calls initData,
 * which redraws the bar and attaches its click listeners. onClick picks a request from the current
 * like or collect state, and each reply adjusts the local counts and redraws. When the page
 * reports it has loaded, devicetoHtmlCallback sends device details and, for a page on the launch
 * host, the login token back through the bridge.
 */
package com.valnedor.xiangu.client.modular.webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.BundleKeys;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.SystemManageUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.util.ViewUtil;
import com.calreria.baseline.framework.util.log.LogUtil;
import com.calreria.baseline.framework.util.uuid.UUIDUtils;
import com.calreria.baseline.framework.util.webviewjsbridge.BridgeHandler;
import com.calreria.baseline.framework.util.webviewjsbridge.BridgeWebView;
import com.calreria.baseline.framework.util.webviewjsbridge.CallBackFunction;
import com.calreria.baseline.framework.util.webviewjsbridge.DefaultHandler;
import com.calreria.baseline.framework.util.webviewjsbridge.IWebViewClientCallBack;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.CookBookCollectedResp;
import com.valnedor.xiangu.client.meta.CookBookLikeResp;
import com.valnedor.xiangu.client.meta.CookbookHtmlCountResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.share.ShareActivity;
import com.valnedor.xiangu.framework.util.view.DiyDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one web page; bookDetailBean holds all bar state, and every bar change goes through
 * initData.
 */
@SuppressLint("NewApi")
public class H5WebViewActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Log tag shared by the bridge handler logs and the load log.
     */
    private final String TAG = "MainActivity";

    BridgeWebView webView;
    private ProgressBar progress;
    private View layout_nav;

    /**
     * Recipe id from the "id" extra; it is parsed with Integer.parseInt for the recipe requests
     * but sent as text by doReqProfileUpdate.
     */
    private String id;

    private TextView txt_food_menu_nav_zan;

    private TextView txt_food_menu_nav_collection;

    private TextView txt_food_menu_nav_share;

    /**
     * Null until the first count response arrives; only onSuccess assigns it.
     */
    private CookbookHtmlCountResp.CookbookCountCookbook bookDetailBean;

    private boolean liked;

    private boolean collection;

    private TextView txt_food_menu_nav_comment;

    @Override
    public void initViews() {

        setContentView(R.layout.h5webwebview_activity);
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);

        webView = (BridgeWebView) findViewById(R.id.webView);
        // id must be read before initNav, because initNav uses it to decide whether the bar is
        // shown.
        id = getIntent().getStringExtra("id");
        initNav();
        initWebView();
        // The handlers are registered before loadUrl, so a page that calls them early finds them
        // in place.
        initJsAppMethod();
        // 显示网页
        loadUrl(getIntent().getStringExtra("url"));

    }

    /**
     * 底部导航
     */
    private void initNav() {
        layout_nav = findViewById(R.id.layout_nav);
        // The bar is hidden when there is no id or when the "game" extra is true; only then does
        // the title come from the "title" extra, otherwise initData sets it from
        // bookDetailBean.type.
        if (StringUtil.isEmpty(id) || getIntent().getBooleanExtra("game",false)) {
            layout_nav.setVisibility(View.GONE);
            setTitle(getIntent().getStringExtra("title"));
        } else {
            layout_nav.setVisibility(View.VISIBLE);
            // The bar is made visible right away but stays without listeners until the count
            // response reaches initData.
            doReq();

        }

    }

    /**
     * Safe to run many times: it re-finds each view, rewrites the texts and icons and resets the
     * listeners. Every click listener of the bar is attached here, so onClick can only run after
     * bookDetailBean has been set.
     */
    private void initData() {
        txt_food_menu_nav_zan = (TextView) findViewById(R.id.txt_food_menu_nav_zan);

        // The count is joined with "" because TextView.setText(int) would treat the number as a
        // string resource id.
        txt_food_menu_nav_zan.setText(bookDetailBean.like_count + "");
        txt_food_menu_nav_zan.setOnClickListener(this);

        setTitle(bookDetailBean.type);

        findViewById(R.id.rl_food_menu_nav_zan).setOnClickListener(this);
        // liked is 1 for liked and anything else for not liked; the last argument is 5dp in
        // pixels, used as the spacing for the left icon.
        if (bookDetailBean.liked == 1) {
            ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_LEFT, txt_food_menu_nav_zan,
                    getResources().getDrawable(R.drawable.ic_food_menu_nav_zan_on),
                    SystemManageUtil.dip2px(this, 5));
        } else {
            ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_LEFT, txt_food_menu_nav_zan,
                    getResources().getDrawable(R.drawable.ic_food_menu_nav_zan),
                    SystemManageUtil.dip2px(this, 5));
        }

        txt_food_menu_nav_collection = (TextView) findViewById(R.id.txt_food_menu_nav_collection);
        txt_food_menu_nav_collection.setText(bookDetailBean.collection_count + "");
        txt_food_menu_nav_collection.setOnClickListener(this);
        findViewById(R.id.rl_food_menu_nav_collection).setOnClickListener(this);
        if (bookDetailBean.collected == 1) {// (1:已收藏、0:未收藏)
            ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_LEFT, txt_food_menu_nav_collection,
                    getResources().getDrawable(R.drawable.ic_food_menu_nav_collection_on),
                    SystemManageUtil.dip2px(this, 5));
        } else {
            ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_LEFT, txt_food_menu_nav_collection,
                    getResources().getDrawable(R.drawable.ic_food_menu_nav_collection),
                    SystemManageUtil.dip2px(this, 5));
        }

        txt_food_menu_nav_comment = (TextView) findViewById(R.id.txt_food_menu_nav_comment);
        txt_food_menu_nav_comment.setOnClickListener(this);
        txt_food_menu_nav_comment.setText(bookDetailBean.comment_count + "");
        findViewById(R.id.rl_food_menu_nav_comment).setOnClickListener(this);

        txt_food_menu_nav_share = (TextView) findViewById(R.id.txt_food_menu_nav_share);
        txt_food_menu_nav_share.setOnClickListener(this);
        txt_food_menu_nav_share.setText(bookDetailBean.share_count + "");
        findViewById(R.id.rl_food_menu_nav_share).setOnClickListener(this);

    }

    /**
     * Three messages the page can send: loadingFinish hides the progress bar and answers with
     * device data, goBackApp closes the screen, and showInfoDialog opens the address form.
     */
    private void initJsAppMethod() {

        webView.registerHandler("loadingFinish", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.e(TAG, "loadingFinish--->" + data);
                progress.setVisibility(View.GONE);
                // Device data is pushed only after the page says it is ready, so its handler is in
                // place to receive it.
                devicetoHtmlCallback();
            }

        });

        webView.registerHandler("goBackApp", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.e(TAG, "goBackApp--->" + data);
                // Goes through the overridden finish, so the page is blanked before closing.
                finish();
            }

        });

        webView.registerHandler("showInfoDialog", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.e(TAG, "showInfoDialog--->" + data);
                showAddressDialog();

            }

        });
    }

    /**
     * Builds a JSON object of app version, device label, OS version and a fresh UUID, plus the
     * token when allowed, and sends it to the page's devicetoHtmlCallback handler.
     */
    public void devicetoHtmlCallback() {
        JSONObject jsonObject = new JSONObject();
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        try {
            // The token goes only to a page on the host the app opened, not to a site linked from it.
            String host = Uri.parse(String.valueOf(getIntent().getStringExtra("url"))).getHost();
            // The launch URL passes through String.valueOf, so a missing extra becomes the text
            // "null", whose parsed host is null and leaves the token out. Because links open
            // inside this same WebView, webView.getUrl() may sit on another host; when its host
            // differs from the launch URL's host, the token is not added.
            if (null != userResp && null != userResp.user && null != userResp.token && null != host
                    && host.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
                jsonObject.put("token", userResp.token);
            }
            jsonObject.put(BundleKeys.APP_VERSION, SystemManageUtil.getVersion());
            jsonObject.put(BundleKeys.DEVICE, "info");
            jsonObject.put(BundleKeys.DEVICE_VERSION, SystemManageUtil.getClientOsVersion());
            // Each call makes a new id, so every loadingFinish sends a different UUID.
            jsonObject.put(BundleKeys.UUID, UUIDUtils.newId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The page's reply is only logged.
        webView.callHandler("devicetoHtmlCallback", jsonObject.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                LogUtil.e(TAG, "devicetoHtmlCallback--->" + data);
            }

        });
    }

    /**
     * Intent without an id, so the screen opens with the bar hidden.
     */
    public static Intent actionToActivity(Context mContext, String title, String url) {
        Intent intent = new Intent(mContext, H5WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * Intent with a recipe id, so the bar is shown and the counts are requested.
     */
    public static Intent actionToActivity(Context mContext, String title, String url, String id) {
        Intent intent = new Intent(mContext, H5WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Passes any extras straight through; the screen reads "url", "title", "id" and "game" from
     * them.
     */
    public static Intent actionToActivity(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, H5WebViewActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    private void loadUrl(String url) {

        System.out.println("h5+::" + url);
        webView.loadUrl(url);
        // Sent through the bridge right after the load starts, before the page has finished.
        webView.send("hello");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is paused and resumed together with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    /** 关闭前清空 webview 页面 */
    @Override
    public void finish() {
        // finish is also reached through the goBackApp bridge message, so the page is replaced by
        // a blank one on either path.
        webView.loadUrl("about:blank");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base class tears down the activity.
        webView.destroy();
        super.onDestroy();
    }

    // -----------------------------------------------------------------------------------------

    /**
     * 查询详情和统计数据
     */
    private void doReq() {
        // GET request for the recipe counts and the user's like and collect state; the token is
        // added only for a logged-in user.
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", Integer.parseInt(id));
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        if (null != userResp && null != userResp.user && null != userResp.token) {
            requestParams.put("token", userResp.token);
        }
        sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.COOKBOOK_HTML_COUNT, requestParams, false);
    }

    /**
     * 食谱分享
     */
    private void doShare() {
        // Runs only after the share screen returns its success code; any successful reply then
        // adds one to share_count.
        RequestParams requestParams = new RequestParams();
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        if (null != userResp && null != userResp.user && null != userResp.token) {
            requestParams.put("token", userResp.token);
        }
        requestParams.put("id", Integer.parseInt(id));
        sendRequest(ApiConfig.COOKBOOK_HTML_SHARE, requestParams, false, "加载中...");
    }

    /**
     * 食谱收藏
     */
    private void doCollect() {
        // Collecting needs a login: without a token no request is sent and the login dialog
        // appears instead.
        RequestParams requestParams = new RequestParams();
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        if (null != userResp && null != userResp.user && null != userResp.token) {
            requestParams.put("token", userResp.token);
            requestParams.put("id", Integer.parseInt(id));
            sendRequest(ApiConfig.COOKBOOK_HTML_COLLECT, requestParams, true, "加载中...");
        } else {
            TagUtil.showLoginDalog(this);
        }

    }

    /**
     * 食谱取消收藏
     */
    private void doUnCollect() {
        // Like doCollect, this sends nothing and shows the login dialog when there is no token.
        RequestParams requestParams = new RequestParams();
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        if (null != userResp && null != userResp.user && null != userResp.token) {
            requestParams.put("token", userResp.token);
            requestParams.put("id", Integer.parseInt(id));
            sendRequest(ApiConfig.COOKBOOK_HTML_UNCOLLECT, requestParams, true, "加载中...");
        } else {
            TagUtil.showLoginDalog(this);
        }

    }

    /**
     * 食谱取消点赞
     */
    private void doUnlike() {
        RequestParams requestParams = new RequestParams();
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        if (null != userResp && null != userResp.user && null != userResp.token) {
            requestParams.put("token", userResp.token);
        }
        // Unlike collecting, liking and unliking are sent with or without a token.
        requestParams.put("id", Integer.parseInt(id));
        sendRequest(ApiConfig.COOKBOOK_HTML_UNLIKE, requestParams, true, "加载中...");
    }

    /**
     * 食谱点赞
     */
    private void doLike() {
        RequestParams requestParams = new RequestParams();
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        if (null != userResp && null != userResp.user && null != userResp.token) {
            requestParams.put("token", userResp.token);
        }
        requestParams.put("id", Integer.parseInt(id));
        sendRequest(ApiConfig.COOKBOOK_HTML_LIKE, requestParams, true, "加载中...");

    }

    /**
     * Form with name, address, zip code and phone fields, opened by the page's showInfoDialog
     * message.
     */
    private void showAddressDialog() {
        View addMesView = LayoutInflater.from(H5WebViewActivity.this).inflate(
                R.layout.user_my_activity_dailog_layout, null);
        final EditText edtTxt_name = (EditText) addMesView.findViewById(R.id.edtTxt_name);
        final EditText edtTxt_address = (EditText) addMesView.findViewById(R.id.edtTxt_address);
        final EditText edtTxt_code = (EditText) addMesView.findViewById(R.id.edtTxt_code);
        final EditText edtTxt_tel = (EditText) addMesView.findViewById(R.id.edtTxt_tel);
        // The dialog's own listener only dismisses it; submitting is wired to btn_sure below.
        final Dialog dialog = DiyDialogUtils.showDialog(H5WebViewActivity.this,
                new DiyDialogUtils.OnDialogClickListener() {

                    @Override
                    public void onDialogClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, addMesView);
        addMesView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in the order name, phone, address, zip code; the first empty field
                // shows a toast and returns, so the dialog stays open.
                if (StringUtil.isEmpty(edtTxt_name.getText().toString())) {
                    ToastUtil.shortShow("请填写姓名");
                    return;
                }

                if (StringUtil.isEmpty(edtTxt_tel.getText().toString())) {
                    ToastUtil.shortShow("请填写手机");
                    return;
                }
                if (StringUtil.isEmpty(edtTxt_address.getText().toString())) {
                    ToastUtil.shortShow("请填写地址");
                    return;
                }
                if (StringUtil.isEmpty(edtTxt_code.getText().toString())) {
                    ToastUtil.shortShow("请填写邮编");
                    return;
                }
                // Dismissed only after all four fields are filled.
                dialog.dismiss();
                doReqProfileUpdate(id, edtTxt_name.getText().toString(), edtTxt_tel.getText()
                        .toString(), edtTxt_address.getText().toString(), edtTxt_code.getText().toString());

            }
        });
    }

    /**
     * Posts the form with the token and the recipe id; without a login nothing is sent and the
     * login dialog is shown.
     */
    private void doReqProfileUpdate(String id, String name, String phone, String address, String zip_code) {
        RequestParams requestParams = new RequestParams();
        UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
        if (null != userResp && null != userResp.user && null != userResp.token) {
            requestParams.put("token", userResp.token);
            requestParams.put("id", id);
            requestParams.put("name", name);
            requestParams.put("phone", phone);
            requestParams.put("address", address);
            requestParams.put("zip_code", zip_code);
            sendRequest(HttpUtils.HttpMethod.POST, ApiConfig.MY_ACTIVITY_PROFILE_UPDATE, requestParams, true, "信息提交中...");
        } else {
            TagUtil.showLoginDalog(this);
        }

    }

    @Override
    public void onSuccess(String url, String result, String message) {
        super.onSuccess(url, result, message);
        // Replies are told apart by the request URL, and each branch reads its own response type.
        if (url.equals(ApiConfig.COOKBOOK_HTML_COUNT)) {
            CookbookHtmlCountResp resp = JsonUtil.fromJson(result, CookbookHtmlCountResp.class);
            if (resp != null && resp.cookbook != null) {
                // 点赞 收藏 同步状态
                bookDetailBean = resp.cookbook;
                // The first count reply both fills the bar and attaches its listeners.
                initData();
            }
        } else if (url.equals(ApiConfig.COOKBOOK_HTML_COLLECT)) {
            ToastUtil.shortShow(message);
            CookBookCollectedResp resp = JsonUtil.fromJson(result, CookBookCollectedResp.class);
            // Counts change locally by one, not by a new fetch: collection_count 4 with collected
            // 0, then a reply with collected 1, gives 5 and the filled icon.
            if (resp != null && resp.collected == 1) {
                bookDetailBean.collection_count = bookDetailBean.collection_count + 1;
                bookDetailBean.collected = resp.collected;
                initData();

            }
        } else if (url.equals(ApiConfig.COOKBOOK_HTML_UNCOLLECT)) {
            ToastUtil.shortShow(message);
            CookBookCollectedResp resp = JsonUtil.fromJson(result, CookBookCollectedResp.class);
            // Only a reply with collected 0 counts as undone; for example 5 becomes 4 and the
            // empty icon returns.
            if (resp != null && resp.collected == 0) {
                // 取消收藏成功
                bookDetailBean.collection_count = bookDetailBean.collection_count - 1;
                bookDetailBean.collected = resp.collected;
                initData();
            }
        } else if (url.equals(ApiConfig.COOKBOOK_HTML_LIKE)) {
            ToastUtil.shortShow(message);
            CookBookLikeResp resp = JsonUtil.fromJson(result, CookBookLikeResp.class);
            // A liked value of 1 in the reply adds one: like_count 12 becomes 13.
            if (resp != null && resp.liked == 1) {
                bookDetailBean.like_count = bookDetailBean.like_count + 1;
                bookDetailBean.liked = resp.liked;
                initData();

            }
        } else if (url.equals(ApiConfig.COOKBOOK_HTML_UNLIKE)) {
            ToastUtil.shortShow(message);
            CookBookLikeResp resp = JsonUtil.fromJson(result, CookBookLikeResp.class);
            if (resp != null && resp.liked == 0) {
                // 取消点赞成功
                bookDetailBean.liked = resp.liked;
                // Both fields are updated before initData redraws the bar.
                bookDetailBean.like_count = bookDetailBean.like_count - 1;
                initData();
            }
        } else if (url.equals(ApiConfig.COOKBOOK_HTML_SHARE)) {

            // No reply body is read for a share; any success adds one.
            bookDetailBean.share_count = bookDetailBean.share_count + 1;
            initData();

        } else if (ApiConfig.MY_ACTIVITY_PROFILE_UPDATE.equals(url)) {
            // The profile update only shows the server message.
            ToastUtil.shortShow(message);
        }

    }

    @Override
    public void onClick(View v) {
        // Each action has two cases that fall through, so a tap on the row or on its text does the
        // same thing.
        switch (v.getId()) {
        case R.id.rl_food_menu_nav_zan:
        case R.id.txt_food_menu_nav_zan:
            // The current state decides the request: liked 1 sends unlike, any other value sends
            // like.
            if (bookDetailBean.liked == 1) {
                doUnlike();
            } else {
                doLike();
            }
            break;
        case R.id.rl_food_menu_nav_collection:
        case R.id.txt_food_menu_nav_collection:
            if (bookDetailBean.collected == 1) {
                doUnCollect();
            } else {
                doCollect();
            }
            break;

        case R.id.rl_food_menu_nav_comment:
        case R.id.txt_food_menu_nav_comment:

            // Request code 1000 is matched in onActivityResult, which reads the new count from the
            // "count" extra.
            Intent intent = TagUtil.getGotoIntent(this, TagUtil.COMMENTS_LIST, "评论", id, getIntent().getStringExtra("url"));
            if (null != intent) {
                startActivityForResult(intent, 1000);
            }

            break;
        case R.id.rl_food_menu_nav_share:
        case R.id.txt_food_menu_nav_share:
            Bundle bundle = new Bundle();
            // share_pic is put only when the image is not null, while title and description are
            // put as they are; the share URL is the launch URL, not the current page.
            if (bookDetailBean.img != null) {
                bundle.putString("share_pic", bookDetailBean.img);
            }
            bundle.putString("share_title", bookDetailBean.title);
            bundle.putString("share_content", bookDetailBean.description);
            bundle.putString("share_url", getIntent().getStringExtra("url"));

            // A share counts only when ShareActivity finishes with its own code as the result.
            startActivityForResult(ShareActivity.actionToActivity(this, bundle), ShareActivity.SHARE_RESULT_REQUEST_CODE);
            break;
        default:
            break;
        }
    }

    // 参照web native ， 重写Web Client
    private void initWebView() {
        // Bridge messages that name no registered handler go to a DefaultHandler.
        webView.setDefaultHandler(new DefaultHandler());
        // None of the openFileChooser methods pass a value to uploadMsg; the two-argument one
        // calls the one-argument one, which returns at once.
        webView.setWebChromeClient(new WebChromeClient() {
            // 文件选择回调，不处理上传
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                return;
            }

            // The WebView reports progress from 0 to 100, written straight into the bar.
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setiWebViewClientCallBack(new IWebViewClientCallBack() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each link itself in this same view.
                return false;

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is shown at each page start and hidden at its finish, as well as by the
                // page's loadingFinish message.
                progress.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The comment screen can only be opened after bookDetailBean is set, so this branch has a
        // recipe to update.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The returned count replaces the old one; a missing extra gives 0.
            bookDetailBean.comment_count = data.getIntExtra("count", 0);
            initData();
        }else if(requestCode==ShareActivity.SHARE_RESULT_REQUEST_CODE&&resultCode==ShareActivity.SHARE_RESULT_REQUEST_CODE){
            doShare();
        }
    }
}
