/*
 * Two-way message passing between Java and the loaded page over a JavaScript interface. Outgoing
 * calls go through doSend, which either queues them in startupMessages or dispatches them at once.
 * BridgeWebViewClient starts a new queue when a page starts loading, and when the page finishes it
 * injects BRIDGE_JS and then flushes the queue. Incoming JSON arrives on JsInterface, is posted to
 * the UI thread, and handleMessage routes it either to a waiting Java callback or to a handler.
 */
package com.calreria.baseline.framework.util.webviewjsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a JS bridge. The page gets window.WebViewJavascriptBridge (injected when each page
 * finishes loading) with registerHandler, callHandler, send and init; messages travel as JSON
 * {handlerName, data, callbackId} or replies {responseId, responseData}. JS posts them to the
 * "AndroidBridge" interface, Java delivers them with evaluateJavascript. Messages sent before the
 * page is ready are queued until injection.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

	// The name under which JsInterface is exposed; BRIDGE_JS is built from the same constant, so
	// the two stay in step.
	private static final String JS_INTERFACE = "AndroidBridge";

	// The opening guard makes a second injection into the same page a no-op, so handlers the page
	// already registered survive it. JS callbacks are kept under js_cb_ ids and answered through
	// responseId.
	private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
			+ "var handlers={},callbacks={},uid=0,defaultHandler=null;"
			+ "function post(m){" + JS_INTERFACE + ".postMessage(JSON.stringify(m));}"
			+ "var bridge={"
			+ "init:function(h){defaultHandler=h;},"
			+ "registerHandler:function(n,h){handlers[n]=h;},"
			+ "callHandler:function(n,d,cb){var m={data:d};if(n)m.handlerName=n;"
			+ "if(cb){var id='js_cb_'+(++uid);callbacks[id]=cb;m.callbackId=id;}post(m);},"
			+ "send:function(d,cb){bridge.callHandler(null,d,cb);},"
			+ "_handleMessageFromNative:function(m){"
			+ "if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c)c(m.responseData);return;}"
			+ "var r=function(d){if(m.callbackId)post({responseId:m.callbackId,responseData:d});};"
			+ "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;if(h)h(m.data,r);}};"
			+ "window.WebViewJavascriptBridge=bridge;"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);e.bridge=bridge;"
			+ "document.dispatchEvent(e);})();";

	// Looked up by the handlerName of incoming JS calls; JS calls that carry no name go to
	// defaultHandler instead.
	private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
	// Holds each Java callback under its java_cb_ id until the JS reply with that responseId
	// removes it.
	private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
	private BridgeHandler defaultHandler = new DefaultHandler();
	private IWebViewClientCallBack iWebViewClientCallBack;
	/** Messages waiting for the bridge script; null once the current page has it. */
	private List<JSONObject> startupMessages = new ArrayList<JSONObject>();
	// Pre-incremented, so the first id is java_cb_1 and ids are never reused within this view.
	private long uniqueId = 0;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The bridge script and the interface calls both need JavaScript enabled.
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new JsInterface(), JS_INTERFACE);
		setWebViewClient(new BridgeWebViewClient());
	}

	public void setDefaultHandler(BridgeHandler handler) {
		this.defaultHandler = handler;
	}

	public void setiWebViewClientCallBack(IWebViewClientCallBack callBack) {
		this.iWebViewClientCallBack = callBack;
	}

	public void registerHandler(String handlerName, BridgeHandler handler) {
		// A null handler is ignored and keeps any earlier registration; registering an existing
		// name replaces its handler.
		if (handler != null) {
			messageHandlers.put(handlerName, handler);
		}
	}

	/**
	 * Calls the JS handler registered under handlerName; the JS reply goes to callBack.
	 */
	public void callHandler(String handlerName, String data, CallBackFunction callBack) {
		doSend(handlerName, data, callBack);
	}

	@Override
	public void send(String data) {
		send(data, null);
	}

	@Override
	public void send(String data, CallBackFunction responseCallback) {
		doSend(null, data, responseCallback);
	}

	private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
		JSONObject m = new JSONObject();
		try {
			// Without a name, the JS side routes the message to the default handler given to init.
			if (handlerName != null) {
				m.put("handlerName", handlerName);
			}
			m.put("data", data);
			// Only a message with a callback carries a callbackId, so the JS reply function sends
			// nothing back otherwise.
			if (responseCallback != null) {
				String callbackId = "java_cb_" + (++uniqueId);
				responseCallbacks.put(callbackId, responseCallback);
				m.put("callbackId", callbackId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A non-null list means the current page has no bridge yet, so the message waits to be
		// flushed in onPageFinished.
		if (startupMessages != null) {
			startupMessages.add(m);
		} else {
			dispatchMessage(m);
		}
	}

	private void dispatchMessage(JSONObject m) {
		// The JSON text is placed directly into the script as an object-literal argument.
		evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + m.toString() + ");", null);
	}

	/**
	 * A message from JS: either a reply to a Java call, or a call of a Java handler.
	 */
	private void handleMessage(String json) {
		final JSONObject m;
		try {
			m = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		String responseId = m.optString("responseId", null);
		if (responseId != null) {
			// Removing the entry means each callback fires at most once; a reply with an unknown
			// id is dropped.
			CallBackFunction function = responseCallbacks.remove(responseId);
			if (function != null) {
				function.onCallBack(m.optString("responseData", null));
			}
			return;
		}
		final String callbackId = m.optString("callbackId", null);
		CallBackFunction responseFunction = new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				// When the JS caller gave no callbackId, a reply from the Java handler is
				// discarded.
				if (callbackId == null) {
					return;
				}
				JSONObject response = new JSONObject();
				try {
					response.put("responseId", callbackId);
					response.put("responseData", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dispatchMessage(response);
			}
		};
		String handlerName = m.optString("handlerName", null);
		// A name that has no registered handler finds nothing, so no Java code runs and the JS
		// callback never fires.
		BridgeHandler handler = handlerName != null ? messageHandlers.get(handlerName) : defaultHandler;
		if (handler != null) {
			handler.handler(m.optString("data", null), responseFunction);
		}
	}

	public class JsInterface {
		@JavascriptInterface
		public void postMessage(final String json) {
			// Called on a JavaBridge thread; handlers run on the UI thread.
			post(new Runnable() {
				@Override
				public void run() {
					handleMessage(json);
				}
			});
		}
	}

	private class BridgeWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The delegate fully decides whether the URL is taken over.
			if (iWebViewClientCallBack != null) {
				return iWebViewClientCallBack.shouldOverrideUrlLoading(view, url);
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A new page has no bridge yet, so messages wait again.
			if (startupMessages == null) {
				// The list is only recreated when it is null, so messages queued before the first
				// page finishes are kept.
				startupMessages = new ArrayList<JSONObject>();
			}
			if (iWebViewClientCallBack != null) {
				iWebViewClientCallBack.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The script is evaluated first so that _handleMessageFromNative exists before the
			// queued messages are sent in their original order.
			evaluateJavascript(BRIDGE_JS, null);
			List<JSONObject> pending = startupMessages;
			// Cleared before flushing so any doSend from now on dispatches at once instead of
			// queuing.
			startupMessages = null;
			if (pending != null) {
				for (JSONObject m : pending) {
					dispatchMessage(m);
				}
			}
			if (iWebViewClientCallBack != null) {
				iWebViewClientCallBack.onPageFinished(view, url);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (iWebViewClientCallBack != null) {
				iWebViewClientCallBack.onReceivedError(view, errorCode, description, failingUrl);
			}
		}
	}
}
