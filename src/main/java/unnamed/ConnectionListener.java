/*
 * Callback interface for connection setup, incoming bytes, disconnects and heartbeat checks.
 */
package unnamed;

public interface ConnectionListener {
	// 连接完成后回调
	void OnConnected();
	
	//收到数据
	void OnData(byte[] data);
	
	void OnDisconnect(int cause,String msg);

	void onCheckSendHeartbeat();
	
	
}
