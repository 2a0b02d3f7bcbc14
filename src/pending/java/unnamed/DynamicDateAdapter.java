/*
 * Adds month headers to a dynamic list, grouping by collect time or like time as collectMode
 * chooses. bindFooter gives the first row and every row whose month differs from the previous
 * row's a visible "yyyy/MM" header, reading the previous row from dateSectionEntities, and
 * collapses the header to zero height otherwise. The formatted month is also stored as the header
 * view's tag.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.usercenter.R;

import java.util.List;

public class DynamicDateAdapter extends BaseDynamicAdapter {
    private boolean collectMode;

    /**
     * @param context 上下文
     * @param mode    标记所要装载的数据类型
     */
    public DynamicDateAdapter(Context context, boolean mode,
                              List<DynamicEntity> entities,
                              FragmentManager fragmentManager) {
        super(context, entities, fragmentManager);
        this.collectMode = mode;
    }

    @Override
    protected boolean isCollectMode() {
        return collectMode;
    }

    @Override
    protected void bindFooter(int position, DynamicInfo dynamicInfo, ViewHolder holder) {
        TextView tvClassifyDate = (TextView) holder.getView(R.id.tv_classify_date);
        // && binds tighter than ||, so the header collapses when the info is null or both times
        // are 0; the tag is then left unchanged.
        if (dynamicInfo == null || dynamicInfo.getCollectTime() == 0 && dynamicInfo.getLikeTime() == 0) {
            tvClassifyDate.setVisibility(View.VISIBLE);
            tvClassifyDate.setText("");
            setHeaderHeight(tvClassifyDate, 0);
            return;
        }
        // Collect time in collect mode, like time otherwise; the previous row is read the same
        // way.
        int time = collectMode ? dynamicInfo.getCollectTime() : dynamicInfo.getLikeTime();
        if (position == 0) { // 第一条显示日期
            tvClassifyDate.setVisibility(View.VISIBLE);
            tvClassifyDate.setText(showResendDialog(time));
            setHeaderHeight(tvClassifyDate, 26);
        } else {
            // Assumes dateSectionEntities lines up with adapter positions and that position - 1
            // has a blog. Example: previous row and this row in the same month give a 0 dp empty
            // header; a month change gives a 16 dp header with the new month.
            int res = collectMode ? dateSectionEntities.get(position - 1).getBlog().getCollectTime() : dateSectionEntities.get(position - 1).getBlog().getLikeTime();
            boolean isBelow = DateUtils2.isSameMonth(res, time);
            if (!isBelow) {
                tvClassifyDate.setText(showResendDialog(time));
                tvClassifyDate.setVisibility(View.VISIBLE);
                setHeaderHeight(tvClassifyDate, 16);
            } else {
                tvClassifyDate.setVisibility(View.VISIBLE);
                tvClassifyDate.setText("");
                setHeaderHeight(tvClassifyDate, 0);
            }
        }
        tvClassifyDate.setTag(showResendDialog(time));
    }

    /**
     * 设置悬浮标间距的高度
     *
     * @param header 悬浮头
     * @param dp     高度
     */
    private void setHeaderHeight(TextView header, int dp) {
        // The cast needs the header's parent to be a LinearLayout; the height is converted from dp
        // to pixels with the adapter's context.
        LinearLayout.LayoutParams headerParam = (LinearLayout.LayoutParams) header.getLayoutParams();
        headerParam.height = DensityUtils.dpToPx(context, dp);
        header.setLayoutParams(headerParam);
    }

    /**
     * 获取日期
     */
    private String showResendDialog(long time) {
        // time arrives as a long, so multiplying by 1000 before formatting does not overflow for
        // int inputs.
        String showTime = DateUtils2.formatWithPattern(time * 1000, "yyyy/MM");
        return showTime;
    }
}
