/*
 * Runs one request and reply over a new TCP connection to the configured host and port. The JSON
 * object given at construction is written as text, and the reply is read back from the input
 * stream as a string and posted to the handler. Any exception, I/O or not, is logged and becomes a
 * failure message. The finally block closes the socket whichever way the exchange ends.
 */
package com.calreria.baseline.framework.comm.socket;

import android.os.Handler;
import android.os.Message;

import com.calreria.baseline.BaseApiConfig;
import com.calreria.baseline.framework.util.FileUtil;
import com.calreria.baseline.framework.util.log.LogUtil;

import java.io.IOException;
import java.net.Socket;

import org.json.JSONObject;

/**
 * 通过Socket发送JSON请求，并把服务器的应答交给Handler处理
 */
public class SocketThread implements Runnable {

    /**
     * Sent to the handler, with the error text as obj, when the request fails; a reply is 1111.
     */
    public static final int MSG_FAILURE = -1;

    private int id;

    /**
     * Request body; its toString() text is what gets written to the socket.
     */
    private JSONObject mWrite;

    /**
     * Gets the reply or failure message; a Handler delivers it on its own looper's thread, not on
     * the thread running run().
     */
    private Handler mSocketHanlder;

    public SocketThread(int id) {
        this.id = id;
    }

    public SocketThread(int id, boolean isLongConnection, JSONObject write, Handler netHanlder) {
        this.id = id;
        this.mWrite = write;
        this.mSocketHanlder = netHanlder;
    }

    @Override
    public void run() {
        Socket s = null;
        try {
            s = new Socket(BaseApiConfig.SCOCKET_URL, BaseApiConfig.SCOCKET_PORT);
            FileUtil.writeStr2Stream(mWrite.toString(), s.getOutputStream());
            String response = FileUtil.stream2String(s.getInputStream());
            Message message = new Message();
            message.what = 1111;
            message.obj = response;
            mSocketHanlder.sendMessage(message);
            s.close();
            LogUtil.i("socket", response);
            LogUtil.i("socket", "Client end.");
        } catch (IOException e) {
            LogUtil.e("socket", e.toString());
            sendFailure(e);
        } catch (Throwable e) {
            LogUtil.e("socket", e.toString());
            sendFailure(e);
        } finally {
            // s is still null if connecting failed; otherwise close runs again after the one in
            // the try, which Socket allows.
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void sendFailure(Throwable e) {
        // The id-only constructor gives no handler to tell.
        if (mSocketHanlder != null) {
            // obtainMessage takes a pooled Message with MSG_FAILURE as what and the exception text
            // as obj.
            mSocketHanlder.sendMessage(mSocketHanlder.obtainMessage(MSG_FAILURE, e.toString()));
        }
    }
}
