/*
 * Turns the select-date and select-box scheme URLs into native picker dialogs and sends the choice
 * back to the page's JavaScript. The JSON argument is the last path segment, URL-decoded. The date
 * picker offers twelve months ending with the current one, and the option picker shows a list
 * parsed into SelectInfo. A pick calls JsCallbackInvoker.callJsEvent with the page's callback
 * name, its cbparam object and a result map.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;

import com.privetix.skeleton.modules.weex.entity.SelectInfo;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class SelectDialogUrlHandler {

    public static boolean handleSelectUrl(WebViewFragmentDelegate delegate, Activity activity, String url) {
        // The argument is everything after the last '/', so it must be percent-encoded to hold no
        // raw slash. This prefix has no trailing slash, unlike selectBox/.
        if (url.startsWith("renvilin-vw://selectDate")) {
            String param = url.substring(url.lastIndexOf("/") + 1);

            WebView webView = delegate.getCallback().getWebView();
            showDateSelector(webView, activity, URLDecoder.decode(param));
            return true;
        }

        if (url.startsWith("renvilin-vw://selectBox/")) {
            String param = url.substring(url.lastIndexOf("/") + 1);

            WebView webView = delegate.getCallback().getWebView();
            showOptionSelector(webView, activity, URLDecoder.decode(param));
            return true;
        }

        return false;
    }


    private static void showDateSelector(final WebView webView, Activity activity, String param) {
        try {
            JSONObject json = new JSONObject(param);

            final String callback = json.optString("callback");
            final JSONObject cbParam = json.optJSONObject("cbparam");

            final List<Date> dates = new ArrayList<>();

            Date thisMonthDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(thisMonthDate);
            // Going back a year and then adding a month twelve times yields the months from eleven
            // months ago through the current month, oldest first.
            calendar.add(Calendar.YEAR, -1);

            for (int i = 0; i < 12; i++) {
                calendar.add(Calendar.MONTH, 1);
                dates.add(calendar.getTime());
            }

            List<String> dateStrings = new ArrayList<>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            for (Date date : dates) {
                String month = sdf.format(date);
                // Index 5 is the first month digit after four year digits and 年, so a label like
                // YYYY年07月 becomes YYYY年7月.
                if (month.charAt(5) == '0') {
                    month = month.substring(0, 5) + month.substring(6, 8);
                }
                dateStrings.add(month);
            }

            // The last entry, the current month, is preselected.
            new OptionPickerDialog().show(activity, "选择月份", dateStrings, dateStrings.size() - 1, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer index) {
                    Map<String, Object> resultParams = new HashMap<>();
                    // The chosen Date is sent as yyyy-MM under the key date.
                    resultParams.put("date", format.format(dates.get(index)));
                    JsCallbackInvoker.callJsEvent(webView, callback, cbParam, resultParams);
                    return null;
                }
            });
        } catch (Exception e) {
            // Malformed JSON or any dialog error is printed, and no picker appears.
            e.printStackTrace();
        }
    }

    private static void showOptionSelector(final WebView webView, Activity activity, String param) {
        try {
            final SelectInfo selectInfo = SkeletonDI.getInstance().getJsonParser().fromJson(param, SelectInfo.class);

            new OptionPickerDialog().show(activity, selectInfo.getTitle(), selectInfo.getOptions(),
                    selectInfo.getCurIndex(), new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer index) {
                            Map<String, Object> params = new HashMap<>();
                            // The page receives the chosen position under index, not the option
                            // text.
                            params.put("index", index);
                            JsCallbackInvoker.callJsEvent(webView, selectInfo.getCallback(), selectInfo.getCbparam(), params);
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
