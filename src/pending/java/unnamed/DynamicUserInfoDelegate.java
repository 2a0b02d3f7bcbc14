/*
 * Binds the header row of a post detail list: an optional promotion banner, the author's profile
 * strip (name, avatar, frame, gender, zodiac, face badge, follow button, voice intro), a
 * linked-service card, the post time, and one content block chosen by the post's blogType. convert
 * is the entry point and stores the ViewHolder in the holder field, which setAttentionState and
 * showCopyMenu use later, so those two depend on convert having run first. Each content binder
 * passes its caption to bindRichText, which turns anchor markup into tappable mention and link
 * spans, colors topic hashtags, sets the text and adds a long-press copy dialog. Clicks go to the
 * inherited callback or to services taken from SkeletonDI.
 */
package unnamed;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.dynamicdetail.R;
import com.privetix.dynamicdetail.entity.DyDetailUserInfoDynamicContentDelegateBean;
import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicPicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.skeleton.modules.dynamic.entity.ImageEntity;
import com.privetix.skeleton.modules.dynamic.entity.TopicEntity;
import com.privetix.skeleton.modules.homepage.entity.CategoryThemeServiceEntity;
import com.privetix.ui.view.audio.AudioIconView;
import com.privetix.ui.view.audio.DynamicAudioView;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Delegate for rows whose viewType is 0; T is passed through to the base delegate, and convert
 * casts the row's data payload to the user-info bean.
 */
public class DynamicUserInfoDelegate<T> extends BaseDetailDelegate<T> {

    /**
     * Set on the item view when a user is bound and cleared when the bean is null, so code
     * scanning the list can find this row by tag.
     */
    public static final String USER_INFO_TAG = "user_info_item";

    /**
     * Last ViewHolder seen by convert, null until the first bind. setAttentionState checks it for
     * null; showCopyMenu uses it directly.
     */
    private ViewHolder holder = null;

