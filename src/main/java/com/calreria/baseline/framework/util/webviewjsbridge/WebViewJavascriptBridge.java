/*
 * Contract for sending a data string, either alone or with a callback for the reply.
 */
package com.calreria.baseline.framework.util.webviewjsbridge;

public interface WebViewJavascriptBridge {

	void send(String data);

	void send(String data, CallBackFunction responseCallback);

}
