/*
 * Reports a RecyclerView's layout orientation as an int and whether its layout is reversed.
 */
package com.calreria.baseline.framework.view.stickyheadersrecyclerview.util;

import android.support.v7.widget.RecyclerView;

public interface OrientationProvider {

    int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);

}
