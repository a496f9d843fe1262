/*
 * A FrameLayoutSubject whose attribute-set constructor inflates the layout given by
 * getViewLayoutId into itself as parent, while the context-only constructor adds no children.
 */
package com.calreria.baseline.framework.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.calreria.baseline.framework.control.FrameLayoutSubject;

/**
 * progress管理
 */
public class ProgressLayoutUtil extends FrameLayoutSubject
{

    public ProgressLayoutUtil(Context context)
    {
        super(context);
    }

    public ProgressLayoutUtil(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getViewLayoutId(), this);
    }

    private int getViewLayoutId()
    {
        return 0;
    }
}
