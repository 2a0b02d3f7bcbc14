package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privetix.skeleton.modules.voicereceptionhall.entity.music.CocoMusic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The room music list of the music panel: one row per song, showing its name, filtered by a
 * search text on the name or its spelling. The playing song is highlighted.
 */
public class MusicListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CocoMusic> allMusic = new ArrayList<>();
    private final List<CocoMusic> shown = new ArrayList<>();
    private String searchText = "";
    private CocoMusic playing;

    public MusicListAdapter(Context context, List<CocoMusic> musicList) {
        this.context = context;
        setMusicList(musicList);
    }

    public void setMusicList(List<CocoMusic> musicList) {
        allMusic.clear();
        if (musicList != null) {
            allMusic.addAll(musicList);
        }
        applyFilter();
    }

    public void setPlaying(CocoMusic music) {
        playing = music;
        notifyDataSetChanged();
    }

    /** Shows only the songs whose name or spelling contains the text; empty shows all. */
    public void setSearchText(String text) {
        searchText = text == null ? "" : text.trim();
        applyFilter();
    }

    /** A search is on and found nothing. */
    public boolean isSearchEmpty() {
        return !TextUtils.isEmpty(searchText) && shown.isEmpty();
    }

    private void applyFilter() {
        shown.clear();
        String key = searchText.toLowerCase(Locale.getDefault());
        for (CocoMusic music : allMusic) {
            if (key.isEmpty() || contains(music.getDisplayName(), key) || contains(music.getDisplayNameSpelling(), key)) {
                shown.add(music);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(key);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public CocoMusic getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : createRow();
        CocoMusic music = getItem(position);
        row.setText(music.getDisplayName());
        row.setTextColor(music.equals(playing) ? 0xFFFF5A7E : Color.WHITE);
        return row;
    }

    private TextView createRow() {
        TextView row = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setSingleLine(true);
        row.setEllipsize(TextUtils.TruncateAt.END);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
