/*
 * Turns raw error codes and messages into user-facing text from string resources. It also packs a
 * code and message into a Bundle under the keys code and msg, and reads them back out.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.welretra.tools.R;

public class ErrorMessages {
	
	public static String getErrorMessage(Context context, String code, String msg){
		// A null message becomes the unknown-error text. A message naming a host, connection or
		// auth failure, or a timeout, maps to resource text that includes the code. Any other
		// message is returned unchanged.
		if(msg == null){
			// unknown error, tell the error code
			msg = context.getResources().getString(R.string.msg_unknow_error, code);
		}else if(msg.contains("UnknownHostException")||msg.contains("Connection to ")||msg.contains("auth error")){
			// connection error
			msg = context.getResources().getString(R.string.msg_timeout_error, code);
		}else if(msg.contains("timed out")){
			// network error
			msg = context.getResources().getString(R.string.msg_connect_error, code);
		}
		return msg;
	}
	
	public static Bundle makeBundle(String errorCode, String errorMsg){
		Bundle err = new Bundle();
		err.putString("code", errorCode);
		err.putString("msg", errorMsg);
		return err;
	}
	
	public static String getErrorMessage(Context cxt, Bundle err){
		// With a null bundle the defaults pass through unchanged, because error matches no
		// pattern.
		String code = "-1";
		String msg = "error";
		if(err != null){
			code = err.getString("code");
			msg = err.getString("msg");
		}
		return getErrorMessage(cxt, code, msg);
	}
}
