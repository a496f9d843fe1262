/*
 * Listens on BaseApiConfig's socket port and address with a ServerSocket. A thread reads exactly
 * the request's length and answers with a JSON reply. SocketThread runs on its own thread and
 * reports back through a Handler on the main looper. The server is closed before a second
 * SocketThread runs, so that run must report failure.
 */
package com.calreria.baseline.framework.comm.socket;

import static com.valnedor.xiangu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calreria.baseline.BaseApiConfig;
import com.valnedor.xiangu.TestSupport;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 59: the JSON goes to BaseApiConfig's socket host (this machine, by the test hosts file); the reply to the Handler. */
@RunWith(RobolectricTestRunner.class)
public class SocketThreadTest {

    @Test
    public void sendsItsJsonAndHandsTheReplyToItsHandler() throws Exception {
        List<Message> replies = new ArrayList<>();
        // Message.obtain copies each message, because the looper recycles the original after
        // dispatch.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> replies.add(Message.obtain(msg)));
        JSONObject request = new JSONObject().put("cmd", "ping").put("id", 7);
        String[] received = new String[1];
        // Backlog 1 is enough for the single connection expected.
        try (ServerSocket server = new ServerSocket(BaseApiConfig.SCOCKET_PORT, 1, InetAddress.getByName(BaseApiConfig.SCOCKET_URL))) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    // The request is ASCII, so its character count equals its byte count and
                    // readNBytes stops exactly at its end.
                    received[0] = new String(s.getInputStream().readNBytes(request.toString().length()), "UTF-8");
                    s.getOutputStream().write("{\"result\":200}".getBytes("UTF-8"));
                } catch (Exception e) {
                    // The exception text is stored so the comparison below shows why the read
                    // failed.
                    received[0] = e.toString();
                }
            }).start();
            new Thread(new SocketThread(1, false, request, handler)).start();
            waitFor(() -> !replies.isEmpty());
        }
        assertEquals(request.toString(), received[0]);
        assertEquals(1111, replies.get(0).what);
        assertEquals("{\"result\":200}", replies.get(0).obj);

        // with nothing listening the handler is told of the failure
        new SocketThread(2, false, request, handler).run();
        // Gives the failure message time to be delivered before the count is read.
        TestSupport.settle(100);
        assertEquals(2, replies.size());
        assertEquals(SocketThread.MSG_FAILURE, replies.get(1).what);
    }
}
