/*
 * Runs a recipe editing screen that loads option lists from the server, gathers a cover picture,
 * title, description, tips, tool, difficulty, time, ingredients and steps into one
 * CuisineCookbookCreateReq, then validates and posts it. The shared state is the request object
 * createReq. Child editor screens receive it through startActivityForResult, and for ingredients
 * and steps they hand back a replacement that onActivityResult installs before the list adapters
 * are refilled from it. Picked images go from onActivityResult through addPicToUi, routed by the
 * static chooseImageStyle. Uploads and the other requests report back through onSuccess, which
 * tells them apart by request URL. The tool, difficulty and time pickers only work once the base
 * option data has arrived.
 */
package com.valnedor.xiangu.client.modular.food.uploader;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.DialogUtil;
import com.calreria.baseline.framework.util.ImageUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.util.ViewUtil;
import com.calreria.baseline.framework.view.crop.Crop;
import com.calreria.baseline.framework.view.timewhell.WheelOther;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.CommImageResp;
import com.valnedor.xiangu.client.meta.CuisineCookbookCoverResp;
import com.valnedor.xiangu.client.meta.CuisineCookbookCreateReq;
import com.valnedor.xiangu.client.meta.CuisineCookbookCreateResp;
import com.valnedor.xiangu.client.meta.CuisineCookbookResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.client.modular.food.detail.CustomerFoodMenuPreviewActivity;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so every clickable view wired in initViews lands in the
 * single onClick switch, keyed by view id.
 */
