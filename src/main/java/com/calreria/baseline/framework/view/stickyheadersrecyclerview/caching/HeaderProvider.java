/*
 * Supplies a header View for a RecyclerView adapter position, and can be invalidated.
 */
package com.calreria.baseline.framework.view.stickyheadersrecyclerview.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface HeaderProvider {

    void invalidate();

    View getHeader(RecyclerView parent, int adapterPosition);
}
