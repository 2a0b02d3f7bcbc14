/*
 * Loads a caption list from an XML URL and shows the caption for the player's current position in
 * a TextView. loadCaptionsAsync hands parsing to a worker thread. Parsing fills and time-sorts the
 * captions list, then starts a Timer that runs CaptionTimerTask every 500 ms. Each tick compares
 * the playback position with the captions and posts show or hide messages to the Handler, which
 * changes the view on its own thread. bind must run before any caption can appear and show must
 * set enabled; hide, reset and release undo these.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privetix.videodetail.R;
import com.privetix.playerpage.entity.CaptionInfo;
import com.renbelia.android.core.job.func.FuncTrace;
import com.renbelia.android.core.job.net.i.QURL;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CaptionManager {
    private static final String TAG = "CaptionManager";

    private static final int MSG_HIDE = 0;
    private static final int MSG_SHOW = 1;

    /**
     * Timer period in milliseconds between caption checks.
     */
    private static final int UPDATE_INTERVAL = 500;

    private TextView captionView;
    private VideoPlayer2 player;
    private ArrayList<CaptionInfo> captions;
    private Timer timer;
    /**
     * False until show is called; both the timer task and the handler skip their work while it is
     * false.
     */
    private boolean enabled;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.logCallerMessage("captionHandler handleMessage");
            // A message handled after hide or reset, or after release cleared the view, changes
            // nothing.
            if (enabled && captionView != null) {
                switch (msg.what) {
                    case MSG_SHOW:
                        captionView.setVisibility(View.VISIBLE);
                        // msg.obj carries the formatted caption text built in
                        // updateCurrentCaption.
                        captionView.setText(msg.obj.toString());
                        break;
                    case MSG_HIDE:
                        captionView.setVisibility(View.GONE);
                        captionView.setText("");
                        break;
                }
            }
        }
    };

    public void bind(View view, VideoPlayer2 player) {
        // If the view lacks tv_caption_full_screen, captionView stays null; the handler and show
        // then ignore it, but setTextSize would throw.
        captionView = (TextView) view.findViewById(R.id.tv_caption_full_screen);
        this.player = player;
    }


    /**
     * The field keeps the cancelled Timer; a new one is made only by the next parse that yields
     * captions.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Stops ticks, discards queued show and hide messages, and drops the view and player, so a
     * tick still running returns early in updateCurrentCaption.
     */
    public void release() {
        stopTimer();
        handler.removeCallbacksAndMessages(null);
        captionView = null;
        player = null;
    }


    /**
     * Returns at once; the caption list and timer are replaced later on the worker thread.
     */
    public void loadCaptionsAsync(String path) {
        ThreadUtils.runOnWorker(new CaptionLoadTask(this, path));
    }

    final void loadCaptions(String path) {
        parseCaptions(path);
    }

    /**
     * Does blocking network I/O through QURL; Android throws NetworkOnMainThreadException if this
     * runs on the main thread.
     */
    private void parseCaptions(String path) {
        // A null or empty path leaves the existing captions and timer untouched.
        if (TextUtils.isEmpty(path))
            return;

        Logger2.logCallerMessage(path);
        InputStream is = null;
        try {
            URL url = new URL(path);
            URLConnection conn = QURL.openConnection(url);
            is = conn.getInputStream();
            if (is == null)
                return;
            // The list is reused and cleared only after the stream opened, so a failed connection
            // keeps the previous captions.
            if (captions == null)
                captions = new ArrayList<>();
            else {
                captions.clear();
            }

            //build captions by xml get
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Entity references are left unexpanded during parsing.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document document = builder.parse(is);
            Element docE = document.getDocumentElement();// entry
            // Each sub element at any depth under the root becomes one caption; its cardTime and
            // stay are later compared with the player position divided by 1000.
            NodeList nl = docE.getElementsByTagName("sub");
            for (int i = 0; i < nl.getLength(); i++) {
                CaptionInfo caption = new CaptionInfo();

                Element e = (Element) nl.item(i);

                // A non-numeric attribute makes Double.valueOf throw; the catch-all below then
                // ends the parse with the captions read so far and starts no new timer.
                double time = Double.valueOf(e.getAttribute("cardTime"));
                double stay = Double.valueOf(e.getAttribute("stay"));
                // Captions starting before zero are clipped to start at zero: cardTime -1.5 with
                // stay 3 becomes time 0 with stay 1.5, while cardTime -2 with stay 1 ends at -1
                // and is skipped.
                if (time < 0) {
                    if (time + stay > 0) {
                        stay = time + stay;
                        time = 0;
                    } else {
                        continue;
                    }
                }

                caption.setTime(time);
                caption.setStay(stay);
                caption.setColor(e.getAttribute("color"));
                String subText = e.getAttribute("text");
                String filter = e.getAttribute("filter");
                // Only texts flagged fl_android are URL-decoded; CaptionTextDecoder then runs on
                // every text.
                if (filter.equals("fl_android")) {
                    subText = Uri.decode(subText);
                }
                caption.setText(CaptionTextDecoder.decode(subText));
                captions.add(caption);
            }
            if (captions != null && captions.size() > 0) {
                // Sorting by start time is needed because updateCurrentCaption finds the current
                // caption by checking neighbouring start times.
                Collections.sort(captions, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareTime((CaptionInfo) lhs, (CaptionInfo) rhs);
                    }

                    public int compareTime(CaptionInfo ci1, CaptionInfo ci2) {
                        int diff = Double.compare(ci1.getTime(), ci2.getTime());
                        return diff;
                    }
                });
                // A timer starts only when at least one caption was kept; the first tick runs
                // immediately, then one every UPDATE_INTERVAL.
                timer = new Timer();
                timer.schedule(new CaptionTimerTask(), 0, UPDATE_INTERVAL);
            }
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the Timer's own thread, so it only reads state and passes display changes to the
     * handler.
     */
    class CaptionTimerTask extends TimerTask {
        private CaptionTimerTask() {
        }

        @Override
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();
            if (enabled) {
                updateCurrentCaption();
            }
            FuncTrace.dispatch(currentTimeMillis, "method-execution",
                    "void com.privetix.videodetail.manager.CaptionManager$CaptionTimerTask.run()", null, this, this,
                    "CaptionManager$CaptionTimerTask.java:173",
                    "execution(void com.privetix.videodetail.manager.CaptionManager$CaptionTimerTask.run())", "run", null);
        }
    }


    /**
     * Only sets visibility from the text already in the view; new text arrives with the next timer
     * tick.
     */
    public void show() {
        enabled = true;
        if (captionView != null) {
            if (!TextUtils.isEmpty(captionView.getText()))
                captionView.setVisibility(View.VISIBLE);
            else
                captionView.setVisibility(View.GONE);
        }
    }

    public void hide() {
        // Pending show messages are dropped; hide messages still in the queue stay.
        handler.removeMessages(MSG_SHOW);
        enabled = false;
        if (captionView != null) {
            captionView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires bind to have found the caption view, because captionView is used without a null
     * check.
     */
    public void setTextSize(float size) {
        captionView.setTextSize(size);
    }

    /**
     * Unlike release, keeps the view and player, so a later load and show can reuse them.
     */
    public void reset() {
        enabled = false;
        handler.removeCallbacksAndMessages(null);
        stopTimer();
        if (captionView != null) {
            captionView.setText("");
            captionView.setVisibility(View.GONE);
        }
        // A non-empty list is swapped for a new empty one rather than cleared in place.
        if (captions != null && captions.size() > 0) {
            captions = new ArrayList<>();
        }
    }

    private void updateCurrentCaption() {
        // Read once into a local so this tick works on one list even if reset swaps the field.
        ArrayList<CaptionInfo> captions = this.captions;
        if (player == null || !player.isPlaying())
            return;
        Logger2.logCallerMessage("displayCurrentCaption");
        // Positions are divided by 1000 to compare with cardTime and stay.
        double playTime = player.getCurrentPosition() / 1000.0D;
        double seekMax = player.getDuration() / 1000.0D;
        // Stays 0 when playTime is past the duration, so the first caption is then checked.
        int captionIndex = 0;
        // 播放进度超出总时长时取第一条字幕
        if (playTime <= seekMax) {
            // With start times 1.0 and 5.0: playTime 0.5 gives -1 and nothing is sent, 3.0 gives
            // index 0, and 7.0 gives the last index 1. An empty list leaves the index at 0, and
            // the range check below sends nothing.
            for (int i = 0; i < captions.size(); i++) {
                if (playTime < captions.get(0).getTime())
                    captionIndex = -1;
                else if (i < captions.size() - 1) {
                    if (playTime >= captions.get(i).getTime()
                            && playTime < captions.get(i + 1).getTime()) {
                        captionIndex = i;
                        break;
                    }
                } else
                    captionIndex = i;
            }
        }
        if (captionIndex == -1)
            return;
        if (captionIndex >= 0 && captionIndex < captions.size()) {
            Message msg = Message.obtain();
            CaptionInfo caption = captions.get(captionIndex);
            msg.obj = TextFormatter.format(caption.getText());

            // The chosen caption is shown only inside its stay window: with time 1.0 and stay 2,
            // playTime 2.0 sends MSG_SHOW and 3.5 sends MSG_HIDE.
            if (playTime >= caption.getTime()
                    && playTime < caption.getTime() + caption.getStay()) {
                msg.what = MSG_SHOW;
            } else {
                msg.what = MSG_HIDE;
            }
            handler.sendMessage(msg);
        }
    }


}