public class EditFoodMenuActivity extends BaseTitleActivity implements
		View.OnClickListener {

	/**
	 * Values 1 and 2 go into chooseImageStyle and pick which handler addPicToUi calls for a picked
	 * image.
	 */
	public final static int STYLE_CUISINE_COOKBOOK_COVER = 1;
	public final static int STYLE_CUISINE_COOKBOOK_STEP = 2;
	/**
	 * Not an image style: it is the request code for the preview screen, and a RESULT_OK from that
	 * screen closes this editor.
	 */
	public final static int STYLE_FINISH_ACTIVITY = 3;
	private ImageView imgView_edit_menu_upload_pic;
	private TextView edtTxt_menu_title;
	private TextView txt_menu_tools;
	private TextView txt_menu_grade;
	private TextView txt_menu_time;
	private TextView edtTxt_menu_tips;
	private TextView edtTxt_menu_info;
	private TextView txt_edit_menu_upload_pic;
	private View xListView_edit_menu_addheadview;

	private FoodMenuIngredientsListAdapter ingredientsListAdapter;
	private FoodMenuSetpsListAdapter foodMenuSetpsListAdapter;
	private ListView xListView_edit_menu_add;
	private ListView xListView_edit_menu_step;
	/**
	 * Base option lists (tools, difficulties, times) from the server. While this is null, onResume
	 * keeps re-requesting it, and the three pickers show a failure toast instead of opening.
	 */
	private CuisineCookbookResp cuisineCookbookResp;

	/**
	 * Request codes 2001 to 2006 stay apart from 1002, 3 and Crop.REQUEST_CAMERA, so
	 * onActivityResult can tell each returning screen apart.
	 */
	private final static int REQ_RESULT_TITLE = 2001;
	private final static int REQ_RESULT_DESCRIPTION = 2002;
	private final static int REQ_RESULT_INGREDIENTS = 2003;
	private final static int REQ_RESULT_STEPS = 2004;
	public final static int REQ_RESULT_STEPS_DESCRIPTION = 2005;
	private final static int REQ_RESULT_TIPS = 2006;
	/**
	 * Static, so it is shared by every instance of this screen. It selects the step row that
	 * step-description edits, step image paths and uploaded step images write into, so it must be
	 * a valid index into createReq.steps when those paths run.
	 */
	public static int choose_step_index;

	@Override
	public void initViews() {
		setContentView(R.layout.edit_fodd_menu_activity);
		// Must be created before initAddFood and initAddSteps, because both read
		// createReq.ingredients and createReq.steps right away.
		createReq = new CuisineCookbookCreateReq();
		findViewById(R.id.rl_edit_menu_upload_pic).setOnClickListener(this);
		findViewById(R.id.btn_publish).setOnClickListener(this);
		findViewById(R.id.btn_preview).setOnClickListener(this);
		imgView_edit_menu_upload_pic = (ImageView) findViewById(R.id.imgView_edit_menu_upload_pic);
		txt_edit_menu_upload_pic = (TextView) findViewById(R.id.txt_edit_menu_upload_pic);
		edtTxt_menu_title = (TextView) findViewById(R.id.edtTxt_menu_title);
		edtTxt_menu_info = (TextView) findViewById(R.id.edtTxt_menu_info);
		edtTxt_menu_info.setOnClickListener(this);
		edtTxt_menu_title.setOnClickListener(this);
		txt_menu_tools = (TextView) findViewById(R.id.txt_menu_tools);
		txt_menu_tools.setOnClickListener(this);
		txt_menu_grade = (TextView) findViewById(R.id.txt_menu_grade);
		txt_menu_grade.setOnClickListener(this);
		txt_menu_time = (TextView) findViewById(R.id.txt_menu_time);
		txt_menu_time.setOnClickListener(this);
		initAddFood();
		initAddSteps();
		edtTxt_menu_tips = (TextView) findViewById(R.id.edtTxt_menu_tips);
		edtTxt_menu_tips.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only fetched while nothing has been stored yet, so a failed or unparsable response is
		// retried the next time the screen resumes.
		if (cuisineCookbookResp == null)
			doReqCuisineCookbook();
	}

	private void initAddFood() {
		xListView_edit_menu_add = (ListView) findViewById(R.id.xListView_edit_menu_add);
		View footview = LayoutInflater.from(this).inflate(
				R.layout.txt_edit_menu_add_food_layout, null);
		// This hint header is kept in a field so initAddFoodData can add or remove it as the
		// ingredient list empties or fills.
		xListView_edit_menu_addheadview = LayoutInflater.from(this).inflate(
				R.layout.item_edit_menu_add_food_head, null);
		xListView_edit_menu_add.addFooterView(footview);
		ingredientsListAdapter = new FoodMenuIngredientsListAdapter(this,
				xListView_edit_menu_add);

		xListView_edit_menu_add.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hands the current rows to the ingredient editor inside createReq. The edited
				// request comes back under REQ_RESULT_INGREDIENTS.
				createReq.ingredients = ingredientsListAdapter.getData();
				startActivityForResult(FoodMenuIngredientsListActivity
						.actionToActivity(EditFoodMenuActivity.this, "添加用料",
								createReq), REQ_RESULT_INGREDIENTS);
			}
		});
		initAddFoodData();
	}

	private void initAddFoodData() {
		// The hint header is shown only while there are no ingredients, and is added once.
		// removeHeaderView on a header that is not attached just returns false.
		if (createReq.ingredients.size() > 0) {
			// Header changes happen before setAdapter, the order older ListView versions require
			// for adding headers.
			xListView_edit_menu_add.removeHeaderView(xListView_edit_menu_addheadview);
		} else if (xListView_edit_menu_add.getHeaderViewsCount() == 0) {
			xListView_edit_menu_add.addHeaderView(xListView_edit_menu_addheadview);
		}
		xListView_edit_menu_add.setAdapter(ingredientsListAdapter);
		// Clears and refills the adapter from createReq instead of merging, so the rows always
		// mirror createReq.ingredients exactly.
		ingredientsListAdapter.removeAll();
		ingredientsListAdapter.addAll(createReq.ingredients);
		ViewUtil.setListViewHeightBasedOnChildren(xListView_edit_menu_add);
	}

	private void initAddSteps() {
		xListView_edit_menu_step = (ListView) findViewById(R.id.xListView_edit_menu_step);
		View footview = LayoutInflater.from(this).inflate(
				R.layout.edit_menu_steps_foot_layout, null);
		xListView_edit_menu_step.addFooterView(footview);
		footview.findViewById(R.id.txt_edit_menu_change_step)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						createReq.steps = foodMenuSetpsListAdapter.getData();
						startActivityForResult(FoodMenuStepsListActivity
								.actionToActivity(EditFoodMenuActivity.this,
										"调整步骤", createReq), REQ_RESULT_STEPS);
					}
				});
		footview.findViewById(R.id.txt_edit_menu_add_step)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Copies the shown rows into a fresh list before appending, so the new
						// blank step goes into a new list and not into the one getData returned.
						List<List<String>> list = new ArrayList<>();
						for (int i = 0; i < foodMenuSetpsListAdapter.getData()
								.size(); i++) {
							list.add(foodMenuSetpsListAdapter.getData().get(i));
						}
						createReq.steps = list;
						// Appends the blank row from getStepsInitList. For example, two steps
						// become three, and the adapter is then rebuilt from createReq.steps.
						createReq.steps.add(createReq.getStepsInitList());
						initAddStepsData();
						ViewUtil.setListViewHeightBasedOnChildren(xListView_edit_menu_step);
					}
				});
		foodMenuSetpsListAdapter = new FoodMenuSetpsListAdapter(this,
				xListView_edit_menu_step);
		xListView_edit_menu_step.setAdapter(foodMenuSetpsListAdapter);
		initAddStepsData();
	}
	
	private void initAddStepsData() {
		// Rebuilds the step rows wholesale from createReq.steps, the one source every step edit
		// writes to first.
		foodMenuSetpsListAdapter.removeAll();
		foodMenuSetpsListAdapter.addAll(createReq.steps);
		ViewUtil.setListViewHeightBasedOnChildren(xListView_edit_menu_step);
	}

	protected void doReqCuisineCookbookCover(String filePath, Bitmap bitmap) {
		UserLoginInfoResp userResp = DataConfig.getInstance()
				.getUserLoginInfo();
		// The upload goes out only when a user, a token and a login record all exist. Otherwise
		// the method returns without sending anything.
		if (userResp != null && userResp.user != null && userResp.token != null) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("token", userResp.token);
			// The bitmap goes out as a multipart octet-stream part under the key cover, named
			// after the last segment of the image path.
			requestParams.put("cover",
					ImageUtil.ratioBitmapDefalut(bitmap),
					new File(filePath).getName(), "application/octet-stream");
			sendRequest(ApiConfig.CUISINE_COOKBOOK_COVER, requestParams, true,
					"图片上传中...");
		}
	}
	
	protected void doReqCuisineCookbookStepImg(String filePath, Bitmap bitmap) {
		UserLoginInfoResp userResp = DataConfig.getInstance()
				.getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("token", userResp.token);
			// Same multipart shape as the cover upload, but under the key img. The final argument
			// passed to sendRequest is the chosen step's local path, read from slot 2 of its row.
			requestParams.put("img",
					ImageUtil.ratioBitmapDefalut(bitmap),
					new File(filePath).getName(), "application/octet-stream");
			showProgressDialog(true, "图片上传中");
			HttpUtils.sendRequest(this, HttpUtils.HttpMethod.POST,
					ApiConfig.CUISINE_COOKBOOK_STEPIMG, requestParams,
					EditFoodMenuActivity.this,
					createReq.steps.get(choose_step_index).get(2));
		} else {
			// Unlike the cover upload, a missing login here opens the login dialog.
			TagUtil.showLoginDalog(this);
		}
	}
	

	/**
	 * 获取基础数据
	 */
	protected void doReqCuisineCookbook() {
		UserLoginInfoResp userResp = DataConfig.getInstance()
				.getUserLoginInfo();
		if (userResp != null && userResp.user != null && userResp.token != null) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("token", userResp.token);
			sendRequest(HttpUtils.HttpMethod.GET, ApiConfig.CUISINE_COOKBOOK,
					requestParams, true);
		} else {
			TagUtil.showLoginDalog(this);
		}
	}

	private boolean checkParams() {
		// Copies the adapters and text views into createReq before checking. This happens even
		// when a check then fails, so createReq always holds the latest on-screen values
		// afterwards.
		createReq.steps = foodMenuSetpsListAdapter.getData();
		createReq.ingredients = ingredientsListAdapter.getData();
		createReq.description = edtTxt_menu_info.getText().toString();
		createReq.title = edtTxt_menu_title.getText().toString();
		createReq.tips = edtTxt_menu_tips.getText().toString();
		// Checks run in this fixed order, and only the first missing item is toasted. For example,
		// with cover and title set but an empty description, only the description toast appears
		// and false is returned.
		if (StringUtil.isEmpty(createReq.cover)) {
			ToastUtil.shortShow("请上传主图~");
		} else if (StringUtil.isEmpty(createReq.title)) {
			ToastUtil.shortShow("请填写标题~");
		} else if (StringUtil.isEmpty(createReq.description)) {
			ToastUtil.shortShow("请填写描述~");
		} else if (StringUtil.isEmpty(createReq.tool)) {
			ToastUtil.shortShow("请添加工具~");
		} else if (StringUtil.isEmpty(createReq.difficulty)) {
			ToastUtil.shortShow("请选择难度~");
		} else if (StringUtil.isEmpty(createReq.elapsed_time_type)) {
			ToastUtil.shortShow("请选择时长~");
		} else if (createReq.ingredients.size() == 0) {
			ToastUtil.shortShow("请选择食材~");
		} else if (createReq.steps.size() == 0) {
			ToastUtil.shortShow("请添加步骤~");
		} else if (StringUtil.isEmpty(createReq.tips)) {
			ToastUtil.shortShow("请填写小贴士~");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 菜品
	 */
	protected void doReqCuisineCookbookCreate() {
		UserLoginInfoResp userResp = DataConfig.getInstance()
				.getUserLoginInfo();
		// checkParams runs first and short-circuits, so validation toasts appear even when the
		// user is not logged in, and nothing is sent unless every check passes.
		if (checkParams()
				&& userResp != null
				&& userResp.user != null
				&& userResp.token != null) {
			RequestParams requestParams = new RequestParams();
			requestParams.put("token", userResp.token);
			// The ingredient and step lists are sent as JSON strings in single form fields; the
			// other fields go as plain strings.
			requestParams.put("ingredients",
					JsonUtil.toJson(createReq.ingredients));
			requestParams.put("steps", JsonUtil.toJson(createReq.steps));
			requestParams.put("cover", createReq.cover);
			requestParams.put("name", createReq.description);
			requestParams.put("difficulty", createReq.difficulty);
			requestParams.put("elapsed_time_type", createReq.elapsed_time_type);
			requestParams.put("tips", createReq.tips);
			requestParams.put("title", createReq.title);
			requestParams.put("description", createReq.description);
			requestParams.put("tool", createReq.tool);
			sendRequest(ApiConfig.CUISINE_COOKBOOK_CREATE,
					HttpUtils.addDefaultRequestParams(requestParams), true);
		}
	}

	CuisineCookbookCreateReq createReq;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_menu_grade:
			showDifficulty();
			break;
		case R.id.txt_menu_time:
			showTimeList();
			break;
		case R.id.rl_edit_menu_upload_pic:
			// Marks the next picked image as the cover, so addPicToUi routes it to
			// notifyCuisineCookbookCover.
			chooseImageStyle = STYLE_CUISINE_COOKBOOK_COVER;
			DialogUtil.showChoosePicDialog(this, imgView_edit_menu_upload_pic);
			break;
		case R.id.edtTxt_menu_title:
			// Opens the shared text editor with the current text and a limit argument of 20 for
			// the title. The description and tips calls pass no limit.
			startActivityForResult(CommEditTextActivity.actionToActivity(
					EditFoodMenuActivity.this, "标题", edtTxt_menu_title
							.getText().toString(), 20), REQ_RESULT_TITLE);
			break;
		case R.id.edtTxt_menu_info:
			startActivityForResult(CommEditTextActivity.actionToActivity(
					EditFoodMenuActivity.this, "描述", edtTxt_menu_info.getText()
							.toString()), REQ_RESULT_DESCRIPTION);
			break;
		case R.id.txt_menu_tools:
			showTools();
			break;
		case R.id.edtTxt_menu_tips:
			startActivityForResult(CommEditTextActivity.actionToActivity(
					EditFoodMenuActivity.this, "小贴士", edtTxt_menu_tips.getText()
							.toString()), REQ_RESULT_TIPS);
			break;
		case R.id.btn_preview:
			// Preview needs the same complete data as publishing, and it uses
			// STYLE_FINISH_ACTIVITY as its request code so a confirmed preview can close this
			// screen.
			if (checkParams())
				startActivityForResult(CustomerFoodMenuPreviewActivity
						.actionToActivity(EditFoodMenuActivity.this, "菜谱预览", createReq),STYLE_FINISH_ACTIVITY);
			break;
		case R.id.btn_publish:
			doReqCuisineCookbookCreate();
			break;
		}
	}

	private void showTools() {
		if (cuisineCookbookResp != null
				&& cuisineCookbookResp.tool_list != null
				&& cuisineCookbookResp.tool_list.size() != 0) {
			// Labels are built in list order, so wheel index i maps back to list entry i. For
			// example, picking the second of three tools gives getOneIndex 1, and
			// tool_list.get(1).id is stored.
			String[] labels = new String[cuisineCookbookResp.tool_list.size()];
			for (int i = 0; i < cuisineCookbookResp.tool_list.size(); i++) {
				labels[i] = cuisineCookbookResp.tool_list.get(i).name;
			}
			DialogUtil.showWhellOtherDialog(this,
					new DialogUtil.OnWheelOtherDialogClickListener() {
						@Override
						public void onWheelOtherDialogClick(Dialog dialog,
								WheelOther data) {
							txt_menu_tools.setText("请选择工具：" + data.getOne());
							// Only the id goes into the request. The label is kept just on screen,
							// unlike difficulty and time, which also keep their names in
							// createReq.
							createReq.tool = cuisineCookbookResp.tool_list
									.get(data.getOneIndex()).id;
							dialog.dismiss();
						}
					}, labels, null, null, null, null);
		} else {
			ToastUtil.shortShow("获取工具失败");
		}
	}

	private void showDifficulty() {
		if (cuisineCookbookResp != null
				&& cuisineCookbookResp.difficult_list != null
				&& cuisineCookbookResp.difficult_list.size() != 0) {
			String[] labels = new String[cuisineCookbookResp.difficult_list.size()];
			for (int i = 0; i < cuisineCookbookResp.difficult_list.size(); i++) {
				labels[i] = cuisineCookbookResp.difficult_list.get(i).description;
			}
			DialogUtil.showWhellOtherDialog(this,
					new DialogUtil.OnWheelOtherDialogClickListener() {
						@Override
						public void onWheelOtherDialogClick(Dialog dialog,
								WheelOther data) {
							txt_menu_grade.setText("难度：" + data.getOne());
							createReq.difficulty = cuisineCookbookResp.difficult_list
									.get(data.getOneIndex()).id;
							// The display name is kept next to the id. This name, and the one in
							// showTimeList, are the only text the pickers store in createReq.
							createReq.difficultyName = data.getOne();
							dialog.dismiss();
						}
					}, labels, null, null, null, null);
		} else {
			ToastUtil.shortShow("获取难度失败");
		}
	}

	private void showTimeList() {
		if (cuisineCookbookResp != null && cuisineCookbookResp.time_list != null
				&& cuisineCookbookResp.time_list.size() != 0) {
			String[] labels = new String[cuisineCookbookResp.time_list.size()];
			for (int i = 0; i < cuisineCookbookResp.time_list.size(); i++) {
				labels[i] = cuisineCookbookResp.time_list.get(i).description;
			}
			DialogUtil.showWhellOtherDialog(this,
					new DialogUtil.OnWheelOtherDialogClickListener() {
						@Override
						public void onWheelOtherDialogClick(Dialog dialog,
								WheelOther data) {
							txt_menu_time.setText("时长：" + data.getOne());
							// Stores the chosen time entry's id, found through the same index
							// mapping as the tool and difficulty pickers.
							createReq.elapsed_time_type = cuisineCookbookResp.time_list
									.get(data.getOneIndex()).id;
							createReq.elapsed_time_type_name = data.getOne();
							dialog.dismiss();
						}
					}, labels, null, null, null, null);
		} else {
			ToastUtil.shortShow("获取时长失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code Crop.REQUEST_CAMERA reads the picture from the fixed capture URI, while 1002
		// reads it from the returned intent's data.
		if (requestCode == Crop.REQUEST_CAMERA
				&& resultCode == RESULT_OK) {
			addPicToUi(Crop.IMAGE_CAPTURE_URI);
		} else if (requestCode == 1002
				&& resultCode == RESULT_OK) {
			// Request 1002 takes the image from the returned intent's data URI.
			addPicToUi(data.getData());
		} else if (requestCode == REQ_RESULT_TITLE && resultCode == RESULT_OK) {
			notifyTitle(data.getStringExtra(CommEditTextActivity.RESULT_DATA));
		} else if (requestCode == REQ_RESULT_DESCRIPTION
				&& resultCode == RESULT_OK) {
			notifyDescription(data.getStringExtra(CommEditTextActivity.RESULT_DATA));
		} else if (requestCode == REQ_RESULT_STEPS && resultCode == RESULT_OK) {
			// The step editor returns a whole request object that replaces createReq. Any field it
			// carries overrides the current one, not just the steps.
			notifySteps((CuisineCookbookCreateReq) data
                    .getSerializableExtra(FoodMenuStepsListActivity.RESULT_DATA));
		} else if (requestCode == REQ_RESULT_TIPS && resultCode == RESULT_OK) {
			notifyTips(data.getStringExtra(CommEditTextActivity.RESULT_DATA));
		} else if (requestCode == REQ_RESULT_INGREDIENTS
				&& resultCode == RESULT_OK) {
			notifyIngredientList((CuisineCookbookCreateReq) data
                    .getSerializableExtra(FoodMenuIngredientsListActivity.RESULT_DATA));
		} else if (requestCode == REQ_RESULT_STEPS_DESCRIPTION
				&& resultCode == RESULT_OK) {
			// Writes the edited text into the step at choose_step_index.
			notifyStepsOneDescrition(data.getStringExtra(CommEditTextActivity.RESULT_DATA));
		} else if (requestCode == STYLE_FINISH_ACTIVITY
				&& resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onSuccess(String url, String result, String message) {
		super.onSuccess(url, result, message);

		if (url.equals(ApiConfig.CUISINE_COOKBOOK_COVER)) {
			CuisineCookbookCoverResp resp = JsonUtil.fromJson(result,
					CuisineCookbookCoverResp.class);
			if (resp != null) {
				createReq.cover = resp.cover;
			}
			// The server message is toasted even when the cover response does not parse, in which
			// case createReq.cover stays empty and checkParams will still ask for a cover.
			ToastUtil.shortShow(message);
		} else if (url.equals(ApiConfig.CUISINE_COOKBOOK)) {
			CuisineCookbookResp resp = JsonUtil.fromJson(result,
					CuisineCookbookResp.class);
			if (resp != null) {
				cuisineCookbookResp = resp;
			} else {
				ToastUtil.shortShow("基础数据失败");
			}
		} else if (url.contains(ApiConfig.CUISINE_COOKBOOK_STEPIMG)) {//步骤上传图片
			CommImageResp resp = JsonUtil.fromJson(result,
					CommImageResp.class);
			// The size check keeps a late upload response from indexing past the end of the steps
			// after rows were removed. The server image address goes into slot 1 of the row, next
			// to the local path in slot 2.
			if (resp != null && createReq.steps.size() > choose_step_index) {
				createReq.steps.get(choose_step_index).set(1, resp.img);
				ToastUtil.shortShow(message);
			}
		} else if (url.equals(ApiConfig.CUISINE_COOKBOOK_CREATE)) {
			CuisineCookbookCreateResp resp = JsonUtil.fromJson(result,
					CuisineCookbookCreateResp.class);
			if (resp != null) {
				// Opens the created recipe by the returned id and closes the editor. If the
				// response does not parse, the screen stays open without a toast.
				startActivity(TagUtil.getGotoIntent(this, TagUtil.FOURTEEN_MASTER_COOK_MENU, "", resp.id, ""));
				ToastUtil.shortShow(message);
				finish();
			}
		}
	}

	/**
	 * Static and shared like choose_step_index. Any value other than 1 or 2 makes addPicToUi
	 * ignore the picked image.
	 */
	public static int chooseImageStyle;

	private void addPicToUi(Uri source) {
		// Resolves the content or file URI to an absolute path, which both handlers use as the
		// local image reference.
		String pathName = ImageUtil.getImageAbsolutePath(this, source);
		switch (chooseImageStyle) {
		case STYLE_CUISINE_COOKBOOK_COVER: {
			notifyCuisineCookbookCover(pathName);
			break;
		}
		case STYLE_CUISINE_COOKBOOK_STEP: {
			notifyStepsUploader(pathName);
			break;
		}
		}
	}

	private void notifyCuisineCookbookCover(String pathName) {
		System.out.println("pathName:" + pathName);
		imgView_edit_menu_upload_pic.setVisibility(View.VISIBLE);
		txt_edit_menu_upload_pic.setVisibility(View.GONE);
		// Shows the local file at once. The upload begins only in onLoadingComplete, using the
		// bitmap the loader decoded, so a failed load uploads nothing.
		CscImageLoaderUtils.displayImage(CscImageLoaderUtils.getImageUrl(pathName),
				imgView_edit_menu_upload_pic, CscImageLoaderUtils.LOADING_COMMENTS_FILE_UPLOADERPIC,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						doReqCuisineCookbookCover(imageUri,loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		// Set straight away, before the upload finishes. createReq.cover itself is filled only
		// when the server replies.
		createReq.cover_localpath = pathName;
	}

	private void notifyStepsUploader(String pathName) {
		// Stores the local path only, in a copy of the shown rows (as in notifyStepsOneDescrition).
		// The uploaded address arrives later in onSuccess.
		createReq.steps = new ArrayList<>(foodMenuSetpsListAdapter.getData());
		// Slot 2 of a step row holds its local image path, and the rows are then rebuilt from
		// createReq.steps.
		createReq.steps.get(choose_step_index).set(2, pathName);
		initAddStepsData();
	}

	private void notifyTitle(String data) {
		createReq.title = data;
		edtTxt_menu_title.setText(data);
	}

	private void notifyDescription(String data) {
		createReq.description = data;
		edtTxt_menu_info.setText(data);
	}

	private void notifyTips(String data) {
		createReq.tips = data;
		edtTxt_menu_tips.setText(data);
	}

	private void notifyIngredientList(CuisineCookbookCreateReq createReq) {
		// Replaces the whole request, not just its ingredients, then rebuilds the ingredient rows
		// and the empty-list header from it.
		this.createReq = createReq;
		initAddFoodData();
	}

	private void notifyStepsOneDescrition(String data) {
		// Copies the rows first so the edit lands in a fresh outer list. Slot 0 of the chosen row
		// holds its description text.
		List<List<String>> list = new ArrayList<>();
		for (int i = 0; i < foodMenuSetpsListAdapter.getData().size(); i++) {
			list.add(foodMenuSetpsListAdapter.getData().get(i));
		}
		createReq.steps = list;
		createReq.steps.get(choose_step_index).set(0, data);
		initAddStepsData();
	}

	private void notifySteps(CuisineCookbookCreateReq createReq) {
		// Installs the returned request wholesale and rebuilds only the step rows. The ingredient
		// list keeps showing its current adapter contents.
		this.createReq = createReq;
		initAddStepsData();
	}
	
	
}
