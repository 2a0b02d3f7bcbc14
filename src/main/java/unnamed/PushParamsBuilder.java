/*
 * Builds push-notification parameters for outgoing chat messages and writes them into the caller's
 * params map. Only CHAT-typed text, image and audio messages are handled. Each branch builds the
 * same nested structure: a top-level map of integer flags wraps sak_push_data, which holds a
 * title, a description, optional sounds, a notify id and a payload. The payload comes from
 * putPushPayload and then gets msgType and bid. The result is serialized to one JSON string under
 * sak_push_all, and the whole params map is then logged.
 */
package unnamed;

import com.valnetec.base.utils.JsonUtils;

import im.coco.sdk.message.AudioMessage;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.ImageMessage;
import im.coco.sdk.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

public class PushParamsBuilder implements MessageCallback2<Map> {

   @Override
   public void onMessageResult(CocoMessage message, Map params, boolean tag) {
      // Only CHAT-typed messages get push parameters; for any other type params is left untouched
      // and nothing is logged.
      if (message.getTyped() == CocoMessage.Typed.CHAT) {

         // The title is the current account's nickname, not anything read from the message; it is
         // fetched once and shared by all three branches.
         String sendername = SkeletonDI.getInstance().getAccountManager().getCurrentUser().nickname;
         if (message instanceof TextMessage) {
            Map<String, Object> map = new HashMap<String, Object>();
            // These four integer flags are set to 1 identically in every branch; only their
            // presence and value are decided here.
            map.put("use_sak_push", 1);
            map.put("sak_push_just_offline", 1);
            map.put("sak_not_push_just_active", 1);
            map.put("sak_show_unread_num", 1);
            Map<String, Object> sak_push_data = new HashMap<String, Object>();
            sak_push_data.put("title", sendername);
            sak_push_data.put("ios_title", sendername);
            // When tag is true, both platform sound entries are added; otherwise the two keys are
            // omitted entirely rather than set to empty values.
            if (tag) {
               sak_push_data.put("android_sound_url",
                     "android.resource://app.example/raw/push_msg_special_care_voice");
               sak_push_data.put("ios_sound_url", "intimate_voice.wav");
            }

            // Text messages use their raw message data as the description, while image and audio
            // branches use fixed placeholder strings.
            sak_push_data.put("desc", message.getMessageData());
            sak_push_data.put("notify_id", generateNotifyId());
            Map<String, Object> payload = new HashMap<String, Object>();
            // putPushPayload adds only action and data, so msgType and bid are put afterwards;
            // this bid is the message's sender id, whereas the bid inside data is the current
            // user's id.
            putPushPayload(payload);
            payload.put("msgType", message.getMessageType());
            payload.put("bid", message.getSenderId());

            sak_push_data.put("payload", payload);
            map.put("sak_push_data", sak_push_data);
            // The nested maps are serialized to a single JSON string, replacing any earlier
            // sak_push_all value already in params.
            params.put("sak_push_all", JsonUtils.load(map).toString());
         } else if (message instanceof ImageMessage) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("use_sak_push", 1);
            map.put("sak_push_just_offline", 1);
            map.put("sak_not_push_just_active", 1);
            map.put("sak_show_unread_num", 1);
            Map<String, Object> sak_push_data = new HashMap<String, Object>();
            sak_push_data.put("title", sendername);
            if (tag) {
               sak_push_data.put("android_sound_url",
                     "android.resource://app.example/raw/push_msg_special_care_voice");
               sak_push_data.put("ios_sound_url", "intimate_voice.wav");
            }
            sak_push_data.put("desc", "[图片]");
            sak_push_data.put("notify_id", generateNotifyId());
            Map<String, Object> payload = new HashMap<String, Object>();
            putPushPayload(payload);
            payload.put("msgType", message.getMessageType());
            payload.put("bid", message.getSenderId());

            sak_push_data.put("payload", payload);
            map.put("sak_push_data", sak_push_data);
            params.put("sak_push_all", JsonUtils.load(map).toString());
         } else if (message instanceof AudioMessage) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("use_sak_push", 1);
            map.put("sak_push_just_offline", 1);
            map.put("sak_not_push_just_active", 1);
            map.put("sak_show_unread_num", 1);
            Map<String, Object> sak_push_data = new HashMap<String, Object>();
            sak_push_data.put("title", sendername);
            if (tag) {
               sak_push_data.put("android_sound_url",
                     "android.resource://app.example/raw/push_msg_special_care_voice");
               sak_push_data.put("ios_sound_url", "intimate_voice.wav");
            }
            sak_push_data.put("desc", "[语音]");
            sak_push_data.put("notify_id", generateNotifyId());
            Map<String, Object> payload = new HashMap<String, Object>();
            putPushPayload(payload);
            payload.put("msgType", message.getMessageType());
            payload.put("bid", message.getSenderId());

            sak_push_data.put("payload", payload);
            map.put("sak_push_data", sak_push_data);
            params.put("sak_push_all", JsonUtils.load(map).toString());
         }
         // Runs after the branch chain, so params is logged even when the message matched none of
         // the three subclasses and was left unchanged.
         Logger2.logCallerMessage(SkeletonDI.getInstance().getJsonConverter().toJson(params));
      }

   }

   /**
    * Fills the payload with action 5 and a data field that is itself a JSON string of the current
    * user's id, nickname and portrait URL (size argument 3); the resulting JSON therefore contains
    * JSON-in-a-string.
    */
   private void putPushPayload(Map<String, Object> payload) {
      Map<String, Object> pushData = new HashMap<>();
      pushData.put("bid", SkeletonDI.getInstance().getAccountManager().getUserId());
      pushData.put("nickname", SkeletonDI.getInstance().getAccountManager().getCurrentUser().nickname);
      pushData.put("normal", SkeletonDI.getInstance().getAccountManager().getCurrentUser().getPortraitUrl(3));
      payload.put("action", 5);
      payload.put("data", SkeletonDI.getInstance().getJsonConverter().toJson(pushData));
   }

   /**
    * Derives the notification id from the user id, falling back to the current time in seconds.
    */
   private int generateNotifyId() {
      // Example: a user id of "10000000123" gives 123. The long difference is narrowed to int, so
      // only its low 32 bits are kept. A non-numeric id makes Long.valueOf throw; the catch then
      // falls back to epoch seconds cast to int.
      int result = 0;
      try {
         result = (int) (Long.valueOf(SkeletonDI.getInstance().getAccountManager().getUserId()) - 10000000000L);
      } catch (Exception e) {
         e.printStackTrace();
         result = (int) (System.currentTimeMillis() / 1000);
      }
      return result;
   }
}
