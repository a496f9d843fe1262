/*
 * Activity whose layout holds a TitleHeaderBar with id title_header. setTitle is redirected to
 * that bar, and its left container becomes a back button calling onBackPressed unless a subclass
 * overrides enableDefaultBack to return false.
 */
package com.calreria.baseline.framework.comm.base;

import android.os.Bundle;
import android.view.View;

import com.calreria.baseline.R;
import com.calreria.baseline.framework.view.TitleHeaderBar;

/**
 * 带TitleBar的基类
 */
public class BaseCaptureTitleActivity extends BaseActivity {

    protected TitleHeaderBar mTitleHeaderBar;

    protected TitleHeaderBar getTitleHeaderBar() {
        return (TitleHeaderBar) findViewById(R.id.title_header);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    protected void doReturnBack() {
        super.onBackPressed();
    }

    protected boolean enableDefaultBack() {
        return true;
    }

    /**
     * Both setTitle overrides write to the header bar, so they need initViews to have assigned
     * mTitleHeaderBar first.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitleHeaderBar.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTitleHeaderBar.getTitleTextView().setText(titleId);
    }

    @Override
    public void initViews() {
        mTitleHeaderBar = getTitleHeaderBar();
        if (enableDefaultBack()) {
            mTitleHeaderBar.getLeftViewContainer().setVisibility(View.VISIBLE);
            mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doReturnBack();
                }
            });
        } else {
            // INVISIBLE hides the back area but keeps its space, so the title stays where it was.
            mTitleHeaderBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
        }


    }

}
