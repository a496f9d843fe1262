package com.valnedor.xiangu.framework.util.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnedor.xiangu.R;

/**
 * 自定义对话框: shows a caller-built view in a dialog, and the invitation gift dialog.
 */
public class DiyDialogUtils {

	public interface OnDialogClickListener {
		void onDialogClick(Dialog dialog);
	}

	/**
	 * Shows contentView in a dialog and returns it; the caller wires the buttons inside contentView
	 * itself. Cancelling the dialog (back key or a touch outside) calls cancelListener.
	 */
	public static Dialog showDialog(Context context, final OnDialogClickListener cancelListener, View contentView) {
		final Dialog dialog = new Dialog(context, R.style.CommDialogThemeStyle);
		dialog.setContentView(contentView);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				cancelListener.onDialogClick(dialog);
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * 邀请有礼: shows the user's invitation code with a share button. The share button closes the
	 * dialog and calls shareListener; cancelling calls cancelListener when one is given.
	 */
	public static void showInvitationGiftDialog(Context context, final OnDialogClickListener shareListener,
			final OnDialogClickListener cancelListener, String code) {
		final Dialog dialog = new Dialog(context, R.style.CommDialogThemeStyle);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(pad, pad, pad, pad);
		TextView txt_code = new TextView(context);
		txt_code.setText("我的邀请码：" + code);
		layout.addView(txt_code);
		TextView txt_info = new TextView(context);
		txt_info.setText("邀请好友下载并注册，可获得惊喜好礼");
		txt_info.setPadding(0, pad, 0, pad);
		layout.addView(txt_info);
		Button btn_share = new Button(context);
		btn_share.setText("分享");
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				shareListener.onDialogClick(dialog);
			}
		});
		layout.addView(btn_share);
		dialog.setContentView(layout);
		if (cancelListener != null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					cancelListener.onDialogClick(dialog);
				}
			});
		}
		dialog.show();
	}
}
