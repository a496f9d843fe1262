/*
 * Persists login, user and app-state data in SharedPreferences as JSON strings and keeps the
 * decoded objects in memory. Setters serialize with JsonUtil, store the result under a fixed key
 * and update the cached field. The cached getters parse the stored string only when the field
 * holds nothing usable. Instances come from getInstance, while the login-state, first-launch and
 * last-login-time helpers are static and go to storage directly. Storing a login that has a user
 * also copies it to a separate history key.
 */
package com.valnedor.xiangu;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.MyApplication;
import com.calreria.baseline.framework.comm.upgrade.UpgradeInfoResp;
import com.calreria.baseline.framework.meta.BaseBean;
import com.calreria.baseline.framework.util.DateUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.SharedPreUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.valnedor.xiangu.client.meta.HomeSearchHistoryBean;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;

import java.util.Date;

/**
 * 应用程序数据存储 SharedPreferences集合
 */
public class DataConfig extends BaseDateConfig {

	private final String SEARCH_HOME_HISTORY_LIST_DATA = "search_home_history_List_Data";
    /**
     * SharedPreferences key 通用
     */
	public final static String BASE_BEAN_INFO = "base_bean_info";

    /**
     * SharedPreferences key 保存用户登录记录
     */
	public final static String USER_TELPHONE_LOGINRESP = "user_Telphone_loginResp";
    /**
     * SharedPreferences key 保存用户登录记录历史
     */
	public final static String USER_TELPHONE_LOGINRESP_HISTORY = "user_Telphone_loginResp_history";

    public final static String LATELY_LOGIN_TIME = "lately_login_time";

    public static DataConfig dataConfig;

    /**
     * The instance is created on the first call and then returned to every later caller, so the
     * cached fields below are shared across the app.
     */
    public static DataConfig getInstance(){
        if(dataConfig == null){
            dataConfig = new DataConfig();
        }
        return dataConfig;
    }
    private BaseBean mBaseBean;
    /**
     * 设置通用
     */
    public void setBaseBeanInfo(BaseBean baseBean) {
        // Storage is written before the cache, so after this call getBaseBeanInfo returns baseBean
        // without reading SharedPreferences again.
        SharedPreUtil.putString(MyApplication.getContext(), BASE_BEAN_INFO, JsonUtil.toJson(baseBean));
        mBaseBean = baseBean;
    }
    /**
     * 获取通用
     */
    public BaseBean getBaseBeanInfo() {
        // Storage is read whenever the cache is null, which includes every call made while the
        // stored value still parses to null.
        if(mBaseBean ==null) {
            String resp = SharedPreUtil.getString(MyApplication.getContext(), BASE_BEAN_INFO);
            mBaseBean = JsonUtil.fromJson(resp, BaseBean.class);
        }
        return mBaseBean;
    }

    private UserLoginInfoResp userTelphoneloginResp;

    public UserLoginInfoResp getUserLoginInfo() {
        if(userTelphoneloginResp==null) {
            String resp = SharedPreUtil.getString(MyApplication.getContext(), USER_TELPHONE_LOGINRESP);
            userTelphoneloginResp = JsonUtil.fromJson(resp, UserLoginInfoResp.class);
        }
        return userTelphoneloginResp;
    }

    /**
     * 保存登录用户信息
     */
    public void setUserLoginInfo(UserLoginInfoResp
                                                      userTelphoneloginResp) {
        SharedPreUtil.putString(MyApplication.getContext(), USER_TELPHONE_LOGINRESP, JsonUtil.toJson(userTelphoneloginResp));
        this.userTelphoneloginResp = userTelphoneloginResp;
        // Only a response carrying a user is copied to the history key. Passing null, or a
        // response without a user, changes the current record but leaves history holding the last
        // full login, which getUserLoginInfoHistory then returns.
        if(userTelphoneloginResp != null&&userTelphoneloginResp.user != null){
            setUserLoginInfoHistory(userTelphoneloginResp);
        }
    }

    private UserLoginInfoResp userTelphoneloginRespHistory;
    /**
     * 获取上一次登录的用户信息
     */
    public UserLoginInfoResp getUserLoginInfoHistory() {
        // Unlike getUserLoginInfo, a cached value whose user is null is also discarded and
        // reloaded from the history key.
        if(userTelphoneloginRespHistory==null||userTelphoneloginRespHistory.user==null) {
            String resp = SharedPreUtil.getString(MyApplication.getContext(), USER_TELPHONE_LOGINRESP_HISTORY);
            userTelphoneloginRespHistory = JsonUtil.fromJson(resp, UserLoginInfoResp.class);
        }
        return userTelphoneloginRespHistory;
    }

    /**
     * 保存上一次登录的用户信息
     */
    public void setUserLoginInfoHistory(UserLoginInfoResp userTelphoneloginResp) {
        SharedPreUtil.putString(MyApplication.getContext(), USER_TELPHONE_LOGINRESP_HISTORY, JsonUtil.toJson(userTelphoneloginResp));
        this.userTelphoneloginRespHistory=userTelphoneloginResp;
    }

    /**
     * This value is kept only in this field and never written to SharedPreferences, so it is lost
     * with the instance.
     */
    private UpgradeInfoResp.UpgradeInfo mAndroid;
    public UpgradeInfoResp.UpgradeInfo getAndroid() {
        return mAndroid;
    }

    public void setAndroid(UpgradeInfoResp.UpgradeInfo android) {
        this.mAndroid = android;
    }
    /**
     * 判断用户是否登录
     */
    public static boolean userLogin() {
        UserLoginInfoResp resp = DataConfig.getInstance().getUserLoginInfo();
        // Logged in means all three conditions hold: a stored response exists, its token is
        // non-empty per StringUtil.isEmpty, and user is set. A response saved with a token but no
        // user counts as logged out.
        return resp != null&&!StringUtil.isEmpty(resp.token)&&resp.user!=null;
    }
    private static String IS_FIRST = "isFirst";
    public static boolean getIsFirst(){
       // True is passed as the default, so this reports true until setIsFirst stores a value.
       return SharedPreUtil.getBoolean(MyApplication.getContext(), IS_FIRST, true);
    }
    public static void setIsFirst(boolean b){
        SharedPreUtil.putBoolean(MyApplication.getContext(), IS_FIRST, b);
    }

    public void setSearchHomeHistoryListData(HomeSearchHistoryBean resp){
        SharedPreUtil.putString(MyApplication.getContext(), SEARCH_HOME_HISTORY_LIST_DATA, JsonUtil.toJson(resp));
    }
    public HomeSearchHistoryBean getSearchHomeHistoryListData(){
        // Nothing is cached here: each call reads and parses the stored JSON again.
        String body = SharedPreUtil.getString(MyApplication.getContext(),SEARCH_HOME_HISTORY_LIST_DATA);
        return JsonUtil.fromJson(body,HomeSearchHistoryBean.class);
    }

    public static void setLatelyLoginTime(){
        // Stores the current time as text via DateUtil.formatDate; getLatelyLoginTime returns that
        // string unparsed.
        SharedPreUtil.putString(MyApplication.getContext(), LATELY_LOGIN_TIME, DateUtil.formatDate(new Date()));
    }
    public static String getLatelyLoginTime(){
        return SharedPreUtil.getString(MyApplication.getContext(),LATELY_LOGIN_TIME);
    }
}
