/*
 * Profile edit screen showing the user's name, sex and avatar. Taps lead to the name and sex
 * editors, or to a picture chooser for the avatar. A captured or picked image returns in
 * onActivityResult and is cropped to a square into a time-named cache file. The crop is then
 * loaded through the image loader, and the loaded bitmap is uploaded with the token to
 * MY_PROFILE_AVATAR_UPDATE. On success the returned image URL is written into the stored user,
 * update_info is set and the screen closes. onResume redraws from DataConfig while update_info is
 * true.
 */
package com.valnedor.xiangu.client.modular.user.edituser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calreria.baseline.framework.comm.base.BaseTitleActivity;
import com.calreria.baseline.framework.util.DialogUtil;
import com.calreria.baseline.framework.util.ImageUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.view.crop.Crop;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.client.meta.UserInfoImgResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.user.MainUserFragment;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 编辑头像信息
 */
public class UserEditHeadimgActivity extends BaseTitleActivity implements View.OnClickListener {

	private TextView txt_name;
	private TextView txt_sex;
	private ImageView imgeView_head;

	@Override
	public void initViews() {
		setContentView(R.layout.user_edit_info_activity);
		findViewById(R.id.ll_head).setOnClickListener(this);
		findViewById(R.id.imgeView_head).setOnClickListener(this);
		findViewById(R.id.ll_name).setOnClickListener(this);
		findViewById(R.id.txt_name).setOnClickListener(this);
		findViewById(R.id.txt_sex).setOnClickListener(this);
		findViewById(R.id.ll_sex).setOnClickListener(this);
		txt_sex = (TextView) findViewById(R.id.txt_sex);
		txt_name = (TextView) findViewById(R.id.txt_name);
		imgeView_head = (ImageView) findViewById(R.id.imgeView_head);
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		// The fields are filled only when a user is stored. Otherwise the layout's own text and
		// image stay.
		if (userResp.user != null) {
			initData(userResp.user.sex, userResp.user.name, userResp.user.avatar);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// update_info stays true until the personal centre's onResume clears it. After the name or
		// sex editor saves and closes, this screen shows the new values on return.
		if (MainUserFragment.update_info) {
			UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
			if (userResp.user != null) {
				initData(userResp.user.sex, userResp.user.name, userResp.user.avatar);
			}
		}
	}

	private void initData(String sex, String name, String avatar) {

		txt_name.setText(name);

		// sex is a string code. "1" shows 男, "2" shows 女, and anything else, including null, shows
		// 请选择.
		if ("1".equals(sex)) {
			txt_sex.setText("男");
		} else if ("2".equals(sex)) {
			txt_sex.setText("女");
		} else {
			txt_sex.setText("请选择");
		}
		CscImageLoaderUtils.displayImage(avatar, imgeView_head, CscImageLoaderUtils.LOADING_HEAD_DISPLAY_OPTIONS);

	}

	/**
	 * 获取图片在 系索引路径名称，用于Post请求上传图片
	 * 
	 * @return
	 */
	private File getFilePath() {
		// Yields a file only after handleCrop has stored cropUri, and null before any successful
		// crop.
		if (cropUri != null) {
			return new File(cropUri.getPath());
		} else {
			return null;
		}
	}

	/**
	 * http post请求，修该头像
	 * 
	 * @param filePath
	 */
	protected void doReq(String filePath, Bitmap bm) {
		// Nothing is sent without a stored token and user. The part sent is the loader's bitmap
		// after ImageUtil.ratioBitmapDefalut, named by the last path segment of filePath, which is
		// the loader's image URI.
		UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("token", userResp.token);
			requestParams.put("avatar", ImageUtil.ratioBitmapDefalut(bm), new File(filePath).getName(), "application/octet-stream");

			sendRequest(ApiConfig.MY_PROFILE_AVATAR_UPDATE, requestParams, true);
		}
	}

	private String TAG = UserEditHeadimgActivity.class.getName();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_name:
		case R.id.txt_name:
			startActivity(new Intent(UserEditHeadimgActivity.this, UserEditNameActivity.class));
			break;

		case R.id.imgeView_head:
		case R.id.ll_head:
			DialogUtil.showChoosePicDialog(this, imgeView_head);
			break;

		case R.id.ll_sex:
		case R.id.txt_sex:
			startActivity(new Intent(UserEditHeadimgActivity.this, UserEditSexActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * 接收拍照或图库选取过来的图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result crops the fixed capture URI kept by Crop. Request code 1002 crops the
		// URI carried in data.
		if (requestCode == Crop.REQUEST_CAMERA && resultCode == RESULT_OK) {
			beginCrop(Crop.IMAGE_CAPTURE_URI);// 拍照
		} else if (requestCode == 1002 && resultCode == RESULT_OK) {
			beginCrop(data.getData());// 图库

			// 图片裁剪实现
		} else if (requestCode == Crop.REQUEST_CROP) {
			// Handled for every result code, so handleCrop decides between success, error and
			// cancel.
			handleCrop(resultCode, data);
		}
	}

	/**
	 * 调用Crop类进行图片裁剪
	 * 
	 * @param source
	 */
	private void beginCrop(Uri source) {
		// The name comes from the current time to the second, so each crop normally writes a new
		// cache file.
		Uri destination = Uri.fromFile(new File(getCacheDir(), "" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg"));
		// asSquare requests a 1:1 crop, and the result arrives back with Crop.REQUEST_CROP.
		Crop.of(source, destination).asSquare().start(this);
	}

	private Uri cropUri;

	/**
	 * 获取图片裁剪结果的uri
	 * 
	 * @param resultCode
	 * @param result
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			// The crop URI is turned into an absolute path and then into a loader URL. The upload
			// starts only in onLoadingComplete, so a failed or cancelled load sends nothing.
			cropUri = Crop.getOutput(result);
			CscImageLoaderUtils.displayImage(CscImageLoaderUtils.getImageUrl(ImageUtil.getImageAbsolutePath(this, cropUri)), imgeView_head,
					CscImageLoaderUtils.LOADING_HEAD_DISPLAY_OPTIONS, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							doReq(imageUri, loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		} else if (resultCode == Crop.RESULT_ERROR) {// 裁剪出错
			// A result code that is neither OK nor RESULT_ERROR, such as a cancelled crop, is
			// ignored.
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);
		// Lets MainUserFragment and this screen redraw the avatar on their next resume.
		MainUserFragment.update_info = true;
		ToastUtil.shortShow(message);

		UserInfoImgResp resp = JsonUtil.fromJson(result, UserInfoImgResp.class);
		// 保存头像到资料中
		initUserLoginInfo(resp);

	}

	/**
	 * 多种请求过来的返回值，信息保存和处理
	 * 
	 * @param resp
	 */
	private void initUserLoginInfo(UserInfoImgResp resp) {
		// When a record exists, only its user's avatar changes to resp.img. When none is stored,
		// an empty record is saved and the avatar is not set. Either way the screen then closes.
		UserLoginInfoResp loginInfoResp = DataConfig.getInstance().getUserLoginInfo();
		if (loginInfoResp == null) {
			loginInfoResp = new UserLoginInfoResp();
		} else {
			loginInfoResp.user.avatar = resp.img;
		}

		DataConfig.getInstance().setUserLoginInfo(loginInfoResp);

		// 返回到个人中心
		finish();
	}

}
