/*
 * Binds a mixed feed of posts to a RecyclerView, drawing each post as a video, text, voice,
 * picture, theme-service, deleted or not-supported card. The constructor registers one delegate
 * per card kind. Each delegate's isForViewType checks the blog's status, its type code and the
 * isEntityHidden hook, and its convert method calls a content binder followed by the shared hooks
 * for footer, extras, label and likes/replies. All content binders go through bindDescription and
 * bindActionBar. Those two share the comment composer, the static likeInProgress flag, the voice
 * player and the voice read-history store. Several protected hooks return fixed values here, such
 * as isBlogHidden and isPublishing returning false, so a subclass can change which click and
 * visibility branches run.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.dynamic.entity.BlogLikeDisplayItemBean;
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo;
import com.privetix.skeleton.modules.dynamic.entity.DynamicPicEntity;
import com.privetix.skeleton.modules.dynamic.entity.DynamicVoiceEntity;
import com.privetix.skeleton.modules.dynamic.entity.ImageEntity;
import com.privetix.skeleton.modules.dynamic.entity.LabelEntity;
import com.privetix.skeleton.modules.dynamic.entity.TopCommentEntity;
import com.privetix.skeleton.modules.homepage.entity.CategoryThemeServiceEntity;
import com.privetix.skeleton.modules.userhehavior.entity.CommentEntity;
import com.privetix.skeleton.modules.userhehavior.entity.CommentReplysEntity;
import com.privetix.skeleton.modules.videodetail.entity.BaseCardInfo;
import com.privetix.ui.R;
import com.privetix.ui.view.ScaleLikeButton;
import com.privetix.ui.view.SpreadTextView;
import com.privetix.ui.view.audio.AudioStateView;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class BaseDynamicAdapter extends MultiItemTypeAdapter<DynamicEntity> {
    /**
     * Gap in dp between cells of the picture grid. bindPicGrid converts it to pixels when it adds
     * the white spacing decoration.
     */
    private static final int DECORATION_DP = 2;
    /**
     * Type codes compared with DynamicInfo.getBlogType() by the delegates, isSupportedType and
     * handleContentClick. A blog whose type is none of these five codes falls to
     * NotSupportDelegate.
     */
    protected final int typeVideo = 10;
    protected final int typeOther = 20;
    protected final int typeText = 30;
    protected final int typePic = 40;
    protected final int typeVoice = 50;
    protected final int typeTheme = 60;
    private DeleteListener deleteListener;
    private FragmentManager fragmentManager;
    private boolean hasHeader = false;
    /**
     * Holds the ids of voice items the user has played. bindVoice shows the red dot only for ids
     * that are not in it, and the play runnable adds each id once it is tapped.
     */
    private AudioPlayHistory2 readRecordStore;
    private ItemActionListener actionListener;
    /**
     * Used only by bindPicGrid, which loads a single image blurred into the large image view.
     */
    protected CardImageLoader picLoader;
    private int sourceType = -1;
    /**
     * Static, so every adapter instance shares one value. The like check listener sets it to true
     * before it either toggles locally or sends a request, and only the request callbacks set it
     * back to false.
     */
    public static boolean likeInProgress = false;
    private AudioPlayer audioPlayer;
    /**
     * Stays null until setCommentDialog is called. The comment row click and the reply tap both
     * check for null and do nothing without a composer.
     */
    private CommentInputView commentComposer;

    /**
     * Main constructor; the other two delegate to it. It creates the read-history store and the
     * image loader before registering delegates, because the bind methods those delegates call use
     * both.
     */
    public BaseDynamicAdapter(Context context, List<DynamicEntity> datas, FragmentManager fragmentManager, boolean hasHeader) {
        super(context, datas);
        // The player comes from the dependency container's media module. stopAudio, pauseAll and
        // release all act on this same instance.
        this.audioPlayer = SkeletonDI.getInstance().mediaModule().getDynamicVoicePlayer();
        readRecordStore = new AudioPlayHistory2();
        picLoader = new CardImageLoader();
        this.hasHeader = hasHeader;

        // Seven delegates, one per card layout. Each isForViewType checks blog status, type code
        // and the hidden hooks to decide whether it matches an item.
        addItemViewDelegate(new DeletedDelegate());
        addItemViewDelegate(new NotSupportDelegate());
        addItemViewDelegate(new StandardVideoDelegate());
        addItemViewDelegate(new StandardTextDelegate());
        addItemViewDelegate(new StandardVoiceDelegate());
        addItemViewDelegate(new StandardPicDelegate());
        addItemViewDelegate(new ThemePicDelegate());

        // Only onPlayError does anything. The state, progress, stop and duration callbacks are
        // left empty, so the view state of each card is driven through AudioStateView rather than
        // through this listener.
        audioPlayer.setPlayListener(new AudioPlayListener() {
            @Override
            public void onPlayStateChanged(int status) {
            }

            @Override
            public void onPlayProgress(long currentPosition) {

            }

            @Override
            public void onPlayStop() {

            }

            @Override
            public void onDuration(long time) {

            }

            @Override
            public void onPlayError(int what, String msg) {
                // Picks between two toasts by checking NetworkManager at the moment of the error.
                // With a network available the failure is shown as a data problem; without one, as
                // a network problem.
                if (NetworkManager.getInstance().isNetworkAvailable()) {
                    SkeletonDI.getInstance().toastManager().show("数据异常，请重试");
                } else {
                    SkeletonDI.getInstance().toastManager().show("网络异常，请检查网络");
                }
            }

        });
    }

    /**
     * The chained constructor leaves sourceType at -1, and this line then overwrites it with the
     * caller's value.
     */
    public BaseDynamicAdapter(Context context, List<DynamicEntity> datas, FragmentManager fragmentManager, boolean hasHeader, int sourceType) {
        this(context, datas, fragmentManager, hasHeader);
        this.sourceType = sourceType;
    }

    /**
     * Passes hasHeader as false, so the composer's keyboard offset in bindActionBar and
     * bindLikeReplys becomes 0.
     */
    public BaseDynamicAdapter(Context context, List<DynamicEntity> datas, FragmentManager fragmentManager) {
        this(context, datas, fragmentManager, false);
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Returns true here, which makes DeletedDelegate use the first of its two button labels. A
     * subclass can override it to get the second label.
     */
    protected boolean isCollectMode() {
        return true;
    }

    /**
     * Called by the deleted card's button with the blog's did and the position the card had when
     * it was bound.
     */
    public interface ItemActionListener {
        void onAction(String did, int position);
    }

    /**
     * Stores the composer used for new comments and replies. Without this call, tapping the
     * comment row on an uncommented post and tapping a reply both do nothing.
     */
    public void setCommentDialog(CommentInputView activity) {
        commentComposer = activity;
    }

    /**
     * Binds a theme-service card. The title comes from the entity's theme service, and a fixed
     * source suffix is appended with its inner characters clickable. Taps on the card root show
     * the under-review toast when the blog is hidden, and otherwise the not-supported toast.
     */
    protected void bindPlaceholder(ViewHolder holder, DynamicEntity entity, int position) {
        bindHeader(position, holder, entity);

        RelativeLayout root = (RelativeLayout) holder.getView(R.id.rl_standard_pic_root);
        root.setOnClickListener(v -> {
            if (isBlogHidden(entity.getBlog())) {
                showUnderReview();
            } else {
                showNotSupported(entity);
            }
        });

        CategoryThemeServiceEntity themeService = entity.getHunterThemeService();
        // With no theme service the builder starts empty, so the text consists of the suffix
        // alone. The click handler below then returns early.
        SpannableStringBuilder sp = new SpannableStringBuilder(themeService == null ? "" : themeService.getTitle());
        sp.append("(来自 主题服务)");
        // The span always sits at the end of the text. The appended suffix is 9 characters, so
        // start = length − 5 and end = length − 1 cover the four characters just before the
        // closing parenthesis. With an empty title, for example, the span covers indices 4 to 8.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (themeService == null) {
                    return;
                }
                SkeletonDI.getInstance().getShareNavigator().openCategory(mContext,
                        "" + themeService.getCategoryId(), themeService.getCategoryName(), "主题服务");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4A90E2"));
                ds.setUnderlineText(false);
            }
        }, sp.length() - 5, sp.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // bindDescription hides the content view only for empty text, and the suffix is never
        // empty, so a theme card always shows its description line.
        bindDescription(holder, entity, sp);
        bindThemeCard(entity, holder);

        // The action bar reads time, comment count and like state from the blog, so it is bound
        // only when a blog is present.
        if (entity.getBlog() != null) {
            bindActionBar(position, holder, entity, root);
        }
    }



    /**
     * Binds a picture-collection card. The clickable level suffix is added only for collection
     * type 1, and the image grid and action bar are bound only when their data exists.
     */
    protected void bindPicContent(ViewHolder holder, DynamicEntity entity, int position, boolean isHistoryMode) {
        bindHeader(position, holder, entity);

        RelativeLayout root = (RelativeLayout) holder.getView(R.id.rl_standard_pic_root);
        root.setOnClickListener(v -> {
            if (isBlogHidden(entity.getBlog())) {
                showUnderReview();
            } else {
                showNotSupported(entity);
            }
        });

        SpannableStringBuilder sp = new SpannableStringBuilder(entity.getBlogImageCollection() == null ? "" : entity.getBlogImageCollection().getTitle());
        // Only collection type 1 gets the suffix. For other types the description is the plain
        // collection title.
        if (entity.getBlogImageCollection() != null && entity.getBlogImageCollection().getCollectionType() == 1) {
            sp.append("(来自 猎人等级)");
            // Same span arithmetic as in bindPlaceholder: the suffix is 9 characters and the span
            // covers indices length − 5 to length − 1. Tapping it opens the hunter-level web page.
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    SkeletonDI.getInstance().navigator().openUrl(mContext, WebUrls.aboutHunterLevelUrl);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4A90E2"));
                    ds.setUnderlineText(false);
                }
            }, sp.length() - 5, sp.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        bindDescription(holder, entity, sp);

        // bindPicGrid also returns on its own when the image list is null, so this check only
        // guards the collection object itself.
        if (entity.getBlogImageCollection() != null) {
            bindPicGrid(entity, entity.getBlog(),entity.getUserInfo(),holder, entity.getBlogImageCollection());
        }

        if (entity.getBlog() != null) {
            bindActionBar(position, holder, entity, root);
        }
    }

    /**
     * Binds a voice card. The description is the voice title, or null when there is no voice
     * entity, in which case bindDescription hides the content view. The voice widget and action
     * bar are bound only when their data exists.
     */
    protected void bindVoiceContent(ViewHolder holder, DynamicEntity entity, int position, boolean isHistoryMode) {
        bindHeader(position, holder, entity);

        RelativeLayout root = (RelativeLayout) holder.getView(R.id.rl_standard_voice_root);
        root.setOnClickListener(v -> {
            if (isBlogHidden(entity.getBlog())) {
                showUnderReview();
            } else {
                showNotSupported(entity);
            }
        });

        bindDescription(holder, entity, entity.getBlogVoice() == null ? null : entity.getBlogVoice().getTitle());
        if (entity.getBlogVoice() != null) {
            bindVoice(entity.getBlog(), entity.getUserInfo(), holder, entity.getBlogVoice());
        }

        if (entity.getBlog() != null) {
            bindActionBar(position, holder, entity, root);
        }
    }

    /**
     * Binds a text-only card. Both the root and the content text route taps to the under-review or
     * not-supported toast.
     */
    protected void bindTextContent(ViewHolder holder, DynamicEntity entity, int position, boolean isHistoryMode) {
        bindHeader(position, holder, entity);
        RelativeLayout root = (RelativeLayout) holder.getView(R.id.rl_standard_text_root);
        root.setOnClickListener(v -> {
            if (isBlogHidden(entity.getBlog())) {
                showUnderReview();
            } else {
                showNotSupported(entity);
            }
        });

        // Unlike the other binders this one does not null-check getMoodInfo(), so a text-type
        // entity is expected to carry mood info.
        bindDescription(holder, entity, entity.getMoodInfo().getContent());
        TextView tvContent = (TextView) holder.getView(R.id.tv_dy_content);
        // Replaces the listener that bindDescription set on this same view a moment earlier. The
        // replacement omits the isPublishing check, so a text card shows a toast even while
        // publishing.
        tvContent.setOnClickListener(v -> {
            if (isBlogHidden(entity.getBlog())) {
                showUnderReview();
            } else {
                showNotSupported(entity);
            }
        });

        if (entity.getBlog() != null) {
            bindActionBar(position, holder, entity, root);
        }
    }

    /**
     * Binds a video card. isPublishing chooses between the upload body and the playable video
     * body, and nothing happens on tap while the blog is publishing.
     */
    protected void bindVideoContent(ViewHolder holder, DynamicEntity entity, int position, boolean isHistoryMode) {
        bindHeader(position, holder, entity);

        RelativeLayout root = (RelativeLayout) holder.getView(R.id.rl_standard_video_root);
        root.setOnClickListener(v -> {
            // A publishing blog gets no toast at all. The under-review toast appears only for a
            // hidden blog that is not publishing, and every other case gets the not-supported
            // toast.
            if (isBlogHidden(entity.getBlog()) && !isPublishing(entity.getBlog())) {
                showUnderReview();
            } else if (!isPublishing(entity.getBlog())) {
                showNotSupported(entity);
            }
        });

        // Without card info the description line keeps whatever text the recycled view showed
        // before, because bindDescription is skipped.
        if (entity.getCardInfo() != null)
            bindDescription(holder, entity, entity.getCardInfo().getTitle());

        if (!isBlogHidden(entity.getBlog())) {
            ((RelativeLayout) holder.getView(R.id.view_video_body)).setVisibility(View.VISIBLE);
        }

        // This branch runs after the visibility set just above, so for a publishing blog it wins
        // and hides the video body. With isPublishing returning false here, the else branch always
        // runs.
        if (isPublishing(entity.getBlog())) {
            ((RelativeLayout) holder.getView(R.id.rl_video_upload_body_root)).setVisibility(View.VISIBLE);
            ((RelativeLayout) holder.getView(R.id.view_video_body)).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) holder.getView(R.id.rl_video_upload_body_root)).setVisibility(View.GONE);
            ((RelativeLayout) holder.getView(R.id.view_video_body)).setVisibility(View.VISIBLE);
            ((RelativeLayout) holder.getView(R.id.rl_upload_statu_root)).setVisibility(View.GONE);
        }

        // bindVideoCard returns right away when card info is null, so only the cover, counters and
        // click handler depend on card info.
        bindVideoCard(holder, entity, position);
        if (entity.getBlog() != null) {
            bindActionBar(position, holder, entity, root);
        }
    }

    /**
     * Fills the picture area. When the count is 1 and the list is non-empty it shows one blurred
     * image. Otherwise it shows a grid built by bindPicList. The entity is stored as the grid's
     * tag so click handlers can read it back.
     */
    private void bindPicGrid(BaseDynamicEntity entity, DynamicInfo blog,BaseUserInfo userinfo,ViewHolder holder, DynamicPicEntity picEntity) {
        if(picEntity.getImageList() != null) {
            ImageView onlyOnePic = (ImageView) holder.getView(R.id.img_only_one);
            ImageView imgGif = (ImageView) holder.getView(R.id.img_only_one);
            imgGif.setVisibility(View.GONE);
            RecyclerView rcPicList = (RecyclerView) holder.getView(R.id.recycle_view_pic);
            // A recycled grid keeps its decorations, so the white spacing decoration is added only
            // when the grid has none yet.
            if (!hasItemDecoration(rcPicList)) {
                rcPicList.addItemDecoration(new SpaceItemDecoration3(DensityUtils.dip2px(mContext, DECORATION_DP), Color.parseColor("#ffffff")));
            }
            // The image click handlers read the entity back from this tag at tap time. For the
            // grid adapter, which may have been created for an earlier entity, this makes the
            // preview open with the currently bound post.
            rcPicList.setTag(entity);
            // Chooses the layout from getImageNum(), the stored count, and not from the list size.
            // A count of 1 with an empty list leaves both views in whatever state the recycled
            // holder had.
            if(picEntity.getImageNum() == 1) {
                if(picEntity.getImageList() != null && !picEntity.getImageList().isEmpty()) {
                    onlyOnePic.setVisibility(View.VISIBLE);
                    rcPicList.setVisibility(View.GONE);
                    if (picEntity.getImageList().get(0) != null) {
                        if (picEntity.getImageList().get(0).getType() == 3) {
                            imgGif.setVisibility(View.VISIBLE);
                        }
                        // Shows a flat placeholder drawable first, so a recycled holder does not
                        // flash the previous image while the blurred load runs.
                        onlyOnePic.setImageResource(R.drawable.shape_ededed);
                        picLoader.loadBlurredImage(picEntity.getImageList().get(0).getSrc(), onlyOnePic);
                        onlyOnePic.setOnClickListener((View v) ->{
                            if (isBlogHidden(entity.getBlog())) {
                                showUnderReview();
                            } else {
                                // Opens the preview at index 0, since this layout shows only one
                                // image.
                                Intent intent = SkeletonDI.getInstance().mediaModule().createDynamicPreviewIntent(mContext, (BaseDynamicEntity) rcPicList.getTag(), 0);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
            } else {
                // For grids, focus-in-touch mode is turned off before requestFocus. bindPicList
                // then sets the column count and either creates or refreshes the inner adapter.
                onlyOnePic.setVisibility(View.GONE);
                rcPicList.setVisibility(View.VISIBLE);
                rcPicList.setFocusableInTouchMode(false);
                rcPicList.requestFocus();
                bindPicList(entity,blog,userinfo,picEntity,rcPicList);
            }
        }
    }

    /**
     * Fills the theme-service block from the entity's theme service. The whole block, including
     * the click listener, is skipped when that service is null, so a recycled view keeps its old
     * content and listener.
     */
    private void bindThemeCard(BaseDynamicEntity entity, ViewHolder holder) {
        if (entity.getHunterThemeService() != null) {
                CategoryThemeServiceEntity hunterThemeService = entity.getHunterThemeService();
                ImageView ivThemeBg = (ImageView) holder.getView(R.id.iv_theme_bg);
                TextView tvThemeServiceName = (TextView) holder.getView(R.id.tv_theme_service_name);
                TextView tvCategoryName = (TextView) holder.getView(R.id.tv_category_name);
                TextView tvThemePrice = (TextView) holder.getView(R.id.tv_theme_price);

                SkeletonDI.getInstance().imageManager().display(hunterThemeService.getBackground(), ivThemeBg,
                        DisplayOptions2.roundedOptions(5).setAnimationEnabled(false));
                tvThemeServiceName.setText(hunterThemeService.getThemeName());
                tvCategoryName.setText(hunterThemeService.getCategoryName());
                // The price text is the formatted minimum price between a currency prefix and a
                // fixed suffix.
                tvThemePrice.setText("￥" + hunterThemeService.getMinPriceFormat() + "起");

            // Opens the service's redirect URL unless the blog is hidden, in which case it shows
            // the under-review toast.
            holder.getView(R.id.view_pic_body).setOnClickListener((View v) ->{
                    if (isBlogHidden(entity.getBlog())) {
                        showUnderReview();
                    } else {
                        SkeletonDI.getInstance().navigator().openUrl(mContext, hunterThemeService.getRedirectUrl());
                    }
                });
        }
    }



    /**
     * Binds the voice widget for one post. Play and stop go through the shared player's click
     * listener, a red dot marks unplayed items, and tapping marks the item as played. Dereferences
     * blog and userinfo directly, so both must be non-null.
     */
    private void bindVoice(DynamicInfo blog, BaseUserInfo userinfo,ViewHolder holder, DynamicVoiceEntity voiceEntity) {

        AudioStateView audioState = (AudioStateView) holder.getView(R.id.audio_state_view);
        ImageView imgVoiceNotExit = (ImageView) holder.getView(R.id.img_voice_not_exit);
        imgVoiceNotExit.setVisibility(View.GONE);
        audioState.setVisibility(View.VISIBLE);
        audioState.setDid(blog.getDid());
        audioState.setVoiceEntity(voiceEntity); //set data
        audioState.setOnStateListener(audioPlayer.getClickListener()); //set play and stop listener
        audioState.setState(voiceEntity.getPlayState()); //set play or stop view state
        // The widget gets true for every gender value except 2; for example gender 1 or 0 passes
        // true, and gender 2 passes false.
        audioState.setGender(userinfo.gender == 2 ? false : true);

        // The red dot depends only on whether this voice id is already in the read-history store,
        // so every card for the same id behaves the same way.
        if (!readRecordStore.contains(voiceEntity.getId())) {
            audioState.setRedDotVisible(true);
        } else {
            audioState.setRedDotVisible(false);
        }
        // Returning true from the interceptor blocks the widget's own handling, which here happens
        // only for a hidden blog.
        audioState.setClickInterceptor(() -> {
            boolean state = false;
                state = isBlogHidden(blog);
            return state;
        });

        // Runs on every tap. It records the voice id in the read history and hides the red dot at
        // once, so the card does not need rebinding.
        Runnable play = new Runnable() {
            @Override
            public void run() {
                SkeletonDI.getInstance().voiceRoomModule().showRoomToast("");
                DynamicEntity entity = new DynamicEntity();
                entity.setBlog(blog);
                entity.setUserInfo(userinfo);
                readRecordStore.addHistory(voiceEntity.getId());
                audioState.setRedDotVisible(false);
            }
        };

        audioState.setOnClickListener((View v) -> {
            play.run();
        });
    }

    /**
     * Fills the video cover, play icon, duration and play count from card info, and opens the
     * player on tap. Returns early with a null entity or null card info, leaving the recycled
     * views unchanged.
     */
    protected void bindVideoCard(ViewHolder holder, BaseDynamicEntity entity, int position) {

        if (entity == null || entity.getCardInfo() == null)
            return;

        BaseCardInfo cardInfo = entity.getCardInfo();
        ImageView ivVideoCover = (ImageView) holder.getView(R.id.img_video_cover);
        ImageView ivVideoPlay = (ImageView) holder.getView(R.id.iv_video_play);
        TextView tvVideoPlayTime = (TextView) holder.getView(R.id.tv_video_play_time);

        // One options object covers all load states: a default background while loading, the same
        // error icon for errors and fallbacks, and 6 dp rounded corners.
        ImageRequestOptions imageRequestOption = new ImageRequestOptions();
        imageRequestOption.setLoadingResId(R.drawable.dy_video_default_bg);
        imageRequestOption.setErrorResId(R.drawable.video_error_icon);
        imageRequestOption.setFallbackResId(R.drawable.video_error_icon);
        imageRequestOption.setTransformation(new RoundedCornersTransform2(DensityUtils.dip2px(mContext, 6)));

        // isPendingUpload is true when status is 0 and upload status is not 4. Such a card shows a
        // fixed audit image with no play icon or duration, instead of the remote cover.
        if (isPendingUpload(entity.getBlog())) {
            ivVideoPlay.setVisibility(View.GONE);
            SkeletonDI.getInstance().imageManager().load(Integer.valueOf(R.drawable.renvilin_dy_upload_video_audit), ivVideoCover, imageRequestOption);
            tvVideoPlayTime.setVisibility(View.GONE);
        } else {
            ivVideoPlay.setVisibility(View.VISIBLE);
            tvVideoPlayTime.setVisibility(View.VISIBLE);
            SkeletonDI.getInstance().imageManager().load(cardInfo.getPic800fix(), ivVideoCover, imageRequestOption);
        }

        // The play count increment below calls notifyItemChanged(position) with the position from
        // bind time, so that index must still point at this item when the tap happens.
        holder.getView(R.id.view_video_body).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (isBlogHidden(entity.getBlog()) && !isPublishing(entity.getBlog())) {
                    showUnderReview();
                } else if (!isPublishing(entity.getBlog())) {
                    // Asks the voice-room module to close any open room before the player starts,
                    // passing the message to show.
                    SkeletonDI.getInstance().voiceRoomModule().checkCloseVoiceRoom("观看视频需先关闭语音房间");
                    Intent it = com.privetix.videodetail.view.activity.DynamicPlayerActivity.createIntentWithEntity(mContext, entity);
                    mContext.startActivity(it);

                    //修改详情页返回时的播放次数
                    cardInfo.setClick(cardInfo.getClick() + 1);
                    notifyItemChanged(position);
                }
            }
        });

        ImageView imgVideoPlayCount = (ImageView) holder.getView(R.id.img_play_count_icon);
        TextView tvVideoPlayCount = (TextView) holder.getView(R.id.tv_video_play_count);
        // The count text is formatted with the same 10000.0 and 1 arguments used for like and
        // comment counts.
        tvVideoPlayCount.setText(NumberFormatter.formatCount(cardInfo.getClick(), 10000.0, 1));

        if (cardInfo.getClick() == 0) {
            tvVideoPlayCount.setVisibility(View.GONE);
            imgVideoPlayCount.setVisibility(View.GONE);
        } else {
            tvVideoPlayCount.setVisibility(View.GONE);
            imgVideoPlayCount.setVisibility(View.GONE);
        }

        // Card duration in seconds is shown as minutes:seconds by formatDuration.
        tvVideoPlayTime.setText(formatDuration(cardInfo.getTotalTime()));
    }

    /**
     * Empty hook, called first by every content binder. Header data is not bound in this class.
     */
    private void bindHeader(int position, ViewHolder holder, DynamicEntity entity) {
    }

    /**
     * Shows the given text in the expandable content view, or hides the view when the text is null
     * or empty. In both cases it installs the tap handler that routes to the toasts.
     */
    protected void bindDescription(ViewHolder holder, DynamicEntity entity, CharSequence sbContent) {
        SpreadTextView tvTextVideoCardIntro = (SpreadTextView) holder.getView(R.id.tv_dy_content);

        // TextUtils.isEmpty treats null and a zero-length sequence the same, so callers can pass
        // null when the source entity is missing.
        if (TextUtils.isEmpty(sbContent)) {
            tvTextVideoCardIntro.setVisibility(View.GONE);
        } else {
            tvTextVideoCardIntro.setVisibility(View.VISIBLE);
            // Resets the spread state to false before new text is set, so a recycled view does not
            // carry over the expansion of its previous item.
            tvTextVideoCardIntro.setSpread(false);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sbContent);
            TextViewUtils.setText(tvTextVideoCardIntro, stringBuilder);
            tvTextVideoCardIntro.setMovementMethod(SpanMovementMethod.getInstance());
        }

        // Installed even when the view is hidden, so a recycled view that becomes visible again
        // always has a current listener.
        tvTextVideoCardIntro.setOnClickListener(v -> {
            if (isBlogHidden(entity.getBlog()) && !isPublishing(entity.getBlog())) {
                showUnderReview();
            } else if (!isPublishing(entity.getBlog())) {
                showNotSupported(entity);
            }
        });
    }

    /**
     * Binds time, comments and likes for one post. The comment row either opens the composer for
     * an uncommented post or opens the player screen. Like changes are applied locally or sent to
     * the like manager, and every control is dimmed and disabled while the blog is hidden.
     * Requires a non-null blog.
     */
    protected void bindActionBar(int position, ViewHolder holder, DynamicEntity entity, ViewGroup parent) {
        DynamicInfo blog = entity.getBlog();
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvAudit = (TextView) holder.getView(R.id.tv_audit);

        RelativeLayout rlPraise = (RelativeLayout) holder.getView(R.id.rl_praise);
        ScaleLikeButton zanBtn = (ScaleLikeButton) holder.getView(R.id.imgbt_praise);
        TextView tvPraise = (TextView) holder.getView(R.id.tv_praise);

        LinearLayout llComment = (LinearLayout) holder.getView(R.id.ll_comment);
        ImageView imgComment = (ImageView) holder.getView(R.id.iv_comment);
        TextView tvComment = (TextView) holder.getView(R.id.tv_comment);

        View view = holder.getView(R.id.view_standard_handler);

        // The create time is treated as seconds, matching the like entries below, which store
        // currentTimeMillis / 1000.
        tvTime.setText(DateUtils2.formatRelativeTimeFromSeconds(blog.getCreateTime()));

        // Both the big and the small parent of the like button are set to the card root passed in
        // by the caller.
        zanBtn.setBigParent(parent);
        zanBtn.setSmallParent(parent);
        // Setting any click listener makes the handler bar clickable. Taps on its empty space are
        // consumed here rather than falling through to the card root's listener.
        view.setOnClickListener((v -> {
        }));

        // A zero count shows the fixed label instead of a number. Any other count goes through
        // NumberFormatter.
        if (blog.getCommentNum() == 0) {
            tvComment.setText("评论");
        } else {
            tvComment.setText(NumberFormatter.formatCount(blog.getCommentNum(), 10000.0, 1));
        }

        // Tapping the like count acts like tapping the button itself. It is ignored for hidden
        // blogs, and the button's interceptor still applies.
        tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBlogHidden(blog))
                    zanBtn.performClick();
            }
        });

        // The comment row does nothing for hidden blogs. With no composer, or with an existing
        // comment count, it opens the player screen instead of the composer.
        llComment.setOnClickListener(v -> {
            if (!isBlogHidden(blog)) {
                // The inline composer is offered only when the post has no comments yet (count ≤
                // 0). A post with even one comment always leaves for the player screen.
                if (commentComposer != null && blog.getCommentNum() <= 0) {
                    commentComposer.setHint2("说点什么呢...");
                    // When the adapter has a header, the keyboard offset is the main tab item
                    // height from resources; otherwise it is 0.
                    commentComposer.showKeyboardWithOffset(hasHeader ? (int) mContext.getResources().getDimension(R.dimen.main_tab_normal_item_height) : 0);
                    commentComposer.setDraftText("");
                    commentComposer.bindComment(blog.getDid(), null, false, new CommentCallback2() {
                        @Override
                        public void onSuccess(CommentReplysEntity bean) {
                            ToastUtils.showShortToast((Context) mContext, (CharSequence) "评论成功");
                            commentComposer.setDraftText("");
                            commentComposer.hide();

                            // Inserts the new comment locally so it appears without a reload. Any
                            // exception from the response shape, such as a null comment or user,
                            // is caught and logged, and the toast and hide have already run by
                            // then.
                            try {
                                TopCommentEntity fackTopComment = new TopCommentEntity();
                                // The local entry gets an empty comment id. The reply handler in
                                // bindLikeReplys requires a non-empty id, so this entry cannot be
                                // replied to until real data replaces it.
                                fackTopComment.setCommentId("");
                                fackTopComment.setComment(bean.getComment().getCommentBlog().getComment());
                                fackTopComment.setNickname(bean.getComment().getUserList().nickname);
                                fackTopComment.setBid(bean.getComment().getUserList().bid);

                                // Creates the top-comment list when it is missing, so the add at
                                // index 0 always has a list to insert into. The count goes up by
                                // one, and the full notify also redraws the reply section.
                                if (blog.getTopComment() == null) {
                                    blog.setTopComment(new java.util.ArrayList<>());
                                }
                                blog.getTopComment().add(0, fackTopComment);
                                blog.setCommentNum(blog.getCommentNum() + 1);
                                BaseDynamicAdapter.this.notifyDataSetChanged();
                            } catch (Exception e) {
                                Logger2.debug("jdoe", "RenviLinBaseDynamicAdapter.onSuccess add fackComment catch");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int errno, String errmsg) {
                        }
                    });
                } else {
                    // Shown when comments already exist or no composer is set; it opens the player
                    // screen for this post's did.
                    mContext.startActivity(SkeletonDI.getInstance().getMediaModule().createVideoPlayIntent(mContext, blog.getDid()));
                }
            }
        });

        // The interceptor blocks the like button for hidden blogs and, when the blog is visible,
        // for a logged-out user. Blocking comes before any check-state change.
        zanBtn.setInterceptor(() -> {
            boolean state = false;
            state = isBlogHidden(blog);
            if (!state) {
                state = !SkeletonDI.getInstance().accountManager().isLogined();
            }
            return state;
        });

        // Handles every check-state change. localChange selects an immediate local update of count
        // and flag. Otherwise a like or unlike request is sent, and its success rewrites the
        // displayed likers.
        zanBtn.setOnCheckStateChangeListener((v, checked, localChange) -> {
            if (!isBlogHidden(blog)) {
                // Set before either branch. Only the request callbacks set it back to false, so
                // after a local toggle it stays true until a later request completes.
                likeInProgress = true;

                // localChange comes from the button. When true, toggleLike adjusts isLike and the
                // count without touching the network.
                if (localChange) {
                    toggleLike(blog,entity.getUserInfo(), zanBtn, tvPraise, rlPraise);
                } else {
                    // checked picks the call: true sends a like and false an unlike for this did.
                    // On failure the flag is cleared and nothing else changes.
                    requestLike(checked, blog.getDid(), new LikeCallback2() {
                        @Override
                        public void onSuccess() {
                            likeInProgress = false;
                            if (entity.getBlogLikeDisplayList() == null) {
                                entity.setBlogLikeDisplayList(new ArrayList<>());
                            }
                            // Removes the current user's first entry by bid before deciding
                            // whether to add one back, so a repeated like never shows the user
                            // twice.
                            for (BlogLikeDisplayItemBean likeInfo : entity.getBlogLikeDisplayList()) {
                                if (likeInfo.bid.equals(SkeletonDI.getInstance().accountManager().getBid())) {
                                    entity.getBlogLikeDisplayList().remove(likeInfo);
                                    break;
                                }
                            }

                            // After an unlike the user's entry is already gone. After a like a
                            // fresh entry goes to the front, with the nickname and portrait taken
                            // from the logged-in account.
                            if (checked) {
                                BlogLikeDisplayItemBean likeInfo = new BlogLikeDisplayItemBean();
                                likeInfo.bid = SkeletonDI.getInstance().accountManager().getBid();
                                likeInfo.did = blog.getDid();
                                // Seconds as a decimal string; for example 1700000000123 ms gives
                                // "1700000000".
                                likeInfo.createTime = System.currentTimeMillis() / 1000 + "";
                                likeInfo.nickname = SkeletonDI.getInstance().accountManager().getUserInfo().nickname;
                                likeInfo.pic = SkeletonDI.getInstance().accountManager().getUserInfo().getPortraitUrl(2);
                                entity.getBlogLikeDisplayList().add(0, likeInfo);
                            }

                            // Rebinds only this row, using the bind-time position, so the
                            // likes/replies block picks up the new display list.
                            BaseDynamicAdapter.this.notifyItemChanged(position);
                        }

                        @Override
                        public void onFailure(int errno, String errmsg) {
                            likeInProgress = false;
                        }
                    });
                }
            }
        });

        // For hidden blogs the audit label takes the place of the time. The two views are always
        // set to opposite visibility.
        if (isBlogHidden(blog)) {
            tvAudit.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
        } else {
            tvAudit.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
        }

        // Hidden blogs fade and disable the praise and comment controls; visible blogs restore
        // them. This must run on every bind, because a recycled view may carry the other state.
        if (isBlogHidden(blog)) {
            tvPraise.setTextColor(Color.parseColor("#4daaaaaa"));
            tvComment.setTextColor(Color.parseColor("#4daaaaaa"));
            tvComment.setEnabled(false);
            zanBtn.setEnabled(false);
            zanBtn.setClickable(false);
            // The hex alpha 4d is 77, and 77 / 255 = 0.3019608, so the faded icons match the faded
            // text colour exactly.
            zanBtn.setAlpha(0.3019608f);
            imgComment.setAlpha(0.3019608f);
            rlPraise.setEnabled(false);
        } else {
            tvPraise.setTextColor(Color.parseColor("#aaaaaa"));
            tvComment.setTextColor(Color.parseColor("#aaaaaa"));
            tvComment.setEnabled(true);
            zanBtn.setEnabled(true);
            zanBtn.setClickable(true);
            zanBtn.setAlpha(1f);
            imgComment.setAlpha(1f);
            rlPraise.setEnabled(true);
        }

        // Sets the check state from isLike (1 means liked), then refreshes the count text.
        zanBtn.setChecked(blog.isLike() == 1);
        updateLikeCount(blog, zanBtn, tvPraise, rlPraise);
    }

    /**
     * Writes the like count text, using the fixed label for zero. It also re-enables the like area
     * unconditionally, so after the hidden-state branch a hidden card's like area ends up enabled.
     */
    private void updateLikeCount(DynamicInfo blog, ScaleLikeButton zanBtn, TextView tvPraise, View rlLike) {
        if (blog.getLikeNum() == 0) {
            tvPraise.setText("赞");
        } else {
            tvPraise.setText(NumberFormatter.formatCount(blog.getLikeNum(), 10000.0, 1));
        }

        rlLike.setEnabled(true);
    }

    /**
     * Flips the local like flag and adjusts the count by one, then refreshes the text.
     */
    private void toggleLike(DynamicInfo blog,BaseUserInfo userinfo, ScaleLikeButton zanBtn, TextView tvPraise, View rlLike) {
        if (blog.isLike() == 0) {
            blog.setLike(1);
            blog.setLikeNum(blog.getLikeNum() + 1);

        } else {
            blog.setLike(0);
            // The count never drops below zero; for example a stored count of 0 with isLike 1
            // stays 0 after an unlike, while 5 becomes 4.
            if (blog.getLikeNum() > 0) {
                blog.setLikeNum(blog.getLikeNum() - 1);
            }
        }
        updateLikeCount(blog, zanBtn, tvPraise, rlLike);
    }

    /**
     * Only chooses between the like manager's like and unlike calls. The callback receives the
     * result.
     */
    private void requestLike(boolean like, String did, LikeCallback2 callback) {
        if (like) {
            SkeletonDI.getInstance().getLikeManager().likeBlog(mContext, did, callback);
        } else {
            SkeletonDI.getInstance().getLikeManager().unlikeBlog(mContext, did, callback);
        }
    }

    /**
     * The entity argument is not used; every caller gets the same toast.
     */
    private void showNotSupported(DynamicEntity entity) {
        SkeletonDI.getInstance().toastManager().show("当前不支持观看，请下载猎游APP");
    }

    /**
     * Theme-service card, matched when the entity is not hidden and the blog type is typeTheme. It
     * is bound through bindPlaceholder.
     */
    public class ThemePicDelegate implements ItemViewDelegate<DynamicEntity> {

        protected ThemePicDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.renvilin_dy_item_theme_pic;
        }

        @Override
        public boolean isForViewType(DynamicEntity entity, int position) {
            boolean hidden = true;
            hidden = isEntityHidden(entity);
            // Calls getBlog() without a null check, so it expects every entity to have a blog.
            return !hidden && entity.getBlog().getBlogType() == typeTheme;
        }

        /**
         * Content first, then the placeholder hook, footer, extras, label, and finally
         * likes/replies. In this delegate bindExtra runs before bindLabel.
         */
        @Override
        public void convert(ViewHolder holder, DynamicEntity entity, int position) throws ParseException {
            bindPlaceholder(holder, entity, position);
            shouldShowPlaceholder(entity, holder, position);
            bindFooter(position, entity.getBlog(), holder);
            bindExtra(position, entity.getBlog(), holder);
            bindLabel(holder, entity);
            bindLikeReplys(position, entity, holder);
        }
    }

    /**
     * Empty hook, called by every standard and theme delegate after the content bind.
     */
    protected void bindFooter(int position, DynamicInfo blog, ViewHolder baseViewHolder) {
    }

    /**
     * Empty hook, called by every standard and theme delegate.
     */
    protected void bindExtra(int position, DynamicInfo blog, ViewHolder baseViewHolder) {

    }

    /**
     * Picture-collection card, matched when the entity is not hidden and the blog type is typePic.
     */
    public class StandardPicDelegate implements ItemViewDelegate<DynamicEntity> {

        protected StandardPicDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.renvilin_dy_item_standard_pic;
        }

        @Override
        public boolean isForViewType(DynamicEntity entity, int position) {
            boolean hidden = true;
            hidden = isEntityHidden(entity);
            return !hidden && entity.getBlog().getBlogType() == typePic;
        }

        @Override
        public void convert(ViewHolder holder, DynamicEntity entity, int position) throws ParseException {
            bindPicContent(holder, entity, position, false);
            shouldShowPlaceholder(entity, holder, position);
            bindFooter(position, entity.getBlog(), holder);
            bindLabel(holder, entity);
            bindExtra(position, entity.getBlog(), holder);
            bindLikeReplys(position, entity, holder);
        }
    }

    /**
     * Voice card, matched when the entity is not hidden and the blog type is typeVoice.
     */
    class StandardVoiceDelegate implements ItemViewDelegate<DynamicEntity> {

        private StandardVoiceDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.renvilin_dy_item_standard_voice;
        }

        @Override
        public boolean isForViewType(DynamicEntity entity, int position) {
            boolean hidden = true;
            hidden = isEntityHidden(entity);
            return !hidden && entity.getBlog().getBlogType() == typeVoice;
        }

        @Override
        public void convert(ViewHolder holder, DynamicEntity entity, int position) throws ParseException {
            bindVoiceContent(holder, entity, position, false);
            shouldShowPlaceholder(entity, holder, position);
            bindFooter(position, entity.getBlog(), holder);
            bindLabel(holder, entity);
            bindExtra(position, entity.getBlog(), holder);
            bindLikeReplys(position, entity, holder);
        }
    }

    /**
     * Video card, matched when the entity is not hidden and the blog type is typeVideo.
     */
    class StandardVideoDelegate implements ItemViewDelegate<DynamicEntity> {

        private StandardVideoDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.renvilin_dy_item_standard_video;
        }

        @Override
        public boolean isForViewType(DynamicEntity entity, int position) {
            // The only delegate that checks for a null blog before reading the type; the others
            // call getBlog() directly.
            return entity.getBlog() != null && !isEntityHidden(entity) && entity.getBlog().getBlogType() == typeVideo;
        }

        @Override
        public void convert(ViewHolder holder, DynamicEntity entity, int position) throws ParseException {
            bindVideoContent(holder, entity, position, false);
            bindLabel(holder, entity);
            shouldShowPlaceholder(entity, holder, position);
            bindFooter(position, entity.getBlog(), holder);
            bindExtra(position, entity.getBlog(), holder);
            bindLikeReplys(position, entity, holder);
        }
    }

    /**
     * Text card, matched when the entity is not hidden and the blog type is typeText.
     */
    class StandardTextDelegate implements ItemViewDelegate<DynamicEntity> {

        private StandardTextDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.renvilin_dy_item_standard_text;
        }

        @Override
        public boolean isForViewType(DynamicEntity entity, int position) {
            boolean hidden = true;
            hidden = isEntityHidden(entity);
            return !hidden && entity.getBlog().getBlogType() == typeText;
        }

        @Override
        public void convert(ViewHolder holder, DynamicEntity entity, int position) throws ParseException {
            bindTextContent(holder, entity, position, false);
            shouldShowPlaceholder(entity, holder, position);
            bindLabel(holder, entity);
            bindFooter(position, entity.getBlog(), holder);
            bindExtra(position, entity.getBlog(), holder);
            bindLikeReplys(position, entity, holder);
        }
    }

    /**
     * Fallback card for a blog whose type is not one of the five known codes. Its text ends in a
     * link that starts the update check.
     */
    class NotSupportDelegate implements ItemViewDelegate<DynamicEntity> {

        private NotSupportDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.renvilin_dy_item_not_support;
        }

        @Override
        public boolean isForViewType(DynamicEntity entity, int position) {
            // isSupportedType returns true for a type outside the five known codes, so this
            // delegate matches only unrecognised types.
            return isSupportedType(entity.getBlog()) && !isEntityHidden(entity);
        }

        @Override
        public void convert(ViewHolder holder, DynamicEntity entity, int position) throws ParseException {
            // Wraps the text already in the layout. The span covers its last two characters, so
            // for a 20-character text the indices are 18 to 20.
            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            SpannableStringBuilder sb = new SpannableStringBuilder(tvContent.getText());
            // Tapping the span asks UpdateManager to check for an update, using the tapped
            // widget's context.
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UpdateManager.getInstance().checkUpdate(widget.getContext());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4A90E2"));
                    ds.setUnderlineText(false);
                }
            }, sb.length() - 2, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvContent.setText(sb);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Card for a blog with status -2. It offers one button that reports the blog's did and bind
     * position to actionListener.
     */
    class DeletedDelegate implements ItemViewDelegate<DynamicEntity> {

        private DeletedDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.renvilin_dy_item_deleted;
        }

        @Override
        public boolean isForViewType(DynamicEntity entity, int position) {
            // Reads getStatus() without a null check on the blog.
            return entity.getBlog().getStatus() == -2;
        }

        @Override
        public void convert(ViewHolder holder, DynamicEntity entity, int position) throws ParseException {
            TextView tvDelete = (TextView) holder.getView(R.id.tv_dynamic_delete);
            // The button label depends on isCollectMode(), which returns true in this class.
            tvDelete.setText(isCollectMode() ? "取消收藏" : "取消赞");
            // Without an action listener the tap is ignored.
            tvDelete.setOnClickListener((View v) -> {
                if (actionListener != null) {
                    actionListener.onAction(entity.getBlog().getDid(), position);
                }
            });
        }
    }

    /**
     * Sets up the inner grid. It uses 2 columns for 2 or 4 images and 3 otherwise. It reuses the
     * grid's existing adapter by swapping in the new image list, and creates one only on first
     * bind.
     */
    private void bindPicList(BaseDynamicEntity entity, DynamicInfo blog,BaseUserInfo userinfo,DynamicPicEntity picEntity, RecyclerView rcPicList) {
        RecyclerView.Adapter adapter = rcPicList.getAdapter();
        int columns = 3;
        // For 2 or 4 images the grid's width is set to wrap content, so two columns of fixed-size
        // cells do not stretch across the row.
        if (picEntity.getImageList().size() == 4 || picEntity.getImageList().size() == 2) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rcPicList.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rcPicList.setLayoutParams(lp);
            columns = 2;
        }
        rcPicList.setLayoutManager(new GridLayoutManager(mContext, columns));
        // The adapter is created only once per grid view. Later binds go through setDatas, so the
        // closure below keeps the entity from the first bind, while the preview target comes from
        // the grid tag.
        if (adapter == null) {
            rcPicList.setAdapter(new BaseRecyclerAdapter<ImageEntity>(mContext, R.layout.dy_item_pic_dynamic, picEntity.getImageList()) {
                @Override
                protected void convert(ViewHolder holder, ImageEntity item, int position) {
                    FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.frame_pic_root);
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) frameLayout.getLayoutParams();
                    // Each cell is a square, one third of the screen width after subtracting 126
                    // dp. For example, if 126 dp is 378 px on a 1080 px screen, each cell is (1080
                    // − 378) / 3 = 234 px.
                    int screenWidth = ((WindowManager) SkeletonDI.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                    lp.width = lp.height = (screenWidth - DensityUtils.dip2px(mContext, 42 * 3)) / 3;
                    frameLayout.setLayoutParams(lp);

                    ImageView imgPic = (ImageView) holder.getView(R.id.image_pic_item);
                    ImageView imgGif = (ImageView) holder.getView(R.id.dy_pic_item_gif_tag);
                    // Image type 3 shows the gif tag view; every other type hides it, so recycled
                    // cells never keep a stale tag.
                    if (item.getType() == 3) {
                        imgGif.setVisibility(View.VISIBLE);
                    } else {
                        imgGif.setVisibility(View.GONE);
                    }
                    SkeletonDI.getInstance().imageManager().display(item.getThumbnailSrc(), imgPic,
                            DisplayOptions2.roundedOptions(5).setAnimationEnabled(false));
                    imgPic.setOnClickListener((View v) -> {
                        if (isBlogHidden(entity.getBlog())){
                            showUnderReview();
                        } else {
                            // Opens the preview at the tapped cell's position, using the entity
                            // currently stored in the grid's tag.
                            Intent intent = SkeletonDI.getInstance().mediaModule().createDynamicPreviewIntent(mContext, (BaseDynamicEntity) rcPicList.getTag(), position);
                            mContext.startActivity(intent);
                        }
                    });

                }
            });
        } else {
            ((BaseRecyclerAdapter) adapter).setDatas(picEntity.getImageList());
            // Refreshes the reused adapter after its data has been replaced with this post's image
            // list.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the listener that onItemDeleted notifies before it removes the upload records.
     */
    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Receives the database id of the local item being deleted.
     */
    public interface DeleteListener {

        void onDelete(long bid);
    }

    /**
     * Formats seconds as minutes:seconds, each at least two digits. For example 125 gives "02:05"
     * and 3725 gives "62:05", since minutes are not capped at 59. Any formatting exception leaves
     * the "00:00" default.
     */
    public String formatDuration(long time) {
        String timeStr = "00:00";

        try {
            // Integer division and remainder split the seconds; both parts go through
            // MessageFormat's two-digit number pattern.
            timeStr = MessageFormat.format("{0,number,00}:{1,number,00}", time / 60, time % 60);
        } catch (Exception e) {
        }

        return timeStr;
    }

    /**
     * Reads RecyclerView's private decoration list through reflection on the view's runtime class.
     * Any non-empty list counts as decorated. When the field is missing or access fails, the trace
     * is printed and the method returns false.
     */
    private boolean hasItemDecoration(RecyclerView rcPicList) {
        boolean hasDecoration = false;
        try {
            Field fmItemDecorations = rcPicList.getClass().getDeclaredField("mItemDecorations");
            fmItemDecorations.setAccessible(true);
            ArrayList itemDecorations = (ArrayList) fmItemDecorations.get(rcPicList);
            if (itemDecorations != null && itemDecorations.size() > 0) {
                hasDecoration = true;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return hasDecoration;
    }

    /**
     * Shows the likes/replies block only when the post has top comments or displayed likers, and
     * hides it otherwise. It then fills the reply list with clickable nicknames and tap-to-reply
     * handling. A new inner adapter is created on every bind.
     */
    protected void bindLikeReplys(int position, DynamicEntity dy, ViewHolder holder) {

        // The blog must be non-null for either condition to count. With a null blog the block is
        // hidden even if likers exist.
        if (dy.getBlog() != null && (dy.getBlog().getTopComment() != null && dy.getBlog().getTopComment().size() != 0
                || (dy.getBlogLikeDisplayList() != null && dy.getBlogLikeDisplayList().size() != 0))) {
                holder.getView(R.id.view_standard_like_replys).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.view_standard_like_replys).setVisibility(View.GONE);
            return;
        }

        RecyclerView rcyReplyList = (RecyclerView) holder.getView(R.id.rcy_replys_list);
        rcyReplyList.setFocusable(false);

        //评论
        if (dy.getBlog().getTopComment() != null && dy.getBlog().getTopComment().size() > 0) {
            rcyReplyList.setVisibility(View.VISIBLE);
            rcyReplyList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            String did = dy.getBlog().getDid();
            int blogType = dy.getBlog().getBlogType();
            // The inner adapter gets the blog's top-comment list as its data. did and blogType are
            // captured above so the reply callback does not have to read them from the blog again.
            rcyReplyList.setAdapter(new BaseRecyclerAdapter<TopCommentEntity>(mContext, R.layout.dy_item_reply_dynamic, dy.getBlog().getTopComment()) {
                @Override
                protected void convert(ViewHolder holder, TopCommentEntity item, int position) {
                    TextView tvReplyContent = (TextView) holder.getView(R.id.tv_reply_content);
                    // Without a reply target the text is the nickname, a separator and the
                    // comment, and only the nickname is clickable.
                    if (TextUtils.isEmpty(item.getToNickname())) {
                        SpannableString spannableString = new SpannableString(item.getNickname() + "：" + " " + item.getComment());
                        // Tapping the nickname calls openWithSource, which starts the player
                        // screen using only the did, and then starts the intent the navigator
                        // builds from the commenter's bid.
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                openWithSource(dy.getBlog().getDid(), item.getBid());
                                mContext.startActivity(SkeletonDI.getInstance().navigator().buildIntentByPair(mContext, item.getBid(), ""));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#333333"));
                                ds.setUnderlineText(false);
                            }
                        }, 0, item.getNickname().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        tvReplyContent.setText(spannableString);
                    } else {
                        // The text between the two names is 4 characters long, so the target name
                        // starts at nickname length + 4. For nickname "Ann" and target "Bo", the
                        // first span is 0 to 3 and the second is 7 to 9.
                        SpannableString spannableString = new SpannableString(item.getNickname() + " 回复 " + item.getToNickname()
                                + ": " + item.getComment());
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                openWithSource(dy.getBlog().getDid(),item.getToBid());
                                mContext.startActivity(SkeletonDI.getInstance().navigator().buildIntentByPair(mContext, item.getBid(), ""));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#333333"));
                                ds.setUnderlineText(false);
                            }
                        }, 0, item.getNickname().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        // The second span opens the intent built from the reply target's bid. The
                        // first span uses the commenter's bid for the same kind of intent.
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                openWithSource(dy.getBlog().getDid(),item.getToBid());
                                mContext.startActivity(SkeletonDI.getInstance().navigator().buildIntentByPair(mContext, item.getToBid(), ""));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#333333"));
                                ds.setUnderlineText(false);
                            }
                        }, item.getNickname().length() + 4, item.getNickname().length() + 4 + item.getToNickname().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        tvReplyContent.setText(spannableString);
                    }

                    tvReplyContent.setMovementMethod(SpanMovementMethod.getInstance());
                    // Tapping a reply opens the composer addressed to that commenter, but only
                    // when a composer is set and the comment has a real id. Locally inserted
                    // comments have an empty id and are skipped.
                    tvReplyContent.setOnClickListener((v -> {
                        if (commentComposer != null && !TextUtils.isEmpty(item.getCommentId())) {
                            commentComposer.setHint2("回复 " + item.getNickname());
                            commentComposer.showKeyboardWithOffset(hasHeader ? (int) mContext.getResources().getDimension(R.dimen.main_tab_normal_item_height) : 0);
                            commentComposer.setDraftText("");
                            commentComposer.bindReply(did, item.getCommentId(), false, blogType + "", null, new ArrayList<>(), new CommentCallback2() {
                                @Override
                                public void onSuccess(CommentReplysEntity bean) {
                                    ToastUtils.showShortToast((Context) mContext, (CharSequence) "评论成功");
                                    commentComposer.setDraftText("");
                                    commentComposer.hide();

                                    try {
                                        // Builds a local entry from the response, taking the reply
                                        // target from the response's first reply entry. A missing
                                        // or malformed reply throws and is caught, so no local
                                        // entry is added.
                                        TopCommentEntity fackTopComment = new TopCommentEntity();
                                        fackTopComment.setCommentId("");
                                        fackTopComment.setComment(bean.getComment().getCommentBlog().getComment());
                                        fackTopComment.setNickname(bean.getComment().getUserList().nickname);
                                        fackTopComment.setBid(bean.getComment().getUserList().bid);
                                        fackTopComment.setToNickname(((CommentEntity) bean.getReply().get(0)).getUserList().nickname);
                                        fackTopComment.setToBid(((CommentEntity) bean.getReply().get(0)).getUserList().bid);

                                        // Inserts into the inner adapter's data and bumps the
                                        // blog's comment count. It then notifies both the inner
                                        // list and the outer adapter, so the counter in the action
                                        // bar redraws as well.
                                        getDatas().add(0, fackTopComment);
                                        dy.getBlog().setCommentNum(dy.getBlog().getCommentNum() + 1);
                                        notifyDataSetChanged();
                                        BaseDynamicAdapter.this.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int errno, String errmsg) {

                                }
                            });
                        }
                    }));
                }
            });
        } else {
            rcyReplyList.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a tap on a local post. For upload status 4 it checks that the local media still
     * exists before offering resend; otherwise it offers only deletion. Any other status shows a
     * toast. The media argument that matches the blog type must be non-null.
     */
    protected void handleContentClick(DynamicInfo bean, BaseCardInfo cardInfo, DynamicVoiceEntity voiceEntity, DynamicPicEntity dynamicPicEntity) {
        long dbId = bean.getDbId();

        // Video checks the 480 play-URL file, voice checks its source file, and pictures require
        // every image file. Text has no file and always gets the resend dialog.
        if (bean.getUploadStatu() == 4) {
            if (bean.getBlogType() == typeVideo) {
                if (FileUtils3.exists(cardInfo.getPlayUrl480())) {
                    showResendDialog(dbId);
                } else {
                    showDeletedDialog(dbId, "视频");
                }
            } else if (bean.getBlogType() == typeVoice) {
                if (FileUtils3.exists(voiceEntity.getSrc())) {
                    showResendDialog(dbId);
                } else {
                    showDeletedDialog(dbId, "语音");
                }
            } else if (bean.getBlogType() == typePic) {
                // An empty or null image list opens no dialog at all. One missing file is enough
                // for the deletion dialog.
                if (dynamicPicEntity.getImageList() != null && dynamicPicEntity.getImageList().size() > 0) {
                    boolean allImageExist = true;
                    for (ImageEntity pic : dynamicPicEntity.getImageList()) {
                        if (!FileUtils3.exists(pic.getSrc())) {
                            allImageExist = false;
                            break;
                        }
                    }

                    if (allImageExist) {
                        showResendDialog(dbId);
                    } else {
                        showDeletedDialog(dbId, "图片");
                    }
                }
            } else if (bean.getBlogType() == typeText) {
                showResendDialog(dbId);
            }
        } else {
            // With isPublishing returning false here, every status other than 4 ends in the second
            // toast, which has the same text as showUnderReview.
            if (bean.getBlogType() == typeVideo && bean.getUploadStatu() != 4 && bean.getUploadStatu() != 5
                    && isPublishing(bean)) {
                SkeletonDI.getInstance().toastManager().show("动态正在发布");

            } else {
                SkeletonDI.getInstance().toastManager().show("动态正在审核，请耐心等待");
            }
        }
    }

    /**
     * The single toast for every tap on a hidden blog. Call sites gate it with isBlogHidden.
     */
    private void showUnderReview() {
        SkeletonDI.getInstance().toastManager().show("动态正在审核，请耐心等待");
    }

    /**
     * Called by every standard and theme delegate. The return value is ignored, and this class
     * always returns false.
     */
    protected boolean shouldShowPlaceholder(DynamicEntity dy, ViewHolder holder, int position) {
        return false;
    }

    /**
     * Always false here, so the under-review toasts, the faded styling and the audit label appear
     * only when a subclass overrides this.
     */
    protected boolean isBlogHidden(DynamicInfo blog) {
        return false;
    }

    /**
     * True only for status 0 with an upload status other than 4. bindVideoCard then shows the
     * audit image instead of the cover.
     */
    protected boolean isPendingUpload(DynamicInfo blog) {
        return blog.getStatus() == 0
                && blog.getUploadStatu() != 4;
    }

    /**
     * Always false here, so the upload body in bindVideoContent and the publishing toast in
     * handleContentClick are reached only through an override.
     */
    protected boolean isPublishing(DynamicInfo blog) {
        return false;
    }

    /**
     * Offers two actions for a failed local post: the right button resumes the upload by database
     * id, and the left one deletes it through onItemDeleted.
     */
    private void showResendDialog(long dbId) {
        ConfirmDialogBuilder dialogInfo = new ConfirmDialogBuilder()
                .setContent("动态发送失败，是否重新发送?")
                .setLeftText("删除动态")
                .setRightText("重新发送");
        SkeletonDI.getInstance().dialogManager().showConfirmDialog(mContext, dialogInfo)
                .setRightClickListener((View v) -> {
                    SkeletonDI.getInstance().getUploadManager().resumeUpload(dbId);
                }).setLeftClickListener((View v) -> {
            onItemDeleted(dbId);
        });
    }

    /**
     * Confirmation with the caller's message. Only the right button acts, deleting the item; the
     * left button has no listener here.
     */
    protected void showCancelDialog(String msg, long dbId) {
        ConfirmDialogBuilder dialogInfo = new ConfirmDialogBuilder()
                .setContent(msg)
                .setLeftText("取消")
                .setRightText("确定");
        SkeletonDI.getInstance().dialogManager().showConfirmDialog(mContext, dialogInfo)
                .setRightClickListener((View v) -> {
                    onItemDeleted(dbId);
                });
    }

    /**
     * Single-button dialog saying the given media type no longer exists. Its only button deletes
     * the item.
     */
    protected void showDeletedDialog(long dbId, String type) {
        ConfirmDialogBuilder dialogInfo = new ConfirmDialogBuilder()
                .setContent(type + "已不存在")
                .setSingleText("删除动态");
        SkeletonDI.getInstance().dialogManager().showConfirmDialog(mContext, dialogInfo)
                .setNeutralListener((View v) -> {
                    onItemDeleted(dbId);
                });
    }

    /**
     * Notifies the delete listener first, then removes the upload task and record. This adapter's
     * own data list is not changed here.
     */
    protected void onItemDeleted(long dbId) {
        if (deleteListener != null) {
            deleteListener.onDelete(dbId);
        }

        removeItem(dbId);
    }

    /**
     * Removes the item from both the upload task manager and the upload manager, by database id.
     */
    protected void removeItem(long dbId) {
        SkeletonDI.getInstance().getUploadTaskManager().removeTask(dbId);
        SkeletonDI.getInstance().getUploadManager().removeUpload(dbId);
    }

    /**
     * Always false here, so every standard, theme and not-supported delegate matches on blog type
     * alone unless a subclass overrides this.
     */
    protected Boolean isEntityHidden(DynamicEntity dy) {
        return false;
    }

    /**
     * Despite its name, returns true when the type is none of the five known codes; for example
     * type 70 gives true and typePic gives false. NotSupportDelegate relies on this.
     */
    protected Boolean isSupportedType(DynamicInfo bean) {
        return bean.getBlogType() != typePic && bean.getBlogType() != typeText
                && bean.getBlogType() != typeVoice && bean.getBlogType() != typeVideo
                && bean.getBlogType() != typeTheme ? true : false;
    }

    /**
     * Calls loadHistory on the read-history store, then releases the shared voice player.
     * stopAudio and pauseAll use the same player afterwards.
     */
    public void release() {
        readRecordStore.loadHistory();
        audioPlayer.release();
    }

    /**
     * Stops the shared voice player. pauseAll simply forwards here.
     */
    public void stopAudio() {
        audioPlayer.stop();
    }

    /**
     * Only stops voice playback; no other media is paused.
     */
    public void pauseAll() {
        stopAudio();
    }

    /**
     * 角标
     */
    public void bindLabel(ViewHolder holder, DynamicEntity entity) {
        // Shows only the first label's picture; a null or empty label list hides the view, so
        // recycled cards do not keep an old label.
        ImageView imgLabel = (ImageView) holder.getView(R.id.iv_lable);
        List<LabelEntity> labels = entity.Label;
        if (labels != null && labels.size() > 0) {
            imgLabel.setVisibility(View.VISIBLE);
            SkeletonDI.getInstance().imageManager().displayImage(labels.get(0).labelPicUrl, imgLabel);
        } else {
            imgLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the player screen for the did. The bid argument is not used by this method.
     */
    public void openWithSource(String did, String topUserBid) {
        mContext.startActivity(SkeletonDI.getInstance().getMediaModule().createVideoPlayIntent(mContext, did));
    }

    /**
     * 绑定暑期嘉年华
     */
    private void bindCarnival(ViewHolder holder, DynamicEntity entity) {
        // Shows the link block with the entity's text and a tap that opens its URL when link data
        // exists; otherwise hides the whole block.
        if (entity.hunterBlogWordLink != null) {
            TextView carnivalText = (TextView) holder.getView(R.id.carnival_text);
            holder.getView(R.id.viewSummerCarnivalChild).setVisibility(View.VISIBLE);
            carnivalText.setOnClickListener(v -> {
                SkeletonDI.getInstance().navigator().openUrl(mContext, entity.hunterBlogWordLink.getTextContentUrl());
            });
            carnivalText.setText(entity.hunterBlogWordLink.getTextContent());
        } else {
            holder.getView(R.id.viewSummerCarnivalChild).setVisibility(View.GONE);
        }

    }
}
