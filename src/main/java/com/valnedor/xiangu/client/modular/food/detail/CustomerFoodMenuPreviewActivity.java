/*
 * Previews a cookbook draft passed in by intent, then publishes it. initViews reads the "title"
 * and "data" extras that actionToActivity puts in, hooks up the publish button, and calls
 * initData. initData fills in the cover, the text fields, today's date, the logged-in user's
 * avatar and name, an inflated row for each ingredient, numbered steps with optional images, and
 * the tips. Publishing runs checkParams, then posts the draft. On a parsed reply, the activity
 * opens the created cookbook, sets RESULT_OK and finishes.
 */
package com.valnedor.xiangu.client.modular.food.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseTitleActivity;
import com.calreria.baseline.framework.net.HttpUtils;
import com.calreria.baseline.framework.util.DateUtil;
import com.calreria.baseline.framework.util.JsonUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.calreria.baseline.framework.view.ExpandTextviewUtil;
import com.loopj.android.http.RequestParams;
import com.valnedor.xiangu.ApiConfig;
import com.valnedor.xiangu.DataConfig;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.TagUtil;
import com.valnedor.xiangu.client.meta.CuisineCookbookCreateReq;
import com.valnedor.xiangu.client.meta.CuisineCookbookCreateResp;
import com.valnedor.xiangu.client.meta.UserLoginInfoResp;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;

import java.util.Date;

public class CustomerFoodMenuPreviewActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * The draft comes from the intent. initData shows it and doReqCuisineCookbookCreate sends it.
     */
    private CuisineCookbookCreateReq createReq;
    private ImageView imgView_food_menu_head_pic;
    private LinearLayout ll_edit_menu_add, ll_edit_menu_step;
    private ImageView img_menu_user_pic;
    /**
     * Set in initData for display only. The publish request reads the login info again.
     */
    private UserLoginInfoResp userResp;

    @Override
    public void initViews() {
	setContentView(R.layout.edit_food_menu_preview_activity);
	// The "data" extra must be present, because initData dereferences createReq.
	createReq = (CuisineCookbookCreateReq) this.getIntent().getSerializableExtra("data");
	imgView_food_menu_head_pic = (ImageView) findViewById(R.id.imgView_food_menu_head_pic);
	img_menu_user_pic = (ImageView) findViewById(R.id.img_menu_user_pic);
	ll_edit_menu_add = (LinearLayout) findViewById(R.id.ll_edit_menu_add);
	ll_edit_menu_step = (LinearLayout) findViewById(R.id.ll_edit_menu_step);
	imgView_food_menu_head_pic = (ImageView) findViewById(R.id.imgView_food_menu_head_pic);
	imgView_food_menu_head_pic = (ImageView) findViewById(R.id.imgView_food_menu_head_pic);
	imgView_food_menu_head_pic = (ImageView) findViewById(R.id.imgView_food_menu_head_pic);
	findViewById(R.id.btn_publish).setOnClickListener(this);
	setTitle(this.getIntent().getStringExtra("title"));
	// Must run after createReq and the views are set, because initData uses both.
	initData();
    }

    /**
     * The keys must match the ones initViews reads: "title" for the title bar and "data" for the
     * draft.
     */
    public static Intent actionToActivity(Context context, String title, CuisineCookbookCreateReq createReq) {
	Intent starter = new Intent(context, CustomerFoodMenuPreviewActivity.class);
	starter.putExtra("title", title);
	starter.putExtra("data", createReq);
	return starter;
    }

    private void initData() {
	// The preview expects a logged-in user. userResp.user is read below without a check.
	userResp = DataConfig.getInstance().getUserLoginInfo();

	// The cover is shown from its local path. The request sends createReq.cover instead.
	CscImageLoaderUtils.displayImage(createReq.cover_localpath, imgView_food_menu_head_pic, CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
	((TextView) findViewById(R.id.txt_menu_title)).setText(createReq.title);
	((TextView) findViewById(R.id.txt_menu_user_time)).setText(DateUtil.formatDate(new Date()));

	((TextView) findViewById(R.id.txt_menu_info)).setText(createReq.description);
	new ExpandTextviewUtil(CustomerFoodMenuPreviewActivity.this, ((TextView) findViewById(R.id.txt_menu_info)),
		(TextView) findViewById(R.id.txt_expand), 3);
	img_menu_user_pic.setVisibility(View.VISIBLE);
	((TextView) findViewById(R.id.txt_menu_user_name)).setVisibility(View.VISIBLE);
	CscImageLoaderUtils.displayImage(userResp.user.avatar, img_menu_user_pic, CscImageLoaderUtils.LOADING_HEAD_DISPLAY_OPTIONS);
	((TextView) findViewById(R.id.txt_menu_user_name)).setText(userResp.user.name);

	((TextView) findViewById(R.id.txt_menu_grade)).setText("难度：" + createReq.difficultyName);
	((TextView) findViewById(R.id.txt_menu_time)).setText("烹饪时长：" + createReq.elapsed_time_type_name);
	// Each ingredient is a list holding the name at index 0 and the weight at index 1.
	if (createReq.ingredients != null && createReq.ingredients.size() > 0) {
	    for (int i = 0; i < createReq.ingredients.size(); i++) {
		View view = LayoutInflater.from(CustomerFoodMenuPreviewActivity.this).inflate(R.layout.item_customer_food_menu_food, null);
		((TextView) view.findViewById(R.id.txt_food_name)).setText(createReq.ingredients.get(i).get(0));
		((TextView) view.findViewById(R.id.txt_food_weight)).setText(createReq.ingredients.get(i).get(1));
		ll_edit_menu_add.addView(view);
	    }
	}
	if (createReq.steps != null && createReq.steps.size() > 0) {
	    for (int i = 0; i < createReq.steps.size(); i++) {
		// Step numbers start at 1. Index 0 holds the step text and index 2 holds an image path, so
		// each step needs at least three entries.
		View view = LayoutInflater.from(CustomerFoodMenuPreviewActivity.this).inflate(R.layout.item_customer_food_menu_add_step, null);
		((TextView) view.findViewById(R.id.txt_food_step_name)).setText((i + 1) + ". "
			+ createReq.steps.get(i).get(0));
		// A step without an image keeps the image view at its layout default.
		if (!StringUtil.isEmpty(createReq.steps.get(i).get(2))) {
		    view.findViewById(R.id.imgView_food_step_pic).setVisibility(View.VISIBLE);
		    CscImageLoaderUtils.displayImage(createReq.steps.get(i).get(2), (ImageView) view.findViewById(R.id.imgView_food_step_pic),
			    CscImageLoaderUtils.LOADING_BIG_DISPLAY_OPTIONS);
		}
		ll_edit_menu_step.addView(view);
	    }
	}
	// The tips views are shown only when tips is non-empty.
	if (!StringUtil.isEmpty(createReq.tips)) {
	    findViewById(R.id.txt_tips).setVisibility(View.VISIBLE);
	    findViewById(R.id.txt_tips_info).setVisibility(View.VISIBLE);
	    ((TextView) findViewById(R.id.txt_tips_info)).setText(createReq.tips);
	}
    }

    /**
     * Fields are checked in a fixed order, and only the first missing one is toasted. For example,
     * a draft with no cover and no title shows only the cover message. ingredients and steps must
     * be non-null here.
     */
    private boolean checkParams() {
	boolean flag = false;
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
	    flag = true;
	}
	return flag;
    }

    protected void doReqCuisineCookbookCreate() {
	UserLoginInfoResp userResp = DataConfig.getInstance().getUserLoginInfo();
	// checkParams runs first, so its toast shows even without a login. A failed check or a missing
	// login sends nothing.
	if (!checkParams() || userResp == null || userResp.user == null || userResp.token == null) {
	} else {
	    RequestParams params = new RequestParams();
	    params.put("token", userResp.token);
	    // Ingredients and steps go as JSON strings of their nested lists.
	    params.put("ingredients", JsonUtil.toJson(createReq.ingredients));
	    params.put("steps", JsonUtil.toJson(createReq.steps));
	    params.put("cover", createReq.cover);
	    params.put("name", createReq.description);
	    params.put("difficulty", createReq.difficulty);
	    params.put("elapsed_time_type", createReq.elapsed_time_type);
	    params.put("tips", createReq.tips);
	    params.put("title", createReq.title);
	    params.put("description", createReq.description);
	    params.put("tool", createReq.tool);
	    sendRequest(ApiConfig.CUISINE_COOKBOOK_CREATE, HttpUtils.addDefaultRequestParams(params), true);
	}
    }

    @Override
    public void onSuccess(String url, String result, String message) {
	super.onSuccess(url, result, message);
	// The url is compared exactly, so only the create request is handled.
	if (url.equals(ApiConfig.CUISINE_COOKBOOK_CREATE)) {
	    CuisineCookbookCreateResp resp = JsonUtil.fromJson(result, CuisineCookbookCreateResp.class);
	    if (resp != null) {
		// Opens the new cookbook by the returned id. Setting RESULT_OK before finish tells the
		// caller that the draft was published. A null resp leaves the preview open.
		startActivity(TagUtil.getGotoIntent(this, TagUtil.FOURTEEN_MASTER_COOK_MENU, "", resp.id, ""));
		ToastUtil.shortShow(message);
		setResult(Activity.RESULT_OK);
		finish();
	    }
	}
    }

    @Override
    public void onClick(View v) {
	// Only the publish button is handled.
	switch (v.getId()) {
	case R.id.btn_publish:
	    doReqCuisineCookbookCreate();
	    break;
	default:
	    break;
	}
    }
}
