/*
 * Lists service types with a name, a lowest-price "from" label and a single-choice selection,
 * using a male or female row layout chosen at construction. Selection lives in each entity's
 * isSelected flag and in selectedPosition. A click notifies the item listener first, then moves
 * the flag and rebinds all rows. resetSelection clears every flag and sets the index back to the
 * first row, but does not refresh the views.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.HunterServiceEntity;
import com.privetix.usercenter.R;

import java.util.List;

public class ServerTypeAdapter extends BaseRecyclerAdapter<HunterServiceEntity> {

    /**
     * Index of the row chosen by the last click; its flag is the one cleared when another row is
     * clicked.
     */
    private int selectedPosition = 0;

    public ServerTypeAdapter(Context c, List<HunterServiceEntity> data, boolean isMale) {
        super(c, isMale ? R.layout.item_person_server_type_male : R.layout.item_person_server_type_female, data);

    }

    @Override
    protected void convert(ViewHolder holder, HunterServiceEntity zonePersonServiceEntity, int position) {
        TextView typeName = holder.getView(R.id.tv_type_name);
        typeName.setText(zonePersonServiceEntity.serviceTypeFormat);
        TextView priceTag = holder.getView(R.id.tv_price_tag);
        SpannableStringBuilder tagBuilder = new SpannableStringBuilder("￥");
        tagBuilder.setSpan(new AbsoluteSizeSpan(8, true), 0, tagBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shows the smaller of the two prices, truncated by the int cast: a round price of 120.5
        // and a time price of 88.9 give "88", so the label reads "￥88起". When the prices are
        // equal, the round price is shown.
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(zonePersonServiceEntity.roundModePriceFormat > zonePersonServiceEntity.timeModePriceFormat ? (int) zonePersonServiceEntity.timeModePriceFormat + "" : (int) zonePersonServiceEntity.roundModePriceFormat + "");
        SpannableStringBuilder changeBuilder = new SpannableStringBuilder("起");
        tagBuilder.setSpan(new AbsoluteSizeSpan(8, true), 0, tagBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        changeBuilder.setSpan(new AbsoluteSizeSpan(8, true), 0, tagBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tagBuilder.append(priceBuilder).append(changeBuilder);
        priceTag.setText(tagBuilder);

        if (zonePersonServiceEntity.isSelected) {
            typeName.setSelected(true);
        } else {
            typeName.setSelected(false);
        }
        // The listener runs before the flags change, so a handler that reads isSelected still sees
        // the old selection.
        holder.getView(R.id.view_content).setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.getView(R.id.view_content), holder, position);
            }
            int cachePosition = selectedPosition;
            selectedPosition = position;

            // Clicking the row that is already selected skips the clear, so that row stays
            // selected.
            if (cachePosition != selectedPosition) {
                dataList.get(cachePosition).isSelected = false;
            }
            zonePersonServiceEntity.isSelected = true;
            notifyDataSetChanged();

        });
    }

    /**
     * 清除所有选项的选择状态，选中位置重置为第一项
     */
    public void resetSelection() {
        // No notifyDataSetChanged follows, so bound rows keep their selected look until they are
        // rebound.
        for (HunterServiceEntity hunterServiceEntity : getData()) {
            hunterServiceEntity.isSelected = false;
        }
        selectedPosition = 0;
    }
}
