/*
 * Wraps each subclass screen in a frame holding a title bar, a content container and a bottom tab
 * group. onCreate installs this frame before the base class runs. The overridden setContentView
 * then inflates subclass layouts into the content container instead of replacing the frame. Tabs
 * are built from the shared MyApplication.baseNavBean lists only when a subclass calls
 * showQuickNav, and picking a tab starts the activity class at the same position and closes this
 * one.
 */
package com.calreria.baseline.framework.comm.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calreria.baseline.MyApplication;
import com.calreria.baseline.R;
import com.calreria.baseline.framework.view.TitleHeaderBar;

public abstract class BaseTitleActivity extends BaseActivity {
	protected TitleHeaderBar mTitleHeaderBar;
	protected FrameLayout mContentContainer;
	protected RadioGroup rGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The frame must exist before super.onCreate, so that any setContentView call from then on
		// finds mContentContainer already assigned; in the reverse order the container would still
		// be null.
		initTitles();
		super.onCreate(savedInstanceState);
	}

	protected int getLayoutWithTitleResId() {
		return R.layout.comm_content_with_title_navtab_bar;
	}

	protected TitleHeaderBar getTitleHeaderBar() {
		return (TitleHeaderBar) findViewById(R.id.title_header);
	}

	protected FrameLayout getContentContainer() {
		return (FrameLayout) findViewById(R.id.content);
	}

	private final void initTitles() {
		// Calls the parent's setContentView on purpose, because this class's own override would
		// try to inflate the frame into the not yet assigned container.
		super.setContentView(getLayoutWithTitleResId());
		mTitleHeaderBar = getTitleHeaderBar();
		mContentContainer = getContentContainer();
		if (enableDefaultBack()) {
			mTitleHeaderBar.getLeftViewContainer().setVisibility(View.VISIBLE);
			mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doReturnBack();
				}
			});
		} else {
			mTitleHeaderBar.getLeftViewContainer()
					.setVisibility(View.INVISIBLE);
		}

	}

	private final void initQuickNav(int index) {
		rGroup = ((RadioGroup) findViewById(R.id.radioGrouptabs));
		if (MyApplication.baseNavBean == null) {
			return;
		}
		// An index past the last tab returns before any tab is built; with three icons, index 3
		// returns here while index 2 shows the group.
		if (index > MyApplication.baseNavBean.tabsResIds.size() - 1) {
			return;
		} else {
			rGroup.setVisibility(View.VISIBLE);
		}
		int length = MyApplication.baseNavBean.tabsResIds.size();
		for (int i = 0; i < length; i++) {
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			RadioButton radioButton = getTabItemView(i);
			// The view id equals the tab position, which the listener below receives as checkedId
			// and uses to index classs, so tab 1 opens classs.get(1).
			radioButton.setId(i);

			if (index == i) {
				// The current tab is checked before the listener is attached, so marking it does
				// not start a new activity.
				radioButton.setChecked(true);
			}
			rGroup.addView(radioButton, params);
		}
		setRadioGroudCheck();
		rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId < MyApplication.baseNavBean.classs.size()) {
					Intent intent = new Intent(BaseTitleActivity.this,
							MyApplication.baseNavBean.classs.get(checkedId));
					intent.putExtra("navIndex", checkedId);
					startActivity(intent);
					// Closing this activity makes a tab switch replace the current screen rather
					// than stack on top of it.
					finish();
				}

			}
		});

	}

	private RadioButton getTabItemView(int index) {

		// Inflated without a parent, so the caller's weight-1 params set the size and the tabs
		// share spare width evenly.
		RadioButton view = (RadioButton) LayoutInflater.from(this).inflate(
				R.layout.comm_item_tab_view, null);
		view.setCompoundDrawablesWithIntrinsicBounds(0, MyApplication.baseNavBean.tabsResIds.get(index), 0,
				0);
		view.setText(MyApplication.baseNavBean.titlesList.get(index));
		return view;

	}

	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater.from(this).inflate(layoutResID, mContentContainer, true);
	}

	protected void doReturnBack() {
		super.onBackPressed();
	}

	protected boolean enableDefaultBack() {
		return true;
	}

	protected void showQuickNav(int index) {
		initQuickNav(index);
	}

	/**
	 * Empty hook, run after every tab is added but before the listener is set, so a subclass can
	 * change the checked tab here without triggering navigation.
	 */
	protected void setRadioGroudCheck() {

	}

	protected void setNavVisibility(boolean visibile) {
		if (visibile) {
			rGroup.setVisibility(View.VISIBLE);
		} else {
			rGroup.setVisibility(View.GONE);

		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleHeaderBar.setTitle(title);
	}

	@Override
	public void setTitle(int titleId) {
		mTitleHeaderBar.getTitleTextView().setText(titleId);
	}

}
