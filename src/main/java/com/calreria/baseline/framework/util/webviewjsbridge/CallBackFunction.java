/*
 * Single-method callback that receives a response string.
 */
package com.calreria.baseline.framework.util.webviewjsbridge;

public interface CallBackFunction {

	void onCallBack(String data);
	
}
