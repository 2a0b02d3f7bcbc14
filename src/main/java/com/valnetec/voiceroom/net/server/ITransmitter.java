package com.valnetec.voiceroom.net.server;

import com.valnetec.voiceroom.net.aidl.INetworkClient;
import com.valnetec.voiceroom.net.aidl.INetworkService;
import com.valnetec.voiceroom.net.manager.IOperateCallback;

import java.util.Map;

/**
 * The two ends between the app and the network service: the client end talks to the service, the
 * server end passes the connection's events to every registered client.
 */
public interface ITransmitter {

    interface Client extends INetworkService {
        void init(Object[] args);

        void unInit();

        byte[] buildMessage(short type, short subType, int seq, Object data, int cryptType, int dataLen, Map headerExt);

        void sendData(byte[] data, IOperateCallback<Void> cb);
    }

    interface Server extends INetworkClient {
        /** Carries out the sticky testaments of clients that died. */
        void executeStickTestament();

        /** A whole message from the connection, for every client. */
        void onReceive(byte[] data);
    }
}
