/*
 * Binds each String of a recycler list to the vertical color-write item layout. A tap on the row's
 * root layout sends the shown text to the callback's onHotWordChanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.danmaku.R;

public class VerticalColorWriteDelegate implements ItemViewDelegate<String> {
    private Context context;
    private BarrageCallback listener;

    public VerticalColorWriteDelegate(Context context, BarrageCallback listener){
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.barrage_color_write_vertical_item;
    }

    @Override
    public boolean isForViewType(String item, int position) {
        // Claims every item, so this delegate handles every position where it is registered alone.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final String item, int position) {

        RelativeLayout relativeLayout = holder.getView(R.id.rl_root);

        TextView textView = holder.getView(R.id.tv_write);
        // The empty-string concatenation turns a null item into the text null before it reaches
        // setText.
        textView.setText(item + "");

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHotWordChanged(item + "");
            }
        });

    }
}
