/*
 * Shows each cooking step and routes edits to the hosting EditFoodMenuActivity; a step is a list
 * of strings with the text at index 0 and an image URI at index 2. Tapping the text or the image
 * stores the row index in that activity's static choose_step_index, then opens a text editor or a
 * picture dialog. This tells the activity which step a returned result belongs to. When an image
 * finishes loading while index 1 is still empty, the bitmap goes to the activity's step image
 * request. The context must be an EditFoodMenuActivity, because it is cast to one.
 */
package com.valnedor.xiangu.client.modular.food.uploader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calreria.baseline.framework.comm.base.BaseListAdapter;
import com.calreria.baseline.framework.util.DialogUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ViewUtil;
import com.valnedor.xiangu.R;
import com.valnedor.xiangu.framework.util.CscImageLoaderUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * <p>
 * ClassName:FoodMenuSetpsListAdapter
 * </p>
 * <p>
 * Description: 步骤列表
 * </p>
 */
public class FoodMenuSetpsListAdapter extends BaseListAdapter<List<String>> {

	/**
	 * The list that ViewUtil resizes after a row is deleted.
	 */
	ListView xListView_edit_menu_step;

	public FoodMenuSetpsListAdapter(Context context, ListView xListView_edit_menu_step) {
		super(context);
		this.xListView_edit_menu_step = xListView_edit_menu_step;
	}

	public View getView(final int position, View view, ViewGroup parent) {

		final List<String> info = getItem(position);
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_edit_menu_add_step, parent, false);
			viewHolder.imgView_food_step_pic = (ImageView) view.findViewById(R.id.imgView_food_step_pic);
			viewHolder.imgview_del = (ImageView) view.findViewById(R.id.imgview_del);
			viewHolder.txt_food_step_name = (TextView) view.findViewById(R.id.txt_food_step_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.txt_food_step_name.setText(info.get(0));
		CscImageLoaderUtils.displayImage(info.get(2), viewHolder.imgView_food_step_pic,
				CscImageLoaderUtils.LOADING_COMMENTS_FILE_UPLOADERPIC, new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {
					}

					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The request is sent only for a step that has an image URI at index 2 and
						// nothing yet at index 1; once index 1 is filled, reloading the image
						// sends nothing.
						if (StringUtil.isEmpty(info.get(1))&&
								!StringUtil.isEmpty(info.get(2))){
							((EditFoodMenuActivity)context).doReqCuisineCookbookStepImg(imageUri,loadedImage);
						}
					}

					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		viewHolder.imgview_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				remove(position);
				// Recomputes the height of the list given to the constructor from its remaining
				// rows.
				ViewUtil.setListViewHeightBasedOnChildren(xListView_edit_menu_step);
			}
		});

		// Read after the setText above, so it equals info.get(0) at bind time; later edits to the
		// item do not reach this listener.
		final String name = viewHolder.txt_food_step_name.getText().toString();
		viewHolder.txt_food_step_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen step index is stored in a static field of EditFoodMenuActivity, and
				// the edited text comes back under request code REQ_RESULT_STEPS_DESCRIPTION.
				EditFoodMenuActivity.choose_step_index = position;
				Activity activity = (Activity) context;
				Intent intent = CommEditTextActivity.actionToActivity(context, "步骤描述", name);
				activity.startActivityForResult(intent, EditFoodMenuActivity.REQ_RESULT_STEPS_DESCRIPTION);

			}
		});
		viewHolder.imgView_food_step_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditFoodMenuActivity.choose_step_index = position;
				// Sets the style together with the index so the activity can tell what the picked
				// picture is for.
				EditFoodMenuActivity.chooseImageStyle = EditFoodMenuActivity.STYLE_CUISINE_COOKBOOK_STEP;
				TextView statusText = new TextView(context);
				// A new, unattached TextView is passed as the dialog's status view.
				DialogUtil.showChoosePicDialog((Activity) context, statusText);
			}
		});
		return view;
	}

	public static class ViewHolder {

		ImageView imgView_food_step_pic;

		TextView txt_food_step_name;

		ImageView imgview_del;
	}
}
