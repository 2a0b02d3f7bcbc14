/*
 * Builds room-share text and copies it to the clipboard labelled with the sharer's openId, and
 * later reads the clipboard to pull a room id out of share text copied by someone else.
 * recognizeClipboard reads the clip on the UI thread, parses it on the single-thread pool, and
 * sends a success event when the id is positive. parseRoomId rejects a clip carrying the current
 * user's own label, so text the user copied themselves is not recognized. sRecognizing is shared
 * by the two threads so that overlapping recognitions are skipped.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ShareRoomWordRecognizer {

	private static final String TAG = "ShareRoomWordRecognizer";
	private static final String SHARE_HEADER = "【一起来星河开黑】";
	private static final String ROOM_NUMBER_LABEL = "房间号";
	private static final String SEPARATOR = "，";
	/**
	 * The only placeholder sits between ROOM_NUMBER_LABEL and the first SEPARATOR, and parseRoomId
	 * reads the id back from exactly that spot.
	 */
	private static final String SHARE_TEXT_FORMAT = SHARE_HEADER
			+ ROOM_NUMBER_LABEL
			+ "%s"
			+ SEPARATOR
			+ "复制口令打开星河游戏小虫子的语音模块直接进入；"
			+ "或在语音模块搜索栏输入"
			+ ROOM_NUMBER_LABEL
			+ SEPARATOR
			+ "即可一起语音开黑。";

	private static final String LABEL_PREFIX = "hhword_";

	private static volatile boolean sRecognizing = false;


	public static CharSequence buildShareText(int rid){
		// %s with an int inserts its decimal digits, so rid 1234 puts "1234" right after the first
		// room-number label.
		return String.format(SHARE_TEXT_FORMAT, rid);
	}


	public static boolean clearClipboard() {
		boolean result = false;

		try {
			ClipboardManager clipboardManager = (ClipboardManager) AppUtils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// Replaces the primary clip with an empty one. Any failure, such as a null clipboard
			// service, is caught and reported as false.
			ClipData clipData = ClipData.newPlainText("", "");
			clipboardManager.setPrimaryClip(clipData);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}


	public static boolean copyToClipboard(String openId, CharSequence text) {
		boolean result = false;

		try {
			ClipboardManager clipboardManager = (ClipboardManager) AppUtils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// The label carries the sharer's openId, which parseRoomId compares against to skip
			// the user's own copies.
			ClipData clipData = ClipData.newPlainText(buildLabel(openId), text);
			clipboardManager.setPrimaryClip(clipData);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}


	private static String buildLabel(String openId){
		return LABEL_PREFIX + openId;
	}


	/**
	 * The clipboard is read on the UI thread and parsed on a single background thread. While a
	 * parse is queued or running, sRecognizing makes new calls return early.
	 */
	public static void recognizeClipboard() {
		try {
			AppUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Checked and set only on the UI thread, so two queued calls cannot both start
					// a parse.
					if(sRecognizing){
						return;
					}

					ClipboardManager clipboardManager = (ClipboardManager) AppUtils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
					final ClipData primaryClip = clipboardManager.getPrimaryClip();

					if (primaryClip != null && primaryClip.getItemCount() > 0) {
						// Set before the parse is queued so later calls return early until the
						// background task clears it.
						sRecognizing = true;
						AppUtils.getThreadPool().single().execute(new Runnable() {
							@Override
							public void run() {

								int roomId = parseRoomId(primaryClip);
								Logger2.info(TAG, "recognize result roomId = " + roomId);
								if(roomId > 0){
									AppUtils.distributeEvent("NormalEventNOTIFY_SHARE_WORD_RECOGNIZE_SUCCESS", roomId);
								}

								sRecognizing = false;
							}
						});
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private static int parseRoomId(ClipData primaryClip){

		int roomId = -1;

		ClipDescription description = primaryClip.getDescription();
		if (description == null) {
			return roomId;
		}

		CharSequence clipLabel = description.getLabel();
		// A clip whose label matches the current user's own label is ignored and gives -1.
		if(TextUtils.equals(clipLabel, buildLabel(AppUtils.getOpenId()))){
			return roomId;
		}

		// Only the last item of the clip is read.
		ClipData.Item lastItem = primaryClip.getItemAt(primaryClip.getItemCount() - 1);
		String text = lastItem == null?null:String.valueOf(lastItem.getText());

		if(TextUtils.isEmpty(text)){
			return roomId;
		}

		// length() counts the two characters of "%s", which the id replaces with at least one
		// digit, so the shortest valid text is one character shorter than the format.
		int fixedLen = SHARE_TEXT_FORMAT.length() - "%s".length() + 1;
		if(text.length() < fixedLen){
			return roomId;
		}

		if(!text.startsWith(SHARE_HEADER)){
			return roomId;
		}

		// Since the text starts with the header, any label found lies after it, and the check
		// rejects an index of 0 or less.
		final int roomLabelIdx = text.indexOf(ROOM_NUMBER_LABEL);
		if(roomLabelIdx <= 0){
			return roomId;
		}

		int roomIdStart = roomLabelIdx + ROOM_NUMBER_LABEL.length();
		// The separator is searched only after the label, so an id such as "1234" lies between
		// roomIdStart and roomIdEnd.
		int roomIdEnd = text.indexOf(SEPARATOR, roomIdStart);

		// An end equal to the start means an empty id, as in a label followed directly by the
		// separator.
		if(roomIdEnd <= 0 || roomIdEnd <= roomIdStart){
			return roomId;
		}

		String roomIdStr = text.substring(roomIdStart, roomIdEnd);

		// Text that is not a number falls back to -1.
		roomId = AppUtils.parseIntOrDefault(roomIdStr, -1);

		// Zero and negative ids are turned into -1, so callers only need to test for roomId > 0.
		if(roomId <= 0){
			roomId = -1;
		}


		return roomId;
	}

}
