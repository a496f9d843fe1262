/*
 * Skin change for an activity: change2Subject walks the window's whole view tree depth-first,
 * starting from the decor view. It calls resetBackgroud on every SubjectView it finds, including
 * nested ones.
 */
package com.calreria.baseline.framework.comm.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.calreria.baseline.framework.control.SubjectView;

/**
 * 换皮肤的Activity
 */
public class SubjectActivity extends FragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	

	protected void change2Subject(){
		View decorView = this.getWindow().getDecorView();
		this.findAllView(decorView);
	}
	
	/**
	 * 获取所有的view
	 * @param view
	 */
	private void findAllView(View view){
		// Each view is handled before its children, so a container that is itself a SubjectView is
		// reset first.
		processView(view);
		if(view instanceof ViewGroup){
			ViewGroup v = (ViewGroup) view;
			for(int i=0;i<v.getChildCount();++i){
				// 使用递归
				findAllView(v.getChildAt(i));
			}
		}
	}
	
	/**
	 * 处理view
	 * @param view
	 */
	private void processView(View view){
	 if(view instanceof SubjectView){
			SubjectView v = (SubjectView) view;
			v.resetBackgroud();
		}
	}
	
}
