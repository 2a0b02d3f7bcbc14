/*
 * Renders each danmaku as a gift entry from the danmaku_item layout, showing the nickname, count
 * and gift image. The user's own gifts get one background and text color, and everyone else's get
 * the other pair. Every item uses view type 0, and binding expects each danmaku's data to be a
 * GiftDanmaku and each holder a GiftViewHolder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.danmaku.R;
import com.privetix.skeleton.modules.danmaku.Danmaku;
import com.privetix.skeleton.modules.danmaku.entity.GiftDanmaku;

public class GiftDanmakuAdapter extends DanmakuAdapter {
    private Drawable blueBackground;
    private Drawable yellowBackground;
    /**
     * The colors are parsed once and reused for every bind.
     */
    private int mineTextColor = Color.parseColor("#83D3EB");
    private int otherTextColor = Color.parseColor("#FFA54F");
    private Context context;

    public GiftDanmakuAdapter(Context context) {
        this.context = context;
        // Both backgrounds are loaded once in the constructor and shared across all bound items.
        blueBackground = this.context.getResources().getDrawable(R.drawable.barrage_gift_blue_bg);
        yellowBackground = this.context.getResources().getDrawable(R.drawable.barrage_gift_yellow_bg);
    }

    @Override
    public DanmakuViewHolder createViewHolder(int viewType) {
        return new GiftViewHolder(View.inflate(context, R.layout.danmaku_item, null));
    }

    @Override
    public int getItemViewType(int position, Danmaku danmaku) {
        return 0;
    }

    @Override
    public void onViewRecycled(int position, DanmakuViewHolder holder, Danmaku danmaku) {
    }

    @Override
    public void bindViewHolder(int position, DanmakuViewHolder holder, Danmaku danmaku) {
        GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
        // Casting the data will throw ClassCastException if a danmaku does not carry a
        // GiftDanmaku.
        GiftDanmaku giftDanmaku = (GiftDanmaku) danmaku.getData();
        if (giftDanmaku.isMySend()) {
            giftViewHolder.container.setBackground(blueBackground);
            giftViewHolder.sendText.setTextColor(mineTextColor);
        } else {
            giftViewHolder.container.setBackground(yellowBackground);
            giftViewHolder.sendText.setTextColor(otherTextColor);
        }
        giftViewHolder.nameText.setText(giftDanmaku.getNickname());
        // Appending "" makes a string, so a numeric count is shown as text rather than passed to
        // the resource-id overload of setText.
        giftViewHolder.numberText.setText(giftDanmaku.getNum() + "");
        giftViewHolder.giftImage.setImageBitmap(giftDanmaku.getGiftImg());
    }

    @Override
    public void onDanmakuRecycle(Danmaku danmaku) {

    }

    @Override
    public void onDanmakuDisplay(IDanmakuController controller, DanmakuItem task, Danmaku danmaku, boolean fromMySend) {


    }

    /**
     * Looks up the child views once per inflated item, so binding only sets their values.
     */
    class GiftViewHolder extends DanmakuViewHolder {
        private View container;
        private TextView nameText;
        private TextView sendText;
        private ImageView giftImage;
        private TextView numberText;

        public GiftViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_danmaku_bg);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            sendText = (TextView) itemView.findViewById(R.id.tv_send);
            giftImage = (ImageView) itemView.findViewById(R.id.iv_gift);
            numberText = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }
}
