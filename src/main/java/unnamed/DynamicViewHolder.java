package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.privetix.videodetail.view.activity.DynamicPlayerActivity;

/**
 * One row of the play history (DynamicEntityAdapter in PlayHistoryActivity): the played video's
 * cover and title; a tap opens the player on that dynamic again.
 */
public class DynamicViewHolder extends RecyclerView.ViewHolder {

    private final Activity activity;
    private final ImageView coverView;
    private final TextView titleView;

    public DynamicViewHolder(Activity activity, ViewGroup parent) {
        super(new LinearLayout(activity));
        this.activity = activity;
        int padding = DensityUtils.dp2px(activity, 12f);
        LinearLayout row = (LinearLayout) itemView;
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        coverView = new ImageView(activity);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(coverView, new LinearLayout.LayoutParams(DensityUtils.dp2px(activity, 120f), DensityUtils.dp2px(activity, 68f)));
        titleView = new TextView(activity);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        titleParams.leftMargin = padding;
        row.addView(titleView, titleParams);
    }

    public void bind(BaseDynamicEntity entity) {
        BaseCardInfo cardInfo = entity.getCardInfo();
        titleView.setText(cardInfo == null ? "" : cardInfo.getTitle());
        if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getPic800fix())) {
            SkeletonDI.getInstance().getImageLoader().load(cardInfo.getPic800fix(), coverView);
        } else {
            coverView.setImageDrawable(null);
        }
        // The player needs the card info and the blog (createIntentWithEntity reads both).
        itemView.setOnClickListener(cardInfo == null || entity.getBlog() == null ? null
                : v -> activity.startActivity(DynamicPlayerActivity.createIntentWithEntity(activity, entity)));
    }
}
