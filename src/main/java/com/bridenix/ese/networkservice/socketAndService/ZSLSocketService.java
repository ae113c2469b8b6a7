/*
 * Line-based TCP client: connect runs connectService on a cached pool, which opens the socket and
 * wires an Okio sink and source. It then blocks in receiveMsg, posting each received line to the
 * listener on the main thread. sendMsg writes a newline-terminated message on another pool thread
 * once the sink exists, and disconnect closes the socket and drops the listener. The socket,
 * streams and closed flag are shared between pool threads and the caller.
 */
package com.bridenix.ese.networkservice.socketAndService;

import android.os.Handler;
import android.os.Looper;

import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.networkservice.ZSLNetWorkService;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * socket
 */
public class ZSLSocketService {
    // 申明BufferedSource对象
    private BufferedSource mSource;
    // 申明BufferedSink对象
    private BufferedSink mSink;
    //申明服务器的地址和端口号
    private static final String HOST = ZSLNetWorkService.socketIP;
    private static final int PORT = 8888;
    private ExecutorService mExecutorService = null;
    private SocketServiceListener mListener;
    private Socket mSocket;
    /**
     * Set only by disconnect and never cleared, so after disconnect every later connect closes its
     * new socket immediately.
     */
    private boolean mClosed;
    // 收到的消息在主线程交给界面
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setSocketServiceListener(SocketServiceListener listener) {
        this.mListener = listener;
    }

    public interface SocketServiceListener {
        public void getServiceResponse(String string);

        public void getFail(String string);
    }

    //连接服务器
    public void connect() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        //执行Runnable
        mExecutorService.execute(new connectService());
    }

    //连接服务器
    private class connectService implements Runnable {
        @Override
        public void run() {
            Socket socket;
            try {
                // 通过Socket连接服务器
                socket = new Socket(HOST, PORT);
                // The lock pairs with the synchronized disconnect, so a close cannot slip in
                // between the closed check and storing the new socket.
                synchronized (ZSLSocketService.this) {
                    if (mClosed) {
                        socket.close();
                        return;
                    }
                    // sendMsg may have connected again while this one was connecting: one link stays
                    if (mSocket != null) {
                        mSocket.close();
                    }
                    mSocket = socket;
                }
                // 申明输出流
                mSink = Okio.buffer(Okio.sink(socket));
                // 申明输入流
                mSource = Okio.buffer(Okio.source(socket));
                // On success the pool thread stays inside receiveMsg until the stream ends or the
                // socket is closed.
                if (mSink != null && mSource != null) {
                    receiveMsg();
                } else {

                    connect();
                }
            } catch (Exception e) {
                // Only failures whose message contains this text reach the listener; every other
                // exception is just logged.
                if (e.getMessage() != null && e.getMessage().contains("failed to connect to")) {
                    if (mListener != null) {
                        mListener.getFail("网络连接失败");

                    }
                }
                LogUtil.log("service", "connectService:" + e.getMessage());

            }
        }
    }

    //断开连接,不再回调
    public synchronized void disconnect() {
        mClosed = true;
        // Dropping the listener makes lines already posted to the main thread skip delivery.
        mListener = null;
        try {
            if (mSocket != null) {
                // Closing the socket makes the blocked readUtf8Line throw, which ends the receive
                // loop.
                mSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //发送信息
    public void sendMsg(String msg) {
        LogUtil.log("service", "发的消息" + msg);
        if (mSink != null) {
            LogUtil.log("service", "发的消息mSink ！= null" + msg);

            mExecutorService.execute(new sendService(msg));
        } else {
            LogUtil.log("service", "发的消息mSink == null" + msg);

            // With no sink yet, a connection is started but this message is not kept, so the
            // caller has to send it again later.
            connect();
        }
    }

    //发送信息
    private class sendService implements Runnable {
        String msg;

        sendService(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            try {
                // The trailing newline ends the line, matching the line-by-line reads in
                // receiveMsg.
                mSink.writeUtf8(msg + "\n");
                mSink.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    //接受消息
    private void receiveMsg() {
        try {
            while (true) {
                // A null line means the stream has ended.
                final String msg = mSource.readUtf8Line();
                if (msg == null) {
                    break;
                }
                LogUtil.log("socket接受", "receiveMsg:" + msg);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the post runs, not when the line arrived, so a disconnect
                        // in between drops the line.
                        if (mListener != null) {
                            mListener.getServiceResponse(msg);
                        }
                    }
                });
            }
        } catch (IOException e) {
            LogUtil.log("service", "receiveMsg: ");
            e.printStackTrace();
        }
    }
}
