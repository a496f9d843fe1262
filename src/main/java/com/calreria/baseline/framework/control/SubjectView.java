/*
 * Implemented by this package's views; resetBackgroud reapplies the drawable each view recorded.
 */
package com.calreria.baseline.framework.control;

public abstract interface SubjectView {
	public abstract void resetBackgroud();
}
