/*
 * Collapses a content TextView to a line limit and uses a second TextView as the expand/collapse
 * toggle. setDescMaxLine caps the lines, shows a down arrow and attaches a layout listener. After
 * layout, the listener either trims the text to one line below the limit and shows the toggle, or
 * hides the toggle. Clicks on the toggle alternate between unlimited lines with an up arrow and
 * the collapsed state.
 */
package com.calreria.baseline.framework.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.util.ViewUtil;

public class ExpandTextviewUtil {
	private TextView mContentText;
	private TextView txtExpand;
	private Context context;
	private static final int SHOW_CONTENT_NONE_STATE = 0;// 初始状态,不展开也不收起的状态
	private static final int SPREAD_STATE = 2;// 展开状态
	private static final int SHRINK_UP_STATE = 1;// 收起状态
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;// 最大line
	private LayoutChangeListener layoutChangeListener;

	// 收起与展开，默认收起
	private int mState = SHRINK_UP_STATE;
	private int mdescMaxLine = VIDEO_CONTENT_DESC_MAX_LINE;

	public ExpandTextviewUtil(Context context, TextView txtContent,
			TextView txtExpand, int descMaxLine) {
		this.mContentText = txtContent;
		this.txtExpand = txtExpand;
		this.context = context;
		layoutChangeListener = new LayoutChangeListener();
		setDescMaxLine(descMaxLine);
		initExpand();
	}

	private void initExpand() {
		txtExpand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SHOW_CONTENT_NONE_STATE does nothing.
				switch (mState) {
				case SHRINK_UP_STATE:
					// 收起状态
					setContentNoneState();
					break;
				case SPREAD_STATE:
					// 展开状态
					setDescMaxLine(mdescMaxLine);
					break;
				}
			}
		});
	}

	public void setDescMaxLine(int descMaxLine) {
		mdescMaxLine = descMaxLine;
		mContentText.setMaxLines(mdescMaxLine);
		mContentText.requestLayout();
		ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_RIGHT, txtExpand,
				context.getResources().getDrawable(
						R.drawable.comm_detail_more_down), 5);
		mState = SHRINK_UP_STATE;
		mContentText.addOnLayoutChangeListener(layoutChangeListener);
	}

	public void setContentNoneState() {
		mContentText.setMaxLines(Integer.MAX_VALUE);
		mContentText.requestLayout();
		ViewUtil.setTextViewDrawable(ViewUtil.DRAWABLE_RIGHT, txtExpand,
				context.getResources().getDrawable(
						R.drawable.comm_detail_more_up), 5);
		mState = SPREAD_STATE;
	}

	/*
	 * 布局变化监听器
	 */
	public class LayoutChangeListener implements
			View.OnLayoutChangeListener {
		@Override
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			int linecount = mContentText.getLineCount();
			// With a limit of 4, text of 10 lines lays out at 4, and 4 > 3 trims it to 3 lines and
			// shows the toggle; text of 3 lines hides the toggle and leaves the listener attached.
			if (linecount > mdescMaxLine - 1) {
				mContentText.removeOnLayoutChangeListener(layoutChangeListener);
				mContentText.setMaxLines(mdescMaxLine - 1);
				mContentText.requestLayout();
				txtExpand.setVisibility(View.VISIBLE);
			} else {
				txtExpand.setVisibility(View.GONE);
			}
		}
	}
}
