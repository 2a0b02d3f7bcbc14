/*
 * Shows search-match strings in a list and colours the first occurrence of the current keyword
 * with a fixed colour when highlighting is on. setKeyword and setHighlightEnabled only change
 * fields, so rows reflect a change the next time they are bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.privetix.searchlibrary.R;

import java.util.List;

public class HighlightSearchAdapter extends BaseRecyclerAdapter<String> {
    private String keyword = "";
    private boolean highlightEnabled = true;

    public HighlightSearchAdapter(Context context, List<String> data) {
        super(context, R.layout.item_search_match, data);
    }

    /**
     * 绑定一条匹配结果，命中关键词且允许高亮时将关键词高亮显示
     */
    @Override
    protected void convert(ViewHolder holder, String item, final int pos) {
        // 高亮显示关键词
        int keywordIndex = item.indexOf(keyword);
        // indexOf finds only the first occurrence. For item "apple pie" and keyword "pie" the
        // index is 6, so the span covers characters 6 to 9. When the keyword is absent or
        // highlighting is off, the plain string is set.
        if (keywordIndex >= 0 && highlightEnabled) {
            SpannableString highlightedText = new SpannableString(item);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF2741"));
            highlightedText.setSpan(colorSpan, keywordIndex,
                    keywordIndex + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_item_search_match, highlightedText);
        } else {
            holder.setText(R.id.tv_item_search_match, item);
        }
    }

    public void setKeyword(String keyWord) {
        this.keyword = keyWord;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }
}
