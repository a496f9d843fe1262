/*
 * Lists that a tab host supplies: tab titles, tab image resource ids and fragments, matched by
 * index.
 */
package com.calreria.baseline.framework.comm.base;

import android.support.v4.app.Fragment;

import java.util.List;

public interface IBaseTabHost {
	List<String> getTitlesList();
	List<Integer> getImagesList();
	List<Fragment> getFragmentList();
}
