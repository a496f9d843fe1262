/*
 * Inflates a title-bar layout into this LinearLayout at construction and caches its left, center
 * and right containers, left and right buttons, title TextView and title RelativeLayout. Callers
 * reach these views through getters to style them or add children, set the title, and attach click
 * listeners. Subclasses can supply another layout by overriding getHeaderViewLayoutId, which the
 * constructor calls before any lookup, so that layout must hold views with the same ids.
 */
package com.calreria.baseline.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calreria.baseline.R;

/**
 * 自定义标题栏
 */
public class TitleHeaderBar extends LinearLayout {

    private LinearLayout mLeftViewContainer;
    private LinearLayout mCenterViewContainer;
    private LinearLayout mRightViewContainer;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private CharSequence mTitle;
    private TextView mCenterTitleTextView;
    private RelativeLayout mllTitle;

    public TitleHeaderBar(Context context) {
        this(context, null);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this as the root attaches the inflated views to the bar; the overridable id
        // method runs from the constructor, so an override cannot rely on its own subclass's
        // instance fields, which are not yet set.
        LayoutInflater.from(context).inflate(getHeaderViewLayoutId(), this);

        // If the inflated layout lacks an id, findViewById returns null and the matching getter or
        // setter later fails or returns null.
        mLeftViewContainer = (LinearLayout) findViewById(R.id.ly_title_bar_left);
        mCenterViewContainer = (LinearLayout) findViewById(R.id.ly_title_bar_center);
        mRightViewContainer = (LinearLayout) findViewById(R.id.ly_title_bar_right);

        mLeftBtn = (TextView) findViewById(R.id.btn_title_bar_left);
        mCenterTitleTextView = (TextView) findViewById(R.id.tv_title_bar_title);
        mllTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mRightBtn = (TextView) findViewById(R.id.btn_title_bar_right);
    }

    public RelativeLayout getRl_title() {
        return mllTitle;
    }

    /**
     * 如果使用自定义的标题栏布局需要复写此方法
     */
    protected int getHeaderViewLayoutId() {
        return R.layout.comm_title_bar;
    }

    /**
     * 获取标题栏左边按钮<br/>
     * <font color="red">注意：使用者不能修改按钮宽和高的属性</font>
     */
    public TextView getLeftButton() {
        return mLeftBtn;
    }

    /**
     * 获取标题栏标题的TextView，可以本对象设置字体颜色大小等长度
     */
    public TextView getTitleTextView() {
        return mCenterTitleTextView;
    }

    /**
     * 获取标题栏右边按钮<br/>
     * <font color="red">注意：使用者不能修改按钮宽和高的属性</font>
     */
    public TextView getRightButton() {
        return mRightBtn;
    }

    public void setTitle(CharSequence title) {
        // getTitle returns this stored value, so text set directly on getTitleTextView is not
        // reflected there; it is null until setTitle is called.
        mTitle = title;
        mCenterTitleTextView.setText(title);
    }

    /**
     * 获取标题栏标题
     */
    public CharSequence getTitle() {
        return mTitle;
    }

    /**
     * 获取标题栏左边的容器，可以用来自定义左边功能按钮
     */
    public LinearLayout getLeftViewContainer() {
        return mLeftViewContainer;
    }

    /**
     * 获取标题栏中间的容器，可以用来自定义中间标题栏
     */
    public LinearLayout getCenterViewContainer() {
        return mCenterViewContainer;
    }

    /**
     * 获取标题栏右边的容器，可以用来自定义右边功能按钮
     */
    public LinearLayout getRightViewContainer() {
        return mRightViewContainer;
    }

    /**
     * 添加标题栏左边按钮单击事件
     */
    public void setLeftOnClickListener(OnClickListener onClickListener) {
        mLeftBtn.setOnClickListener(onClickListener);
    }

    /**
     * 添加标题栏中间标题单击事件
     */
    public void setCenterOnClickListener(OnClickListener onClickListener) {
        // Clicks are caught by the whole center container, not only the title text.
        mCenterViewContainer.setOnClickListener(onClickListener);
    }

    /**
     * 添加标题栏右边按钮单击事件
     */
    public void setRightOnClickListener(OnClickListener onClickListener) {
        // Unlike the left listener, which goes on the button, this goes on the whole right
        // container.
        mRightViewContainer.setOnClickListener(onClickListener);
    }

}
