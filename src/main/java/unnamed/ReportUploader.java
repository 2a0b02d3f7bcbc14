/*
 * Builds a text payload from device identifiers and caller-supplied parameters, sends it through
 * an HttpSender set up with ProtocolConstants' keys, and reads a result code from the reply. Each
 * upload call creates its own sender and PayloadBuilder and sets context, apmid and params before
 * buildPayload runs. The raw reply is wrapped in UploadResult. The call returns false on any
 * exception while sending, on a null reply, or on any result code other than 0.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renbelia.android.Env;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReportUploader {


    /**
     * Collects the inputs for one payload. buildPayload reads context for the device ids and
     * iterates params, so both must be set before it runs.
     */
    public static class PayloadBuilder {

        private Context context;

        private String apmid = "";
        private Map<String, String> params =  null;

        public void setApmid(String apmid) {
            this.apmid = apmid;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        private byte[] buildPayload(){
            // apmid is only checked here and is not written into the payload. The check throws
            // only when Env.DEBUG is true.
            if(Env.DEBUG && TextUtils.isEmpty(apmid)){
                throw new IllegalArgumentException("apmid is empty");
            }

            StringBuilder payloadBuilder = new StringBuilder("");

            String mid = DeviceUtil.getUniqueId(context);
            // Each field is written as a <name=value> segment, for example <combo=android>. The
            // DeviceUtil values follow the fixed product and combo tags.
            payloadBuilder.append("<product=renbelia>")
                    .append("<combo=android>").append("<mid=")
                    .append(mid).append(">").append("") .append(mid).append(">")
                    .append("<imsi=").append(DeviceUtil.getImsi(context)).append(">")
                    .append("<imei=").append(DeviceUtil.getImei(context)).append(">")
            ;

            // Caller parameters follow in the map's iteration order, each as <key=value>.
            // StringBuilder writes a null value as the text null.
            for (Map.Entry<String, String> entrySet : params.entrySet()) {
                String key = entrySet.getKey();
                String value = params.get(key);
                payloadBuilder.append("<").append(key).append("=")
                        .append(value).append(">");
            }

            // Converts the text with the platform default charset.
            return payloadBuilder.toString().getBytes();
        }

    }

    /**
     * Reads a result code and error message from the decoded reply by scanning regex matches.
     * resultCode starts at 1 and changes only when a match yields a number, so a reply that is
     * never parsed counts as a failure in upload.
     */
    static class UploadResult {

        private int resultCode = 1;

        private String errorMessage = "";

        private Pattern pattern = Pattern.compile("");

        private Matcher matcher = null;

        public UploadResult(String paramString) {
            try {

                matcher = pattern.matcher(paramString);
                while (matcher.find()) {
                    String match = matcher.group();
                    if (match.contains("")) {
                        // Takes the text between the first '=' and the match's last character,
                        // which assumes a <name=value> segment: <x=0> gives 0. A non-numeric value
                        // throws and lands in the catch below.
                        resultCode = Integer.parseInt(match.substring(match.indexOf("=") + 1,
                                match.length() - 1));
                    }

                    if (match.contains("errmsg")) {
                        // Uses the same slicing to keep the errmsg value without its closing
                        // character.
                        errorMessage = match.substring(match.indexOf("=") + 1,
                                match.length() - 1);
                    }

                }

            } catch (Exception e) {
                // Parse failures are swallowed, so fields set before the failure keep their values
                // and the rest keep their defaults.
                Log.d(Env.TAG, "");
            }
        }

        public int getResultCode() {
            return resultCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

    }

    private final String tag = "RequestUploader";

    public ReportUploader() {
    }

    public boolean upload(Context context, String apmid, Map<String, String> params) {
        byte[] request;
        try {
            // A new sender and builder are made per call, so this class keeps no per-upload state
            // between calls.
            HttpSender sender = new HttpSender(
                    "http://stats.example/scan", "",
                    false);

            // Passes the key sets with version byte 11, then the two key-id bytes, to the sender
            // before anything is sent.
            sender.setKeys(ProtocolConstants.keySets, (byte) 11);
            sender.setKeyIds(ProtocolConstants.versionBytes);
            PayloadBuilder builder = new PayloadBuilder();
            builder.setContext(context);
            builder.setApmid(apmid);
            builder.setParams(params);
            request = sender.send(builder.buildPayload());
        } catch (Exception e) {
            Log.d(Env.TAG, "上传失败：错误 ");
            return false;
        }


        // A null reply means nothing usable came back. It is logged only in debug builds.
        if (null == request) {
            if (Env.DEBUG) {
                Log.d(Env.TAG, "上传返回结果为空");
            }
            return false;
        }

        // Decodes the reply with the platform default charset before parsing.
        UploadResult resultObject = new UploadResult(new String(request));
        if (Env.DEBUG) {
            if (resultObject.getResultCode() == 0) {
                Log.d(Env.TAG, "upload 上传结果: RESULT_SUCC");
            } else {
                Log.d(Env.TAG, "upload 上传结果: RESULT_FAIL "
                        + resultObject.getErrorMessage());
            }
        }
        // Only result code 0 counts as success. The debug logging above never changes the return
        // value.
        return resultObject.getResultCode() == 0;
    }


}
