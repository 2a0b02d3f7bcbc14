package com.valnetec.voiceroom.net.server;

import com.valnetec.base.log.SLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * The socket of the LD connection: writes whole messages and reads whole messages (an int length,
 * then that many bytes) on its own thread, handing each to a listener.
 */
class AscManager {
    private static final String TAG = "AscManager";
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int MAX_MESSAGE_SIZE = 8 * 1024 * 1024;

    private static final AscManager INSTANCE = new AscManager();

    interface Listener {
        void onConnected();

        void onMessage(byte[] message);

        void onClosed(IOException cause);
    }

    private Socket mSocket;
    private OutputStream mOut;

    static AscManager getInstance() {
        return INSTANCE;
    }

    /** Opens the connection on a new thread, closing any earlier one first. */
    synchronized void connect(final String host, final int port, final Listener listener) {
        close();
        final Socket socket = new Socket();
        mSocket = socket;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                IOException cause = null;
                try {
                    socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                    socket.setKeepAlive(true);
                    synchronized (AscManager.this) {
                        if (mSocket != socket) {
                            socket.close();
                            return;
                        }
                        mOut = socket.getOutputStream();
                    }
                    listener.onConnected();
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        int length = in.readInt();
                        if (length < 0 || length > MAX_MESSAGE_SIZE) {
                            throw new IOException("bad message length " + length);
                        }
                        byte[] message = new byte[4 + length];
                        ByteBuffer.wrap(message).putInt(length);
                        in.readFully(message, 4, length);
                        listener.onMessage(message);
                    }
                } catch (IOException e) {
                    cause = e;
                } finally {
                    boolean current;
                    synchronized (AscManager.this) {
                        current = mSocket == socket;
                        if (current) {
                            mSocket = null;
                            mOut = null;
                        }
                    }
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                    if (current) {
                        SLog.w(TAG, "connection closed %s:%s", host, port, cause);
                        listener.onClosed(cause);
                    }
                }
            }
        }, "ld_reader");
        reader.start();
    }

    /** Writes one whole message; 0 when written, -1 when there is no connection or it failed. */
    synchronized int sendMessage(byte[] message) {
        if (mOut == null || message == null) {
            SLog.w(TAG, "sendMessage without connection");
            return -1;
        }
        try {
            mOut.write(message);
            mOut.flush();
            return 0;
        } catch (IOException e) {
            SLog.e(TAG, "sendMessage failed", e);
            return -1;
        }
    }

    synchronized boolean isConnected() {
        return mOut != null;
    }

    synchronized void close() {
        Socket socket = mSocket;
        mSocket = null;
        mOut = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
