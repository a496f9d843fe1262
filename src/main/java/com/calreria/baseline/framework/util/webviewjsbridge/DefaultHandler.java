package com.calreria.baseline.framework.util.webviewjsbridge;

/**
 * Handles JS messages that name no handler (sent with send()); it only acknowledges them.
 */
public class DefaultHandler implements BridgeHandler {

	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			function.onCallBack("DefaultHandler response data");
		}
	}

}
