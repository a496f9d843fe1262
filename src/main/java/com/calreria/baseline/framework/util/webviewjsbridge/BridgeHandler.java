/*
 * Contract for a handler that receives a data string and a function to reply through.
 */
package com.calreria.baseline.framework.util.webviewjsbridge;

public interface BridgeHandler {

	void handler(String data, CallBackFunction function);
	
}
