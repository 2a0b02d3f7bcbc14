/*
 * Puts a SocketClient behind a dedicated HandlerThread so that connecting runs off the caller's
 * thread. connect stores the host, port, timeout and token in fields and posts a message; the
 * handler then reads those fields and calls SocketClient.connect. SocketClient calls back into
 * this object, which forwards each event to the supplied listener. After forwarding OnConnected,
 * it enters a blocking poll loop that also prompts the heartbeat check. Send and configuration
 * calls are passed straight through to the SocketClient.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.valnetec.base.log.SLog;

import java.io.IOException;
import java.nio.channels.ClosedSelectorException;

public class AsyncConnection implements  ConnectionListener
{
    private  static final String TAG= AsyncConnection.class.getSimpleName();
    /**
     * Created in the constructor with this object as its listener, so every SocketClient event
     * passes through the callback methods below.
     */
    private SocketClient channel = null;
    /**
     * May be null, in which case events are dropped without being forwarded.
     */
    private ConnectionListener listener = null;
    private Handler cHandler;

    private final  static int MSG_CONNECT=1;
    private String host;
    private  int port;
    private  int timeout;
    private  String token;
    public  AsyncConnection(ConnectionListener l)
    {
        listener=l;
        channel=new SocketClient(this);


        // The thread started here supplies the looper on which every MSG_CONNECT is handled.
        HandlerThread cThread = new HandlerThread("Conn_Thread");
        cThread.start();
        cHandler = new Handler(cThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_CONNECT: {
                        // Reads the fields at the moment the message is handled, so a second
                        // connect call made before then replaces the parameters of the first.
                        channel.connect(host,port,timeout,token);
                    }
                    break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * Returns at once; the actual connect runs later on Conn_Thread.
     */
    public void connect(String host, int port, int timeout,String token) {
        this.host=host;
        this.port=port;
        this.timeout=timeout;
        this.token=token;
        cHandler.sendEmptyMessage(MSG_CONNECT);
    }

    public boolean sendString(String s)
    {
        // Encodes with the platform default charset before sending.
        return  sendBytes(s.getBytes());
    }

    public boolean sendBytes(byte[] data)
    {
        // Sends the whole array from offset 0 with flags 0.
        return  channel.send(data,0,data.length,0);
    }
    public boolean sendBytes(byte[] data,int off,int len)
    {
        return  channel.send(data,off,len,0);
    }
    public boolean sendBytes(byte[] data,int off,int len, int flags) {
        return channel.send(data, off, len, flags);
    }


    /**
     * The new state is passed on only while the socket's current state is nonzero; when it is 0,
     * the call is ignored.
     */
    public void setState(int state) {
        if(channel.getState()!=0) {
            channel.setState(state);
        }
    }

    /**
     * Blocks the calling thread until the socket leaves state 2. Each pass polls for up to 1000 ms
     * and then runs the heartbeat check; I/O and closed-selector errors are logged and the loop
     * carries on.
     */
    private  void runReceiveLoop()
    {
        SLog.i(TAG, "loop, socket connect");

        // keep polling while the socket reports the connected state (2)
        while (channel != null && channel.getState() == 2)
        {
            try {
                channel.poll(1000L);
                onCheckSendHeartbeat();
            }catch (IOException|ClosedSelectorException e){
                SLog.e(TAG, "Exception when socket.receive, ", e);
            }
        }

        SLog.i(TAG, "outside loop, socket close");
        // Runs once the loop ends and hands state 1000 to setState, which applies it only if the
        // current state is nonzero.
        setState(1000);
    }

    @Override
    public void OnConnected() {
        if(listener!=null)
        listener.OnConnected();

        // The listener is told about the connection before the loop starts, and this method does
        // not return until the loop exits.
        runReceiveLoop();
    }

    @Override
    public void OnDisconnect(int reason, String s) {
        if(listener!=null)
        listener.OnDisconnect(reason,s);
    }

    @Override
    public void OnData(byte[] cmd) {
        if(listener!=null)
        listener.OnData(cmd);
    }

    @Override
    public void onCheckSendHeartbeat() {
        if(listener!=null)
        listener.onCheckSendHeartbeat();
    }

    public   int getState()
    {
        return  channel.getState();
    }

    public boolean setEncryptionEnabled(boolean b) {
        return channel.setEncryptionEnabled(b);
    }

    public void setIdleTimeout(int timeout) {
        channel.setIdleTimeout(timeout);
    }

    public void sendRaw(byte[] cmd) {
        channel.sendRaw(cmd);
    }

    public void sendPacket(byte[] cmd) {
        channel.sendPacket(cmd);
    }

    public int getPendingCount() {
        return channel.getPendingCount();
    }

    public void setHeartbeatInterval(int interval) {
        channel.setHeartbeatInterval(interval);
    }
}
