/*
 * Shows a non-cancelable dialog that offers an update download, and runs that download through the
 * FileDownLoad singleton. Either constructor turns its input into a DownDialogInfo, and execute()
 * reads the title, text, force flag and download settings from it. Tapping the download button
 * enqueues the file, registers this object as observer and stores the file id in UpgradeHelper.
 * After that, a tap on an optional download closes the dialog, and for a forced one the button is
 * disabled. onChange updates the progress bar while loading; on any final status it dismisses the
 * dialog and passes success and the file path to the callback.
 */
package com.calreria.baseline.framework.comm.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.downloader.DownLoadObserver;
import com.calreria.baseline.framework.downloader.FileDownLoad;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.view.roundcornerprogressbar.RoundCornerProgressBar;

public class OpenUpgradeDialog implements DownLoadObserver {

	/**
	 * Id returned by FileDownLoad.enqueue; null until startDownload runs.
	 */
	private String fileid;
	private IUpgradeCallback iUpgradeCallback;
	private Context context;
	/**
	 * Set once by a constructor through processInfo, and read by execute() and startDownload.
	 */
	private DownDialogInfo downDialogInfo;
	private Dialog upgradeDialog;
	private TextView mProgressText;
	private RoundCornerProgressBar mProgressBar;

	public OpenUpgradeDialog(Context context, DownDialogInfo downDialogInfo){
		this.context = context;
		processInfo(downDialogInfo);
	}

	public OpenUpgradeDialog(Context context, UpgradeInfoResp.UpgradeInfo upgradeInfo) {
		this.context = context;
		processInfo(upgradeInfo);
	}
	
	public void setUpgradeCallback(IUpgradeCallback iUpgradeCallback){
		this.iUpgradeCallback = iUpgradeCallback;
	}
	
	/**
	 * Accepts only these two types. Any other object, or null, leaves downDialogInfo null, so
	 * callers must pass one of them.
	 */
	private void processInfo(Object object){
		if(object instanceof UpgradeInfoResp.UpgradeInfo){
			UpgradeInfoResp.UpgradeInfo upgradeInfo = (UpgradeInfoResp.UpgradeInfo) object;
			String title = "版本更新v" + upgradeInfo.getVersion();
			String msg = "系统需要升级才能正常运行，是否下载?";
			// force 0 picks the optional wording and any other value keeps the mandatory one. Only
			// exactly 1 sets upgradeforce, so force 2 shows the mandatory text with the optional
			// buttons.
			if(upgradeInfo.getForce() == 0 ){
				msg = "检测到新版本,是否下载进行升级?";
			}
			downDialogInfo = new DownDialogInfo();
			downDialogInfo.setTitle(title);
			downDialogInfo.setDescription(msg);
			downDialogInfo.url = upgradeInfo.getDownloadurl();
			downDialogInfo.setUpgradeforce(1 == upgradeInfo.getForce());
			// Update downloads always show a system notification; notify icon and text are left
			// unset here.
			downDialogInfo.setNotificationVisibility(true);
		}else if (object instanceof DownDialogInfo){
			downDialogInfo = (DownDialogInfo) object;
		}
	}
	
