/*
 * Coordinates update checks as a process-wide singleton holding the callback, the current
 * download's file id and an in-flight flag. checkUpdate takes the first matching path: a download
 * already running for the stored id, a package file newer than the installed app, or an HTTP
 * request for the latest version info. Every path answers through the callback. The file path of a
 * started download is handed to BaseDateConfig and read back from it by later checks.
 */
package com.calreria.baseline.framework.comm.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calreria.baseline.BaseApiConfig;
import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.MyApplication;
import com.calreria.baseline.framework.downloader.FileDownLoad;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.SystemManageUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class UpgradeHelper {
	
	private static final String TAG = "GetVersionConfig";
	
	private boolean isChecking = false;
	private Context context;
	private IUpgradeCallback iUpgradeCallback;
	private String fileid;
	/**
	 * With this false no network check is made; the running-download and local-file paths still
	 * run.
	 */
	private static final boolean AUTO_UPDATE = true;//是否开启自动更新

	/**
	 * The holder class loads on the first getInstance call, so class initialization yields one
	 * instance without locking.
	 */
	private static class UpgradeHelperHolder {
		static final UpgradeHelper INSTANCE = new UpgradeHelper();
	}

	public static UpgradeHelper getInstance() {

		return UpgradeHelperHolder.INSTANCE;
	}

	private UpgradeHelper(){
	}

	/**
	 * Forgets the callback, the download id and the in-flight flag.
	 */
	public void init(){
		fileid = null;
		isChecking = false;
		iUpgradeCallback = null;
	}

	public void setUpgradeCallback(IUpgradeCallback iUpgradeCallback){
		
		this.iUpgradeCallback = iUpgradeCallback;
	}

	public void setFileid(String fileid){
		this.fileid = fileid;

		BaseDateConfig prefManager = new BaseDateConfig();
		prefManager.setUpgradeFilePath(FileDownLoad.getInstance().getFilepath(fileid));
	}
	/*
	 * 外部接口只需要调用这个函数即可
	 * 参数context就是当前的Activity
	 */
	public void checkUpdate(Context context){

		// Kept for isLocalExist, which needs its package manager and package name.
		this.context = context;

		if(iUpgradeCallback == null){
			throw new IllegalArgumentException("not IUpgradeCallback ,what u want?");
		}

		// Checked first so a running download is not started again; the callback hears a
		// non-forced exit.
		if(isBackground()){ //下载在后台，先处理

			if(iUpgradeCallback != null ){
				iUpgradeCallback.onUpgradeBack(false);
			}
		}else if(isLocalExist()){ //本地已经存在，先处理

			if(iUpgradeCallback != null ){
				iUpgradeCallback.onUpgradeComplete(true, getFilepath());
			}
		}else {

			if(AUTO_UPDATE){
				// isChecking is set in onStart and cleared on every success and failure path, so a
				// second call while the request is in flight sends nothing.
				if(!isChecking()){//防止启动多条http查询新版本
					doReqCheckUpgrade();
				}
			}
		}
	}
	
	public boolean isChecking(){
		return isChecking;
	}
	
	public boolean isBackground(){

		return FileDownLoad.getInstance().query(fileid);
	}
	
	private String getFilepath(){

		BaseDateConfig prefManager = new BaseDateConfig();
		return prefManager.getUpgradeFilePath();
	}
	
	/**
	 * 判断本地是否存在比当前版本新的安装文件,有的话直接安装
	 * @return
	 */
	private boolean isLocalExist(){
		// True only when the saved file parses as a package of this same app whose versionName is
		// newer. Any exception, such as a non-numeric version part, counts as absent.
		boolean isExist = false;
		if(!StringUtil.isEmpty(getFilepath())){

			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(getFilepath(), PackageManager.GET_ACTIVITIES);
			if(info != null) {
				try {

					if (context.getPackageName().equals(info.packageName)) {

						String version = SystemManageUtil.getVersion();
						//比较版本号大小
						if (compareVersion(version, info.versionName) < 0) {

							isExist = true;
						}
					}
				}catch (Exception e){
				}
			}
		}

		return isExist;
	}

	/**
	 * Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9; a missing part
	 * counts as 0. A part that is not a number throws NumberFormatException.
	 */
	private static int compareVersion(String a, String b) {
		String[] as = a.split("\\."), bs = b.split("\\.");
		// E.g. "1.2" against "1.2.1": the third step compares 0 with 1 and returns a negative
		// value.
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			int c = Integer.compare(i < as.length ? Integer.parseInt(as[i].trim()) : 0,
					i < bs.length ? Integer.parseInt(bs[i].trim()) : 0);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private void doReqCheckUpgrade(){

		RequestParams params = new RequestParams();

		// The application context is used, so the request does not hold the Activity.
		HttpUtils.sendRequest(MyApplication.getContext(), HttpUtils.HttpMethod.GET, BaseApiConfig.VERSION_URL,
				params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							// Expected shape is {"list": {"info": {...}}}; the list value is
							// parsed as UpgradeInfoResp and its info field is taken.
							if (jsonObject.has("list")) {
								UpgradeInfoResp infoResp = JsonUtil.fromJson(jsonObject.get("list").toString(), UpgradeInfoResp.class);
								UpgradeInfoResp.UpgradeInfo info = infoResp.info;
								// Stored before the comparison, even when the version turns out
								// not to be newer.
								BaseDateConfig.setUpgradeInfo(info);
								// 检查app版本是否更新
								String currentVersion = SystemManageUtil.getVersion();
								String version = info.getVersion();
								// An upgrade is reported only when the server version compares
								// greater; e.g. current 1.9 and server 1.10 reports one.
								if (info == null || TextUtils.isEmpty(version) || compareVersion(currentVersion, version) >= 0) {
									iUpgradeCallback.onCheckResult(false, info);
								} else {
									iUpgradeCallback.onCheckResult(true, info);
								}

								isChecking = false;
							}else{
								iUpgradeCallback.onCheckResult(false,null);
								isChecking = false;
							}
						} catch (Exception e) {
							iUpgradeCallback.onCheckResult(false,null);
							isChecking = false;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						iUpgradeCallback.onCheckResult(false,null);
						isChecking = false;
					}

					@Override
					public void onStart() {
						super.onStart();
						isChecking = true;
					}
				});
	}
}
