/*
 * Downloads an XML caption document, turns each sub element into a CaptionInfo, and picks the
 * caption to show at a player's position. load hands fetchAndParse to ThreadUtils.execute.
 * fetchAndParse opens the URL, parses the document, sorts the captions by start time and reports
 * through notifyLoaded or notifyEmpty, which post the callback through ThreadUtils.runOnMain.
 * getCurrentCaption works apart from loading: the caller passes the sorted list back in with a
 * VideoPlayer and gets formatted text or an empty string.
 */
package unnamed;

import android.net.Uri;

import com.privetix.playerpage.entity.CaptionInfo;
import com.renbelia.android.core.job.func.FuncTrace;
import com.renbelia.android.core.job.net.i.QURL;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CaptionLoader {

    /**
     * Receives the result of load: onEmpty when nothing could be read, and onLoaded otherwise,
     * with a list that is empty if the document has no sub elements.
     */
    public interface Callback {
        void onEmpty();

        void onLoaded(List<CaptionInfo> list);
    }

    /**
     * Returns after queuing the work, and the result arrives only through the callback. With a
     * null callback, or a null or empty url, nothing is fetched and no callback fires.
     */
    public void load(final String url, final CaptionLoader.Callback callback) {
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                // Taken before the fetch, so the value passed to FuncTrace.dispatch marks when
                // this run began.
                long startTime = System.currentTimeMillis();
                fetchAndParse(url, callback);
                FuncTrace.dispatch(startTime, "method-execution",
                        "void com.privetix.playerpage.helper.PlayerCaptionHelper$1.run()", null, this, this,
                        "PlayerCaptionHelper$1.java:47",
                        "execution(void com.privetix.playerpage.helper.PlayerCaptionHelper$1.run())", "run", null);
            }

        });

    }

    /**
     * Does nothing for a null callback; otherwise posts onEmpty through ThreadUtils.runOnMain
     * instead of calling it on the current thread.
     */
    private void notifyEmpty(final CaptionLoader.Callback callback) {
        if (callback != null) {
            ThreadUtils.runOnMain(new Runnable() {

                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    callback.onEmpty();
                    FuncTrace.dispatch(startTime, "method-execution",
                            "void com.privetix.playerpage.helper.PlayerCaptionHelper$2.run()", null, this, this,
                            "PlayerCaptionHelper$2.java:57",
                            "execution(void com.privetix.playerpage.helper.PlayerCaptionHelper$2.run())", "run", null);
                }

            });

        }
    }

    /**
     * Follows the same pattern as notifyEmpty, posting onLoaded with the finished list.
     */
    private void notifyLoaded(final CaptionLoader.Callback callback, final List<CaptionInfo> list) {
        if (callback != null) {
            ThreadUtils.runOnMain(new Runnable() {

                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    callback.onLoaded(list);
                    FuncTrace.dispatch(startTime, "method-execution",
                            "void com.privetix.playerpage.helper.PlayerCaptionHelper$3.run()", null, this, this,
                            "PlayerCaptionHelper$3.java:68",
                            "execution(void com.privetix.playerpage.helper.PlayerCaptionHelper$3.run())", "run", null);
                }

            });

        }
    }

    /**
     * Any exception from opening, parsing or reading attributes sends onEmpty instead of a partial
     * list, and the stream is closed on every path that opened one. getAttribute returns an empty
     * string for a missing attribute, so a sub element without cardTime or stay makes
     * Double.valueOf throw and the whole load ends in onEmpty.
     */
    private void fetchAndParse(String url, CaptionLoader.Callback callback) {
        if (callback != null && url != null && !"".equals(url)) {
            Logger2.logCallerMessage(url);

            InputStream is = null;
            try {
                is = QURL.openConnection(new URL(url)).getInputStream();

                // A connection that yields no stream counts as an empty result, not an error.
                if (is == null) {
                    this.notifyEmpty(callback);
                } else {
                    ArrayList list = null;
                    list = new ArrayList();
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Do not resolve external entities of the downloaded document
                    try {
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException ignored) {
                        // not supported by this parser
                    }
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document doc = builder.parse(is);
                    // Only sub elements are read, and getElementsByTagName finds them at any depth
                    // below the root, in document order.
                    NodeList nodeList = doc.getDocumentElement().getElementsByTagName("sub");

                    for (int index = 0; index < nodeList.getLength(); ++index) {
                        CaptionInfo info = new CaptionInfo();
                        Element element = (Element) nodeList.item(index);
                        double time = Double.valueOf(element.getAttribute("cardTime")).doubleValue();
                        double stay = Double.valueOf(element.getAttribute("stay")).doubleValue();
                        // A caption that ends at or before 0 is skipped. One that starts before 0
                        // but ends after it is moved to start at 0, keeping its end.
                        if (time < 0.0D) {
                            if (time + stay <= 0.0D) {
                                continue;
                            }

                            // For cardTime -1.5 and stay 4, the caption becomes time 0 and stay
                            // 2.5, so it still ends at 2.5. For cardTime -3 and stay 2, it ends at
                            // -1 and the check above skips it.
                            stay += time;
                            time = 0.0D;
                        }

                        info.setTime(time);
                        info.setStay(stay);
                        info.setColor(element.getAttribute("color"));
                        String text = element.getAttribute("text");
                        String filter = element.getAttribute("filter");
                        // With filter fl_android, the text goes through Uri.decode before
                        // CaptionTextDecoder.decode. Any other filter value, including a missing
                        // one, passes the raw text straight to CaptionTextDecoder.decode.
                        info.setText(CaptionTextDecoder.decode(filter.equals("fl_android") ? Uri.decode(text) : text));
                        list.add(info);
                    }

                    // list1 refers to the same list object, so it carries the sorted order to
                    // notifyLoaded.
                    List list1 = list;
                    if (list != null && list.size() > 0) {
                        // getCurrentCaption relies on this ascending order. Equal start times
                        // keep file order, as the sort is stable.
                        Collections.sort(list, new Comparator() {

                            @Override
                            public int compare(Object o1, Object o2) {
                                return this.compareTime((CaptionInfo) o1, (CaptionInfo) o2);
                            }

                            public int compareTime(CaptionInfo o1, CaptionInfo o2) {
                                return Double.compare(o1.getTime(), o2.getTime());
                            }
                        });
                    }

                    this.notifyLoaded(callback, list1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.notifyEmpty(callback);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                        // nothing more to do
                    }
                }
            }
        }

    }

    /**
     * Returns the formatted text of the caption that covers the player's position, or an empty
     * string. The list must be sorted by start time, as fetchAndParse leaves it. A null or empty
     * list or a null player gives an empty string, and every result is also passed to
     * Logger2.logCallerMessage.
     */
    public String getCurrentCaption(List<CaptionInfo> captions, VideoPlayer player) {
        String caption = "";
        if (captions != null && !captions.isEmpty() && player != null) {
            long currentTime = player.getCurrentPosition();
            long duration = player.getDuration();
            // captions are timed in seconds
            double currentSecond = currentTime / 1000.0D;
            int needIndex = -1;
            if (currentSecond <= duration / 1000.0D) {
                // The loop settles on the last caption whose start is not after the current
                // second. It breaks at the first i where time[i] <= current < time[i+1], or else
                // falls through to the last index. With starts 1 and 5, it picks index 1 at 6.5 s
                // and index 0 at 3 s, and at 0.5 s it stays -1.
                for (int i = 0; i < captions.size(); ++i) {
                    if (currentSecond < captions.get(0).getTime()) {
                        needIndex = -1;
                    } else if (i < captions.size() - 1) {
                        if (currentSecond >= captions.get(i).getTime()
                                && currentSecond < captions.get(i + 1).getTime()) {
                            needIndex = i;
                            break;
                        }
                    } else {
                        needIndex = i;
                    }
                }
            } else {
                needIndex = 0;
            }

            if (needIndex != -1 && needIndex >= 0 && needIndex < captions.size()) {
                CaptionInfo info = captions.get(needIndex);
                // Picking an index only means the caption has started; its text is returned only
                // while it lasts. With start 1 and stay 1, index 0 is picked at 3 s, but 3 is not
                // below 1 + 1, so the result is empty.
                if (currentSecond >= info.getTime() && currentSecond < info.getTime() + info.getStay()) {
                    caption = TextFormatter.format(info.getText());
                }
            }
        }

        Logger2.logCallerMessage(caption);
        return caption;
    }
}
