/*
 * A single-field text editing screen that a caller opens for a result. The caller builds the
 * Intent with one of the actionToActivity overloads, passing a title, the starting text and
 * optionally a length limit. initViews reads those extras. The right header button then returns
 * the edited text under RESULT_DATA with RESULT_OK.
 */
package com.valnedor.xiangu.client.modular.food.uploader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.calreria.baseline.framework.comm.base.BaseTitleActivity;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ToastUtil;
import com.valnedor.xiangu.R;

public class CommEditTextActivity extends BaseTitleActivity {
    private EditText editTxt_name;
    /**
     * This key carries the starting text in and the edited text back out.
     */
    public static final String RESULT_DATA = "result_data";
	
	
    @Override
   	public void initViews() {
    	
   		setContentView(R.layout.edit_info_activity);
   		editTxt_name = (EditText) findViewById(R.id.editTxt_name);
   		
   		setTitle(getIntent().getStringExtra("title"));
   		// -1 is the default when no "txtlength" extra exists, as with the three-argument overload,
   		// so no filter or hint is set. With txtlength 20, input is capped at 20 characters and the
   		// hint starts with 20.
   		if(getIntent().getIntExtra("txtlength", -1)!=-1){
   			editTxt_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getIntent().getIntExtra("txtlength", -1))});
   			editTxt_name.setHint(getIntent().getIntExtra("txtlength", -1)+"个字以内");
   		}
   		editTxt_name.setText(getIntent().getStringExtra(RESULT_DATA));
   		// Puts the cursor after the preset text.
   		editTxt_name.setSelection(editTxt_name.getText().length());    
   		mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
   		mTitleHeaderBar.getRightButton().setText("完成");
   		mTitleHeaderBar.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Empty input only shows a toast, and the screen stays open without setting a
				// result.
				if(StringUtil.isEmpty(editTxt_name.getText().toString())){
					ToastUtil.shortShow("请输入内容");
				}else{
					intent.putExtra(RESULT_DATA,editTxt_name.getText().toString());
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
			}
		});
   
	}

    
    public static Intent actionToActivity(Context cxt, String title,String data) {

		Intent intent = new Intent(cxt, CommEditTextActivity.class);
		intent.putExtra("title", title);
		intent.putExtra(RESULT_DATA,data);
		return intent;
	}
    /**
     * A txtlength of -1 would act as no limit, because initViews treats -1 as absent.
     */
    public static Intent actionToActivity(Context cxt, String title,String data,int txtlength) {

		Intent intent = new Intent(cxt, CommEditTextActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("txtlength", txtlength);
		intent.putExtra(RESULT_DATA,data);
		return intent;
	}
}