    /**
     * Maps a link key to its on-screen marker text: mentions are keyed by the bid attribute, URLs
     * by href plus the suffix "html". Nothing in this class removes entries, so keys from earlier
     * captions are also searched in later captions.
     */
    private Map<String, String> linkTexts = new HashMap<>();

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_user_info;
    }

    @Override
    public boolean isForViewType(DynamicDetailDelegateData<T> item, int position) {
        // Claims the list item whose viewType is 0.
        return item.viewType == 0;
    }

    @Override
    public void convert(final ViewHolder viewHolder, final DynamicDetailDelegateData<T> data, final int position) throws ParseException {
        // Any exception while binding is caught and printed, so a malformed payload leaves the row
        // partly bound instead of crashing the list.
        try {
            // The cast needs data.data to be the user-info bean; any other type throws
            // ClassCastException, which the catch below absorbs.
            DyDetailUserInfoDynamicContentDelegateBean bean = (DyDetailUserInfoDynamicContentDelegateBean) data.data;
            if (bean != null) {
                //体验卡活动提示
                if (bean.summerActivityInfo == null) {
                    // Without activity info the banner is hidden; otherwise its text is set and a
                    // click opens the activity's contentUrl through the router.
                    viewHolder.getView(R.id.viewSummerCarnivalChild).setVisibility(GONE);
                } else {
                    (viewHolder.getView(R.id.viewSummerCarnivalChild)).setVisibility(VISIBLE);
                    TextView carnival_text = (TextView) viewHolder.getView(R.id.carnival_text);
                    carnival_text.setText(bean.summerActivityInfo.getContent());
                    (viewHolder.getView(R.id.viewSummerCarnivalChild)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SkeletonDI.getInstance().getRouter().openUrl(SkeletonDI.getInstance().getContext(), bean.summerActivityInfo.getContentUrl());
                        }
                    });
                }
                // Stored before the userInfo check, so setAttentionState and showCopyMenu can
                // reach this row even when the user part is skipped.
                holder = viewHolder;
                HunterEntity hunterInfo = bean.hunter;
                final BaseUserInfo userInfo = bean.userInfo;
                // Returning here skips making the item visible and tagging it, so the rest of the
                // row keeps whatever state the recycled view already had.
                if (userInfo == null) {
                    return;
                }

                viewHolder.getItemView().setVisibility(View.VISIBLE);
                viewHolder.getItemView().setTag(USER_INFO_TAG);
                //用户信息
                final boolean isMale = userInfo.gender != 2 ? true : false;
                final ImageView iv_label = viewHolder.getView(R.id.iv_label);
                final TextView tv_name = viewHolder.getView(R.id.tv_name);
                //赋值
                tv_name.setText(bean.userInfo.nickname);
                //点击事件，点击name,进入个人空间
                tv_name.setOnClickListener(v -> {
                    // Tapping either the name or the small avatar passes the user's bid to
                    // callback.onUserClick.
                    callback.onUserClick(userInfo.bid);
                });
                //得到view，ImageView,用户小头像
                final ImageView iv_hunter_icon = viewHolder.getView(R.id.iv_hunter_icon);
                //赋值，小头像url
                SkeletonDI.getInstance().getImageLoader().display(bean.userInfo.getPortraitUrl(4), iv_hunter_icon, ImageOptions.whiteBorderDefaultOptions());
                //点击小头像，进入个人空间
                iv_hunter_icon.setOnClickListener(v -> {
                    callback.onUserClick(userInfo.bid);
                });
                //头像框
                final ImageView iv_avatar_box = viewHolder.getView(R.id.iv_avatar_box);
                // Falls back to an empty string when the frame format is absent, so
                // getCircle_normal is never called on null.
                String avatarBoxIdFormat = userInfo.avatarBoxIdFormat == null ? "" : userInfo.avatarBoxIdFormat.getCircle_normal();
                SkeletonDI.getInstance().getImageLoader().display(avatarBoxIdFormat, iv_avatar_box);
                //性别标签，根据性别设置图标
                final ImageView iv_hunter_sex = viewHolder.getView(R.id.iv_hunter_sex);
                // isMale treats every gender value other than 2 as male, so 0 or any unknown code
                // gets the male icon.
                if (isMale) {
                    iv_hunter_sex.setImageResource(R.drawable.dy_icon_sex_male);
                } else {
                    iv_hunter_sex.setImageResource(R.drawable.dy_icon_sex_femal);
                }
                //等级
                ImageView iv_user_rank = viewHolder.getView(com.privetix.dynamicdetail.R.id.iv_user_rank);
                //设置不可见
                iv_user_rank.setVisibility(View.GONE);
                //关注图标
                final ImageView attentionView = viewHolder.getView(R.id.iv_detail_attention);
                //是否是自己
                boolean isOwn = bean.userInfo.bid.equals(SkeletonDI.getInstance().getAccountManager().getUserId());
                //星座
                ImageView constellations = viewHolder.getView(R.id.iv_constellations);
                // birthday is in seconds; multiplying by the long 1000L gives milliseconds without
                // int overflow, e.g. 1,000,000 becomes 1,000,000,000 ms for the zodiac lookup.
                long time = userInfo.birthday * 1000L;
                int constellationIcon = ZodiacKt.getZodiacIconByTime(time);
                constellations.setImageResource(constellationIcon);
                //用户认证图标
                ImageView iv_face_auth = viewHolder.getView(R.id.iv_face_auth);
                // The verification badge shows only when isFaceAuth is exactly 1.
                if (userInfo.isFaceAuth == 1) {
                    iv_face_auth.setVisibility(VISIBLE);
                } else {
                    iv_face_auth.setVisibility(GONE);
                }
                // The follow button is visible only on another user's post whose isIdol is 0; its
                // selected and enabled state below comes from the separate isLocalIdol flag.
                viewHolder.setViewVisible(R.id.iv_detail_attention, !isOwn && bean.userInfo.isIdol == 0);
                //设置关注或者取消关注用户图标改变。
                if (bean.userInfo.isLocalIdol == 1) {
                    // Selected and disabled marks an already-followed user, so the button cannot
                    // be pressed again.
                    attentionView.setSelected(true);
                    attentionView.setEnabled(false);
                } else {
                    attentionView.setSelected(false);
                    attentionView.setEnabled(true);
                }
                //设置关注关注点击事件。
                attentionView.setOnClickListener(view -> SkeletonDI.getInstance().getFollowManager().follow(bean.userInfo.bid, new FollowCallback() {
                    @Override
                    public void onSuccess() {
                        // On success the button switches to followed, and isIdol is set to 1 on
                        // the bean, so the next convert of this bean hides the button through the
                        // visibility rule above.
                        attentionView.setSelected(true);
                        attentionView.setEnabled(false);
                        bean.userInfo.isIdol = 1;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the server message is shown and the button keeps its current
                        // state.
                        SkeletonDI.getInstance().getToaster().show(msg);
                    }
                }));

                //星光值
                viewHolder.getView(R.id.crb_star_score).setVisibility(GONE);
                //关联服务
                viewHolder.getView(R.id.view_connect_service_chid).setVisibility(View.GONE);
                // With neither linked service present the card stays hidden, as set just above;
                // when both exist, blogLinkService wins.
                if (bean.blogLinkService == null && bean.blogLinkThemeService == null) {
                    if (bean.hunterBlogWordLink != null) {
                    }
                } else {
                    //主页 普通服务
                    (viewHolder.getView(R.id.view_connect_service_chid)).setVisibility(View.VISIBLE);
                    if (bean.blogLinkService != null) {
                        int timePrice = bean.blogLinkService.timeModePrice;
                        int roundPrice = bean.blogLinkService.roundModePrice;
                        int freqPrice = bean.blogLinkService.frequencyModePrice;
                        // Chains minNonZero to get the cheapest non-zero of the three prices, or 0
                        // if all are zero. The first call returns timePrice unchanged. Example:
                        // time 0, round 3000, freq 2500 gives time 0, round 3000, freq 2500.
                        timePrice = minNonZero(timePrice, 0);
                        roundPrice = minNonZero(roundPrice, timePrice);
                        freqPrice = minNonZero(freqPrice, roundPrice);
                        // Prices are in cents and divided as float, so 2500 yields 25.0 and the
                        // label reads ￥25.0起, with float formatting keeping the decimal.
                        String minServicePrice = "￥" + ((float) freqPrice / 100) + "起";
                        ((TextView) viewHolder.getView(R.id.tv_service_price)).setText(minServicePrice);
                        ((TextView) viewHolder.getView(R.id.tv_service_name)).setText(bean.blogLinkService.categoryName + "：" + (bean.blogLinkService.serviceTypeFormat.isEmpty() ? bean.blogLinkService.serviceType : bean.blogLinkService.serviceTypeFormat));
                        // For a plain linked service, tapping the card opens a chat with the
                        // author using bid, nickname and the small portrait.
                        viewHolder.getView(R.id.view_connect_service_chid).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SkeletonDI.getInstance().getChatManager().getChatEntry().openChat(viewHolder.getContext(),
                                        bean.userInfo.bid, bean.userInfo.nickname, bean.userInfo.getPortraitUrl(4)).start();
                            }
                        });
                    } else {
                        // For a theme service, the price string comes preformatted from
                        // getMinPriceFormat, and tapping the card opens its redirect URL.
                        String minServicePrice = "￥" + bean.blogLinkThemeService.getMinPriceFormat() + "起";
                        ((TextView) viewHolder.getView(R.id.tv_service_price)).setText(minServicePrice);
                        ((TextView) viewHolder.getView(R.id.tv_service_name)).setText(bean.blogLinkThemeService.getCategoryName() + "：" + bean.blogLinkThemeService.getThemeName());
                        viewHolder.getView(R.id.view_connect_service_chid).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SkeletonDI.getInstance().getRouter().openUrl(viewHolder.getContext(), bean.blogLinkThemeService.getRedirectUrl());
                            }
                        });
                    }
                }
                //提示时间
                TextView tv_dynamic_time = viewHolder.getView(R.id.tv_dynamic_time);
                tv_dynamic_time.setText(DateUtils2.formatTimestampString(bean.time));
                //声音
                AudioIconView iv_voice = viewHolder.getView(com.privetix.ui.R.id.iv_voice);
                // The voice intro uses the hunter's voiceMood when present and otherwise the user
                // extension's; with neither, the icon is hidden.
                boolean isHunterVoiceExit = false;
                boolean isUserVoiceExit = false;
                if (hunterInfo != null && !TextUtils.isEmpty(hunterInfo.voiceMood)) {
                    //有语音
                    isHunterVoiceExit = true;
                }

                if (bean.userExt != null && !TextUtils.isEmpty(bean.userExt.getVoiceMood())) {
                    //有语音
                    isUserVoiceExit = true;
                }

                if (!isHunterVoiceExit && !isUserVoiceExit) {
                    iv_voice.setVisibility(GONE);
                } else {
                    iv_voice.setVisibility(VISIBLE);
                    DynamicVoiceEntity voiceEntity = new DynamicVoiceEntity();
                    if (isHunterVoiceExit) {
                        voiceEntity.setSrc(hunterInfo.voiceMood);
                    } else {
                        voiceEntity.setSrc(bean.userExt.getVoiceMood());
                    }
                    // Gender sets both the icon style and its selected state; playback events go
                    // to the shared audio controller's listener.
                    iv_voice.setGender(isMale);
                    iv_voice.setSelected(isMale);
                    iv_voice.setVoiceEntity(voiceEntity);
                    iv_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                        }
                    });
                    iv_voice.setOnStateListener(callback.getAudioController().getStateListener());
                }

                final View video_content = viewHolder.getView(R.id.include_video_content);
                final View image_content = viewHolder.getView(R.id.include_image_content);
                final View audio_content = viewHolder.getView(R.id.include_audio_content);
                final View theme_content = viewHolder.getView(R.id.include_theme_content);

                final TextView string_content = viewHolder.getView(R.id.tv_dynamic_string_content);

                // All four content blocks are hidden first because the view is recycled, and at
                // most one is shown below. The caption view is not reset here; the binders set its
                // visibility when they handle an empty title.
                video_content.setVisibility(View.GONE);
                image_content.setVisibility(View.GONE);
                audio_content.setVisibility(View.GONE);
                theme_content.setVisibility(View.GONE);


                // blogType codes: 10 video, 30 text only, 40 images, 50 audio, 60 theme service.
                // Type 30 and any unlisted value show no content block.
                if (bean.blogType == 10) { //视频类型
                    video_content.setVisibility(View.VISIBLE);
                    bindVideoContent(bean, video_content, string_content);
                } else if (bean.blogType == 30) {    //文本类型
                    bindStringContent(bean, string_content);
                } else if (bean.blogType == 40) {   //图片类型
                    image_content.setVisibility(View.VISIBLE);
                    bindImageContent(bean, image_content, string_content);
                } else if (bean.blogType == 50) {   //语音类型
                    audio_content.setVisibility(View.VISIBLE);
                    bindAudioContent(bean, audio_content, string_content);
                } else if (bean.blogType == 60) {   //主题服务动态
                    theme_content.setVisibility(View.VISIBLE);
                    bindThemeContent(bean, theme_content, string_content);
                }
            } else {
                // A null bean hides and untags the row, so searches for USER_INFO_TAG skip it.
                Logger2.info("devtag", "ItemUserInfoDelegate.convert data is null");
                viewHolder.getItemView().setVisibility(View.GONE);
                viewHolder.getItemView().setTag(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing without cardInfo. Mode 0 sizes the container to the screen width minus 24dp at
     * a 351:198 aspect; e.g. a 1080px screen at density 3 gives width 1008 and height 568. Other
     * modes use a fixed 275dp height with width 0.84727275 times that, and resize the thumbnail to
     * match.
     */
    private void bindVideoContent(DyDetailUserInfoDynamicContentDelegateBean bean, View videoContent, TextView string_content) {
        if (bean.cardInfo != null) {
            if (TextUtils.isEmpty(bean.cardInfo.getTitle())) {
                string_content.setVisibility(GONE);
            } else {
                string_content.setVisibility(VISIBLE);
                SpannableStringBuilder ssb = new SpannableStringBuilder(bean.cardInfo.getTitle());
                bindRichText(ssb, string_content, bean.topicList);
            }
            ImageView video = videoContent.findViewById(R.id.img_video);
            // findViewById also checks the view it is called on, so this lookup can return
            // videoContent itself.
            RelativeLayout videoRelativeLy = videoContent.findViewById(R.id.include_video_content);
            if (bean.cardInfo.getMode() == 0) {//横屏显示：
                int width = DensityUtils.getScreenWidth(SkeletonDI.getInstance().getContext()) - DensityUtils.dpToPx(SkeletonDI.getInstance().getContext(), 24);
                // LinearLayout.LayoutParams requires the container's parent to be a LinearLayout.
                videoRelativeLy.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (width * 198 / 351f)));

            } else {               //竖屏显示：
                int height = DensityUtils.dpToPx(SkeletonDI.getInstance().getContext(), 275);
                int width = (int) (0.84727275f * height);
                videoRelativeLy.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                video.getLayoutParams().width = width;
                video.getLayoutParams().height = height;
            }
            SkeletonDI.getInstance().getImageLoader().display(bean.cardInfo.getPic800fix(), video, ImageOptions.roundedErrorOptions(5));
            video.setOnClickListener(v -> callback.onVideoClick());
            TextView tv_play_count = videoContent.findViewById(R.id.tv_play_count);
            // A play count of zero hides the label; other counts go through
            // NumberUtils.formatNumber with 10000.0 and 1.
            if (bean.cardInfo.getClick() == 0) {
                tv_play_count.setVisibility(GONE);
            } else {
                tv_play_count.setVisibility(VISIBLE);
                tv_play_count.setText(NumberUtils.formatNumber(bean.cardInfo.getClick(), 10000.0, 1));
            }
            TextView tv_video_time = videoContent.findViewById(R.id.tv_video_time);
            // getTotalTime is read as seconds and shown as mm:ss by formatDuration.
            tv_video_time.setText(formatDuration(bean.cardInfo.getTotalTime()));
        }
    }

    /**
     * Text-only posts: the comment becomes the rich-text caption, and an empty comment hides it. A
     * null stringContent leaves the caption as it was.
     */
    private void bindStringContent(DyDetailUserInfoDynamicContentDelegateBean bean, TextView string_content) {
        if (bean.stringContent != null) {
            if (TextUtils.isEmpty(bean.stringContent.getComment())) {
                string_content.setVisibility(GONE);
            } else {
                string_content.setVisibility(VISIBLE);
                SpannableStringBuilder ssb = new SpannableStringBuilder(bean.stringContent.getComment());
                bindRichText(ssb, string_content, bean.topicList);
            }
        }
    }

    /**
     * Needs imageInfo and its image list. For collectionType 1 a nine-character suffix is
     * appended, and its span from length-5 to length-1 covers the four characters before the
     * closing parenthesis, which then open the hunter-level page.
     */
    private void bindImageContent(DyDetailUserInfoDynamicContentDelegateBean bean, View imageContent, TextView string_content) {
        if (bean.imageInfo != null && bean.imageInfo.getImageList() != null) {
            if (TextUtils.isEmpty(bean.imageInfo.getTitle())) {
                string_content.setVisibility(GONE);
            } else {
                string_content.setVisibility(VISIBLE);
                SpannableStringBuilder ssb = new SpannableStringBuilder(bean.imageInfo.getTitle());
                if (bean.imageInfo.getCollectionType() == 1) {
                    ssb.append("(来自 猎人等级)");
                    ClickableSpan hunterLevelClickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            //跳转到关于猎人等级的说明文件
                            SkeletonDI.getInstance().getRouter().openUrl(SkeletonDI.getInstance().getContext(), WebUrls.aboutHunterLevelUrl);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#4A90E2"));
                            ds.setUnderlineText(false);//去下划线
                        }
                    };
                    ssb.setSpan(hunterLevelClickableSpan, ssb.length() - 5, ssb.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                bindRichText(ssb, string_content, bean.topicList);
            }

            ImageView single_pic = imageContent.findViewById(R.id.img_only_one);
            ImageView single_pic_gif_tag = imageContent.findViewById(R.id.img_gif_tag);
            single_pic_gif_tag.setVisibility(View.GONE);
            RecyclerView recyclerView = imageContent.findViewById(R.id.recycle_view_pic);
            // Checked because the RecyclerView is reused across binds; without the check, each
            // bind would add another 2dp white divider.
            if (!hasItemDecorations(recyclerView)) {
                recyclerView.addItemDecoration(new GridDividerDecoration(DensityUtils.dpToPx(SkeletonDI.getInstance().getContext(), 2), Color.parseColor("#ffffff")));
            }
            // imageNum 1 shows the single view with a blurred load; any other count, zero
            // included, uses the grid. With imageNum 1 but an empty list, get(0) throws and
            // convert's catch absorbs it.
            if (bean.imageInfo.getImageNum() == 1) {
                single_pic.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                if (bean.imageInfo.getImageList().get(0) != null) {
                    // An entry of type 3 shows the GIF tag, which was hidden above so recycled
                    // views start clear.
                    if (bean.imageInfo.getImageList().get(0).getType() == 3) {
                        single_pic_gif_tag.setVisibility(View.VISIBLE);
                    }

                    new CardImageLoader().loadBlurredImage(bean.imageInfo.getImageList().get(0).getSrc(), single_pic);
                    // The single picture reports index 0, matching the grid's position numbering.
                    single_pic.setOnClickListener(v -> callback.onImageClick(0));
                }
            } else {
                single_pic.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                bindPicList(bean.imageInfo, recyclerView);
            }
        }
    }

    /**
     * Does nothing without hunterThemeService. The title gets a nine-character suffix whose four
     * characters before the closing parenthesis open the service's category. Unlike the other
     * binders, this one does not change the caption's visibility.
     */
    private void bindThemeContent(DyDetailUserInfoDynamicContentDelegateBean bean, View theme_content, TextView string_content) {
        if (bean.hunterThemeService != null) {
            final CategoryThemeServiceEntity themeService = bean.hunterThemeService;
            SpannableStringBuilder themeServiceContentImageText = new SpannableStringBuilder(themeService.getTitle());
            themeServiceContentImageText.append("(来自 主题服务)");
            ClickableSpan hunterLevelClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    SkeletonDI.getInstance().getCategoryNavigator().openCategory(SkeletonDI.getInstance().getContext(),
                            themeService.getCategoryId() + "", themeService.getCategoryName(), "主题服务");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4A90E2"));
                    ds.setUnderlineText(false);
                }
            };
            themeServiceContentImageText.setSpan(hunterLevelClickableSpan, themeServiceContentImageText.length() - 5, themeServiceContentImageText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            bindRichText(themeServiceContentImageText, string_content, bean.topicList);

            ImageView themeBg = (ImageView) theme_content.findViewById(R.id.iv_theme_bg);
            TextView themeName = (TextView) theme_content.findViewById(R.id.tv_theme_service_name);
            TextView categoryName = (TextView) theme_content.findViewById(R.id.tv_category_name);
            TextView price = (TextView) theme_content.findViewById(R.id.tv_theme_price);

            // Background is loaded rounded and uncropped; tapping it opens the theme's redirect
            // URL.
            SkeletonDI.getInstance().getImageLoader().display(themeService.getBackground(), themeBg,
                    ImageOptions.roundedErrorOptions(5).setCropToFit(false));
            themeName.setText(themeService.getThemeName());
            categoryName.setText(themeService.getCategoryName());
            price.setText("￥" + themeService.getMinPriceFormat() + "起");

            themeBg.setOnClickListener(
                    v -> SkeletonDI.getInstance().getRouter().openUrl(SkeletonDI.getInstance().getContext(), themeService.getRedirectUrl()));
        }
    }

    /**
     * Does nothing without audioInfo. Setting did, the voice entity and the stored play state lets
     * a recycled view show the right progress; gender follows convert's rule that only 2 is
     * female.
     */
    private void bindAudioContent(DyDetailUserInfoDynamicContentDelegateBean bean, View audio_content, TextView string_content) {
        if (bean.audioInfo != null) {
            if (TextUtils.isEmpty(bean.audioInfo.getTitle())) {
                string_content.setVisibility(GONE);
            } else {
                string_content.setVisibility(VISIBLE);
                SpannableStringBuilder ssb = new SpannableStringBuilder(bean.audioInfo.getTitle());
                bindRichText(ssb, string_content, bean.topicList);
            }

            DynamicAudioView audioView = (DynamicAudioView) audio_content.findViewById(R.id.audio_state_view);
            ImageView nonAudioView = (ImageView) audio_content.findViewById(R.id.img_voice_not_exit);
            nonAudioView.setVisibility(View.GONE);
            audioView.setVisibility(View.VISIBLE);
            audioView.setDid(bean.did);
            audioView.setVoiceEntity(bean.audioInfo);
            audioView.setState(bean.audioInfo.getPlayState());
            audioView.setOnStateListener(callback.getAudioController().getStateListener());
            audioView.setGender(bean.userInfo.gender != 2);
            audioView.setOnClickListener(v -> {
            });
        }
    }

    /**
     * Splits seconds into minutes and seconds, each padded to two digits: 125 gives 02:05 and 3725
     * gives 62:05, since minutes are not capped. If formatting throws, 00:00 is returned.
     */
    private String formatDuration(long seconds) {
        String result = "00:00";
        try {
            result = MessageFormat.format("{0,number,00}:{1,number,00}", seconds / 60, seconds % 60);
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Exactly four images use two columns and a wrap-content width, forming a 2x2 block; other
     * counts use three. The cell size always divides by three, so a two-column grid is narrower,
     * not stretched. Example: 1080px at density 3 gives (1080-84)/3 = 332px.
     */
    private void bindPicList(DynamicPicEntity imageInfo, RecyclerView recyclerView) {
        int spanCount = 3;
        if (imageInfo.getImageList().size() == 4) {
            // The cast requires the RecyclerView's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(layoutParams);
            spanCount = 2;
        }
        int screenWidth = DensityUtils.getScreenWidth(SkeletonDI.getInstance().getContext());
        //padding 14*2
        int size = (screenWidth - DensityUtils.dpToPx(SkeletonDI.getInstance().getContext(), 28)) / 3;
        recyclerView.setLayoutManager(new GridLayoutManager(SkeletonDI.getInstance().getContext(), spanCount));
        BaseRecyclerAdapter mItemPicDynamicDetail = null;
        if (mItemPicDynamicDetail == null) {
            // A new adapter over the entity's image list is built on each bind. Each cell is a
            // square of side size, shows the GIF tag for type 3 and reports its list position on
            // tap.
            mItemPicDynamicDetail = new BaseRecyclerAdapter<ImageEntity>(SkeletonDI.getInstance().getContext(),
                    R.layout.dy_item_pic_dynamic_detail, imageInfo.getImageList()) {
                @Override
                protected void convert(ViewHolder holder, final ImageEntity pic, final int position) {

                    ImageView imageView = (ImageView) holder.getView(R.id.image_pic_item);
                    imageView.getLayoutParams().width = size;
                    imageView.getLayoutParams().height = size;
                    ImageView imageGifTag = (ImageView) holder.getView(R.id.dy_pic_item_gif_tag);
                    if (pic.getType() == 3) {
                        imageGifTag.setVisibility(View.VISIBLE);
                    } else {
                        imageGifTag.setVisibility(View.GONE);
                    }
                    SkeletonDI.getInstance().getImageLoader().display(pic.getSrc(), imageView, ImageOptions.roundedErrorOptions(5));
                    imageView.setOnClickListener(v -> {
                        callback.onImageClick(position);
                    });
                }
            };
            recyclerView.setAdapter(mItemPicDynamicDetail);
        } else {
            mItemPicDynamicDetail.setData(imageInfo.getImageList());
            mItemPicDynamicDetail.notifyDataSetChanged();
        }
    }

    /**
     * Parses the caption as HTML with Jsoup to find anchors that have text. Each mention (bid
     * attribute) or link (href) is recorded in linkTexts, and the first remaining matching markup
     * in the raw string is replaced by a marker plus the anchor text. This relies on Jsoup
     * returning anchors in document order, so the nth element pairs with the nth match. The
     * patterns need the exact spacing bid = and href = with quotes.
     */
    private void bindRichText(SpannableStringBuilder ssb, TextView textView, final List<TopicEntity> topicList) {

        Document doc = Jsoup.parse(ssb.toString());
        String ssbStr = ssb.toString();
        for (Element el : doc.body().select("a")) {
            if (el.hasText()) {
                if (!el.attr("bid").isEmpty()) {
                    linkTexts.put(el.attr("bid"), "\ufe44" + el.text());
                    ssbStr = Pattern.compile(
                            "<a bid = \"(.*?)\">@(.*?)</a>").matcher(ssbStr).replaceFirst(Matcher.quoteReplacement("\ufe44" + el.text()));
                }

                if (!el.attr("href").isEmpty()) {
                    // The html suffix on the key tells the span loop to treat this entry as a URL,
                    // and the click strips it again: a key pagehtml opens page.
                    linkTexts.put(el.attr("href") + "html", "┘" + el.text());
                    ssbStr = Pattern.compile("<a href = \"(.*?)\">(.*?)</a>").matcher(ssbStr).replaceFirst(Matcher.quoteReplacement("┘" + el.text()));
                }
            }
        }

        // Rebuilding from the plain string drops any spans the caller already set on ssb, such as
        // the suffix click span. Because linkTexts is a field, this branch also runs when only an
        // earlier caption had links.
        if (linkTexts.size() > 0) {
            ssb = new SpannableStringBuilder(ssbStr);
            //给@关注的人设置@+点击事件
            Iterator iterator = linkTexts.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String str = (String) entry.getValue();
                final ArrayList<Integer> index = new ArrayList<>();
                int begIndex = 0;
                while (true) {
                    // Collects every non-overlapping start of the marker text in the current
                    // builder, so edits from earlier entries are already counted.
                    int result = ssb.toString().indexOf(str, begIndex);
                    if (result == -1) {
                        break;
                    } else {
                        index.add(result);
                        begIndex = result + str.length();
                    }
                }
                if (!index.isEmpty()) {
                    // Each link gains a space, so later hits move one place on per link before.
                    int shift = 0;
                    for (Integer hit : index) {
                        int i = hit + shift;
                        if (key.endsWith("html")) {
                            CenteredImageSpan centeredImageSpan = new CenteredImageSpan(
                                    SkeletonDI.getInstance().getContext(),
                                    R.drawable.icon_publish_html);
                            // Appending a space after a link adds one character, which is why the
                            // shift counter is needed. Example: in a┘docs b┘docs the hits are 1
                            // and 8, and after the first edit the second starts at 9.
                            ssb.replace(i, i + str.length(), str + " ");
                            shift++;
                            // The icon covers only the first character, the marker, while the URL
                            // span covers the whole text plus the added space.
                            ssb.setSpan(centeredImageSpan, i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                            ssb.setSpan(new URLSpan(key) {
                                @Override
                                public void onClick(View widget) {
                                    String key = (String) entry.getKey();
                                    Log.d("mytag", "链接点击事件:" + key.substring(0, key.length() - "html".length()));

                                    SkeletonDI.getInstance().getRouter().openUrl(SkeletonDI.getInstance().getContext(), key.substring(0, key.length() - "html".length()));
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(false);
                                    ds.setColor(Color.parseColor("#4A90E2"));

                                }
                            }, i, i + str.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        } else {
                            // Replacing the marker with a space keeps the length, so mention hits
                            // need no shift.
                            ssb.replace(i, i + str.length(), str.replace("\ufe44", " "));
                            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), i, i + str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            ssb.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(final View v) {
                                    String key = (String) entry.getKey();
                                    Log.d("mytag", "@点击事件:" + key);
                                    v.getContext().startActivity(
                                            SkeletonDI.getInstance().getIntentFactory().createIntent(SkeletonDI.getInstance().getContext(), key));
                                }

                                // The empty override stops ClickableSpan from applying its default
                                // link style, so the color span's blue stays without underline.
                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                }
                            }, i, i + str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }
        }


        if (topicList != null && !topicList.isEmpty()) {
            for (final TopicEntity te : topicList) {
                // Every non-overlapping #title# occurrence becomes blue and opens its topic by id.
                // Topic spans are applied after the link edits, so their positions are final.
                String title = "#" + te.getTitle() + "#";
                final ArrayList<Integer> index = new ArrayList<>();
                int begIndex = 0;
                while (true) {
                    int result = ssb.toString().indexOf(title, begIndex);
                    if (result == -1) {
                        break;
                    } else {
                        index.add(result);
                        begIndex = result + title.length();
                    }
                }
                if (!index.isEmpty()) {
                    for (Integer i : index) {
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")), i, i + title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ssb.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {

                                SkeletonDI.getInstance().getTopicNavigator().openTopic(SkeletonDI.getInstance().getContext(), te.getTopicId());
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                            }
                        }, i, i + title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }

        // The movement method is needed for clickable spans to receive taps.
        textView.setMovementMethod(LinkMovementHelper.getInstance());
        TextViewUtils.setText(textView, ssb);
        // Copies the displayed string, with mention spaces and the link markers under the icons,
        // not the original markup.
        final String copyStr = ssb.toString();
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCopyMenu(copyStr);
                return true;
            }
        });

    }

    /**
     * If either value is zero it returns the other, or 0 if both are; otherwise it returns the
     * smaller. Example: (0, 3000) gives 3000 and (2500, 3000) gives 2500. The zero test multiplies
     * ints, so 65536 x 65536 wraps to 0 and the call returns val1 without comparing.
     */
    private int minNonZero(int val1, int val2) {
        if (val1 * val2 == 0) {
            return val1 == 0 ? val2 : val1;
        } else {
            return val1 < val2 ? val1 : val2;
        }
    }

    /**
     * Reads RecyclerView's private mItemDecorations list by reflection. getDeclaredField looks
     * only at the runtime class, so a RecyclerView subclass throws NoSuchFieldException and the
     * method returns false.
     */
    private boolean hasItemDecorations(RecyclerView rv) {
        Field mItemDecorations = null;
        try {
            mItemDecorations = rv.getClass().getDeclaredField("mItemDecorations");
            mItemDecorations.setAccessible(true);
            ArrayList<RecyclerView.ItemDecoration> list = (ArrayList<RecyclerView.ItemDecoration>) mItemDecorations.get(rv);
            if (list != null && list.size() > 0) {
                return true;
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Lets outside code sync the follow button of the last bound row: true shows followed and
     * disables it, false re-enables it. It does nothing before convert has stored a holder.
     */
    public void setAttentionState(boolean focusState) {
        if (holder == null) {
            return;
        }
        ImageView attentionView = (ImageView) holder.getView(R.id.iv_detail_attention);
        if (attentionView != null) {
            if (focusState) {
                attentionView.setSelected(true);
                attentionView.setEnabled(false);
            } else {
                attentionView.setSelected(false);
                attentionView.setEnabled(true);
            }
        }
    }

    /**
     * Opens a list dialog built from R.array.item_list_copy, and its change callback copies the
     * text. It takes the context from holder, so a convert must have run first.
     */
    public void showCopyMenu(final String text) {
        CollectListDialog collectListDialog = new CollectListDialog(holder.getContext(), R.array.item_list_copy, 0, true);
        collectListDialog.setListener(new CollectListDialog.CollectListener() {

            @Override
            public void onCollectChanged() {
                copyToClipboard(text);
            }
        }).show();
    }


    /**
     * Puts the text on the system clipboard as plain text with a null label; any exception, such
     * as a missing service, is printed and ignored.
     */
    private void copyToClipboard(String content) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) SkeletonDI.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板对象
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, content));//设置内容到剪贴板中
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
