package com.calreria.baseline.framework.comm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.view.TitleHeaderBar;

/**
 * 对于返回都是finish()的fragment的公共封装部分.
 * 
 */
public abstract class BaseTitleFragment extends BaseFragment {
	protected TitleHeaderBar mTitleHeaderBar;

	/**
	 * Creates, initializes and return the View that will be displayed by this
	 * Fragment.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View rootView = inflater.inflate(getLayoutResId(), container, false);
		mContainer = container;
		return rootView;
	}


	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Titles are set up first so initViews can already use mTitleHeaderBar.
		initTitles(view);
		initViews(view);
	}

	/**
	 * To be used by descending classes to return the layout resource Id used
	 * by onCreateView().
	 */
	protected int getLayoutResId() {
		return R.layout.comm_content_with_title_bar;
	}

	protected TitleHeaderBar getTitleHeaderBar(View rootView) {
		// The lookup is done in the fragment's own root view, because at this point the view may
		// not be attached to the activity.
		return (TitleHeaderBar) rootView.findViewById(R.id.title_header);
	}

	private final void initTitles(View rootView) {
		mTitleHeaderBar = getTitleHeaderBar(rootView);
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

	protected void doReturnBack() {
		// Back is delegated to the host activity, so this must only run while the fragment is
		// attached.
		super.getActivity().onBackPressed();
	}

	/**
	 * default return true;
	 * 
	 * @return
	 */
	protected boolean enableDefaultBack() {
		return true;
	}
}
