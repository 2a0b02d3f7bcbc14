/*
 * ListView adapter over an in-memory list of strings. Each mutator changes the list and then calls
 * notifyDataSetChanged. getView inflates the matching-card row once per recycled view and keeps
 * the row's child views in a ViewHolder stored as the view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.lieyoudynamic.R;
import com.privetix.ui.view.audio.AudioIconView;

import java.util.ArrayList;
import java.util.Collection;

@Deprecated
public class MatchingCardAdapter2 extends BaseAdapter {
    private ArrayList<String> items = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    /**
     * 添加多项
     */
    public void addItems(Collection<String> items) {
        // notifyDataSetChanged is called after every add, whether or not the adapter was empty
        // before it.
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * 清理动态列表
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 是否空
     */
    @Override
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    /**
     * 删除单项
     */
    public void removeItem(int position) {
        // Positions outside 0..size-1 are ignored silently and trigger no notify.
        if (position > -1 && position < this.items.size()) {
            this.items.remove(position);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public String getItemAt(int position) {
        // An empty list gives null for any position. On a non-empty list, an out-of-range position
        // throws IndexOutOfBoundsException from ArrayList.get.
        return this.items != null && this.items.size() != 0 ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when an earlier item is removed.
        return position;
    }


    static
    class ViewHolder {
        ImageView cardImage;
        TextView cardName;
        AudioIconView cardVoice;
        TextView cardCity;

        private ViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_matching_card, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.cardImage = (ImageView) convertView.findViewById(R.id.matchingCardImage);
            holder.cardName = (TextView) convertView.findViewById(R.id.matchingCardName);
            holder.cardVoice = (AudioIconView) convertView.findViewById(R.id.matchingCardVoice);
            holder.cardCity = (TextView) convertView.findViewById(R.id.matchingCardCity);
        } else {
            // A recycled row reuses the holder from its tag and skips the findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }


}