	/**
	 * The dialog is shown only when the context is an Activity that is not finishing; otherwise it
	 * is built but never displayed.
	 */
	public final void execute(){
		upgradeDialog = new Dialog(context,R.style.CommDialogThemeStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.comm_upgrade_pro_dialog_with_text, null);
		final Button sureBtn = (Button)view.findViewById(R.id.btn_sure);
		final Button cancelBtn = (Button)view.findViewById(R.id.btn_cancel);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		final TextView updateMsg = (TextView) view.findViewById(R.id.tv_update_msg);
		final LinearLayout parent = (LinearLayout) view.findViewById(R.id.ll_progress_parent);
		mProgressText = (TextView) view.findViewById(R.id.tv_update_progress);
		mProgressBar = (RoundCornerProgressBar) view.findViewById(R.id.pb_downloadBar);
		
		tvTitle.setText(downDialogInfo.getTitle());
		updateMsg.setText(downDialogInfo.getDescription());
		
		upgradeDialog.setContentView(view);
		String strCancel = "退出";
		if (!downDialogInfo.getUpgradeforce()) {
			strCancel = "暂不下载";
		}
		cancelBtn.setText(strCancel);
		// Cancel dismisses first, then deletes any started download by its id, then lets the
		// callback decide; AppVersionCheckUtil finishes the Activity when the upgrade is forced.
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				upgradeDialog.dismiss();
				cancleDownload();
				if (iUpgradeCallback != null) {
					iUpgradeCallback.onUpgradeBack(downDialogInfo.getUpgradeforce());
				}
			}
		});
		sureBtn.setText("下载");
		sureBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// isBackground asks FileDownLoad about the id stored in UpgradeHelper; when
				// nothing is running for it, the tap starts a download.
				if(!UpgradeHelper.getInstance().isBackground()){
					try{
						startDownload();
					}catch(Exception e){
						e.printStackTrace();
						ToastUtil.shortShow("下载失败:" + e.getMessage());
						// The dialog keeps its offer, so 下载 can be tapped again.
						return;
					}
					// The message gives way to the progress area only after a successful start.
					parent.setVisibility(View.VISIBLE);
					updateMsg.setVisibility(View.GONE);
					// Optional upgrade: the buttons become background download and cancel
					// download. Forced: the download button is disabled, so the user can only wait
					// or exit.
					if (!downDialogInfo.getUpgradeforce()) {
						sureBtn.setText("后台下载");
						cancelBtn.setText("取消下载");
					}else{
						sureBtn.setEnabled(false);
					}
				}else{
					// A tap while a download runs closes the dialog and stops observing without
					// cancelling the download. For an optional upgrade, onUpgradeBack gets false
					// and the Activity stays open.
					upgradeDialog.dismiss();
					if(iUpgradeCallback != null){
						iUpgradeCallback.onUpgradeBack(downDialogInfo.getUpgradeforce());
					}
					FileDownLoad.getInstance().unregisterObserver(fileid);
				}
			}
		});
		// The back key and outside taps cannot close it; only the two buttons or a final download
		// status do.
		upgradeDialog.setCancelable(false);
		if(context instanceof Activity && !((Activity)context).isFinishing()){
			upgradeDialog.show();
		}
	}
	
	private void cancleDownload(){

		FileDownLoad fileDownLoad = FileDownLoad.getInstance();
		// fileid is still null when cancel is tapped before any download has started.
		fileDownLoad.delete(fileid);
	}
	
	/**
	 * 开始下载
	 */
	private void startDownload() {

		FileDownLoad fileDownLoad = FileDownLoad.getInstance();
		FileDownLoad.FileDownInfo fileDownInfo = new FileDownLoad.FileDownInfo();
		fileDownInfo.url = downDialogInfo.url;
		fileDownInfo.notifyIcon = downDialogInfo.notifyIcon;
		fileDownInfo.notifyText = downDialogInfo.notifyText;
		fileDownInfo.notificationVisibility = downDialogInfo.notificationVisibility;
		// enqueue returns the id that every later call uses; the observer is registered before
		// executeDownload so that it is in place when the download runs.
		fileid = fileDownLoad.enqueue(context, fileDownInfo);

		fileDownLoad.registerObserver(fileid, this);
		fileDownLoad.executeDownload(fileid);
		// UpgradeHelper also saves the file path through BaseDateConfig, so later checks can see
		// the running download or the finished file.
		UpgradeHelper.getInstance().setFileid(fileid);
		return;
	}

	private String getFilepath(){
		
		FileDownLoad fileDownLoad = FileDownLoad.getInstance();
		return fileDownLoad.getFilepath(fileid);
	}
	
	private void setProgress(int currentProgress) {
		mProgressBar.setProgress(currentProgress);
		// Shows the value as a percentage, e.g. 42 gives "下载进度：42%".
		mProgressText.setText("下载进度：" + currentProgress + "%");
	}
	
	/**
	 * 下载回调：300下载中，200成功，400已取消，500失败
	 */
	@Override
	public void onChange(int code, String msg, int progress) {

		// STATUS_* constants come from DownLoadObserver. Every code other than loading is treated
		// as final; error and cancel show a toast first.
		if (code == STATUS_LOADING) {
			setProgress(progress);
		} else {
			if (code == STATUS_ERROR) {
				ToastUtil.shortShow(msg);
			} else if (code == STATUS_CANCEL) {
				ToastUtil.shortShow("下载已经取消");
			}

			if (upgradeDialog != null) {
				upgradeDialog.dismiss();
			}
			if(iUpgradeCallback != null ){
				// Only STATUS_SUCCESS counts as success, so cancel and error both reach the
				// callback as false.
				iUpgradeCallback.onUpgradeComplete((code == STATUS_SUCCESS),getFilepath());
			}
		}
	}
	
	/**
	 * Adds the dialog's title, text and force flag to the download settings, so one object feeds
	 * both the dialog and startDownload.
	 */
	public static class DownDialogInfo extends FileDownLoad.FileDownInfo{
		
		/**
		 * 是否强制升级
		 */
		private boolean upgradeforce;
	
		private String title;
		private String description;
		
		public boolean getUpgradeforce() {
			return upgradeforce;
		}

		public void setUpgradeforce(boolean upgradeforce) {
			this.upgradeforce = upgradeforce;
		}
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		
		/**
		 * These setters write inherited fields that startDownload copies into the FileDownInfo it
		 * enqueues.
		 */
		public void setNotificationVisibility(boolean notificationVisibility) {
			this.notificationVisibility = notificationVisibility;
		}
		
		public void setNotifyIcon(int notifyIcon) {
			this.notifyIcon = notifyIcon;
		}
		
		public void setNotifyText(String notifyText) {
			this.notifyText = notifyText;
		}
	}
}
