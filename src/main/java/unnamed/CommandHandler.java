/*
 * Dispatches a JSON request by its "cmd" field to URI routing, app-state events, a version dump or
 * a user-info update. It answers with a CommandResponse, a JSONObject carrying an int "result" and
 * a "reason". The response starts at result 0 with an empty reason and is overwritten only on
 * failure. Any exception in the dispatch becomes result 500.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandHandler {
	
	private static final String TAG = "CommandHandler";

	public static JSONObject handleCommand(JSONObject request){

		CommandResponse response = new CommandResponse();
		
		try {
		
			if(request == null){
				response.setResultAndReason(400, "request params is null");
				// Returning from inside the try still runs the finally block, so early rejections
				// are logged too.
				return response;
			}
			
			String cmdValue = request.optString("cmd");
			
			if(TextUtils.isEmpty(cmdValue)){
				response.setResultAndReason(404, "not found cmd,cmd is empty");
				return response;
			}
			
			if(cmdValue.equals("cmd_uri_command")){
				String uri = request.optString("uri");
				if(!TextUtils.isEmpty(uri)){
					// A router that declines the URI is reported as -1 rather than an HTTP-style
					// code.
					boolean process = HHUriRouter.getInstance().process(uri);
					if(!process){
						response.setResultAndReason(-1, "can't process uri : " + uri);
					}
				}else{
					response.setResultAndReason(400, "request params error,cmd = " + cmdValue);
				}
			}else if(cmdValue.equals("cmd_update_app_state")){
				if(request.has("foreground")){
					// getBoolean throws JSONException when the value is not a boolean, which the
					// catch below turns into result 500.
					boolean foreground = request.getBoolean("foreground");
					AppUtils.distributeEvent("NormalEventNOTIFY_APP_FOREGROUND_CHANGED", foreground);
				}
				if(request.has("screen_locked")){
					boolean screenLocked = request.getBoolean("screen_locked");
					AppUtils.distributeEvent("NormalEventNOTIFY_SCREEN_LOCKED", screenLocked);
				}
			}else if(cmdValue.equals("cmd_dump_version_info")){
				JSONObject versionInfo = new JSONObject(RoomAppManager.getVersionInfo());
				response.put("info", versionInfo);
			}else if(cmdValue.equals("cmd_update_user_info")){
				// An empty nickName is mapped to null but an empty headUrl is kept, so
				// {"headUrl":""} still triggers login while {"nickName":""} alone gets 400.
				String nickName = request.optString("nickName",null);
				if(TextUtils.isEmpty(nickName)){
					nickName = null;
				}
				String headUrl = request.optString("headUrl",null);
				
				if(nickName != null || headUrl != null){
					CoreProxy.getAccountManager().login(nickName, headUrl, null);
				}else{
					response.setResultAndReason(400, "request params error,cmd = " + cmdValue);
				}
				
			}else{
				response.setResultAndReason(404, "not found cmd,cmd = " + cmdValue);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger2.error(TAG,"command JSONException ", ex);
			response.setResultAndReason(500, "internal error!");
		}finally{
			// Runs on every path, so each request is logged with its final response.
			Logger2.info(TAG, "command request json = %s,response = %s", request,response);
		}
		
		return response;
	}
	
	
	/**
	 * Extends JSONObject so the handler can return it as the response with no copy. Each setter
	 * prints a JSONException instead of throwing it, so building a response never fails the
	 * command.
	 */
	public static class CommandResponse extends JSONObject{

		public CommandResponse(){
			setResultAndReason(0, "");
		}
		
		public void setResult(int result){
			try {
				put("result", result);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		
		public void setReason(String reason){
			try {
				put("reason", reason);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		
		public void setResultAndReason(int result,String reason){
			try {
				put("result",result);
				put("reason", reason);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}
	
}
