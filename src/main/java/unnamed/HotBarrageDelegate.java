/*
 * Binds each String of a recycler list to a hot-word row whose layout depends on the type given at
 * construction. A tap on the row forwards that word to the callback's onSettingChanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privetix.danmaku.R;

public class HotBarrageDelegate implements ItemViewDelegate<String> {

    private Context context;
    private BarrageCallback listener;
    private int type;

    public HotBarrageDelegate(Context context,int type, BarrageCallback listener){
        this.listener = listener;
        this.type = type;
    }

    @Override
    public int getItemViewLayoutId() {
        // Type 1 and any unknown value give the small layout, while types 2 and 3 share the
        // crosswise layout.
        switch (type){
            case 1:
                return R.layout.barrage_hot_item_small;
            case 2:
                return R.layout.barrage_hot_item_crosswise;
            case 3:
                return R.layout.barrage_hot_item_crosswise;
             default:
                 return R.layout.barrage_hot_item_small;
        }
    }

    @Override
    public boolean isForViewType(String item, int position) {
        // Accepts every item and position, so it acts as the single delegate of its adapter.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final String item, int position) {

        TextView tvHot = holder.getView(R.id.tv_hot);
        tvHot.setText(item);

        View hotItemLayout = holder.getView(R.id.ll_barrage_hot_item);
        hotItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSettingChanged(item);
            }
        });

    }
}
