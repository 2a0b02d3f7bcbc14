/*
 * Binds a detail-list row of view type 14 that plays a voice clip. convert reads the row's bean
 * and paints a light grey background for tweet rows or white for others. It then hands the voice
 * entity, did and the callback's state listener to an AudioStateView. Tweet rows whose status is
 * -1 or -2 show no voice body.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.privetix.dynamicdetail.R;
import com.privetix.dynamicdetail.entity.DyDetailAudioContentDelegateBean;
import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity;
import com.privetix.ui.view.audio.AudioStateView;

import java.text.ParseException;

/**
 * 音频动态代理
 */

public class AudioContentDelegate<T> extends BaseDetailDelegate<T> {
    public static final String TAG = "tag_audio_content_item";

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_audio_content;
    }

    @Override
    public boolean isForViewType(DynamicDetailDelegateData<T> dynamicDetailDelegateData, int position) {
        return dynamicDetailDelegateData.viewType == 14;
    }

    @Override
    public void convert(ViewHolder holder, DynamicDetailDelegateData<T> dynamicDetailDelegateData, int position) throws ParseException {

        try {
            holder.getConvertView().setTag(TAG);
            final DyDetailAudioContentDelegateBean bean = (DyDetailAudioContentDelegateBean) dynamicDetailDelegateData.data;
            final DynamicVoiceEntity voiceInfo = bean.voiceInfo;
            int color = SkeletonDI.getInstance().getContext().getResources().getColor(R.color.c_f8f8f8);
            if (bean.isTweet) {
                holder.getConvertView().setBackgroundColor(color);
                holder.getView(R.id.rl_voice_body).setBackgroundColor(color);

                // Returning here skips the visibility reset below, so for status -1 or -2 the
                // voice body stays GONE and no audio view is bound.
                if (bean.status == -1 || bean.status == -2) {
                    holder.getView(R.id.rl_voice_body).setVisibility(View.GONE);
                    return;
                }
            } else {
                holder.getConvertView().setVisibility(View.VISIBLE);
                holder.getConvertView().setBackgroundColor(Color.WHITE);
            }
            // A recycled holder may still carry GONE from a hidden tweet, so every row that
            // reaches here is made visible again.
            holder.getView(R.id.rl_voice_body).setVisibility(View.VISIBLE);

            AudioStateView audioStateView = (AudioStateView) holder.getView(com.privetix.ui.R.id.audio_state_view);
            ImageView imgNoVoice = (ImageView) holder.getView(com.privetix.ui.R.id.img_voice_not_exit);
            imgNoVoice.setVisibility(View.GONE);
            audioStateView.setVisibility(View.VISIBLE);
            audioStateView.setDid(bean.did);
            audioStateView.setVoiceEntity(voiceInfo);
            // setCallback must have been called before convert, since callback is dereferenced
            // here and in the click handler.
            audioStateView.setOnStateListener(callback.getContext().getClickListener());
            audioStateView.setOnClickListener(v -> {
                if (bean.isTweet) {
                    callback.trackEvent("", "", "语音", "", "", "");
                } else {
                    callback.trackEvent("", "语音", "", "", "", "");
                }
            });
        } catch (Exception e) {
            // Any exception, such as the cast failing for another bean type, is printed and
            // swallowed, leaving the row partly bound.
            e.printStackTrace();
        }

    }

}
