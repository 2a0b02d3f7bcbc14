/*
 * Drives a comment input panel. It inflates an emoticon keyboard into the given parent, shows and
 * hides it with visibility notifications, and binds the send button to one of several submit
 * flows: a blog comment, a reply to a comment, a reply to an order evaluation, or free text such
 * as a job or tag. Each bind method replaces the send button's click listener, so only the most
 * recent binding is active. Comment and reply sends require a logged-in account and validate the
 * trimmed text by display length. On success they reset and hide the keyboard and may forward the
 * comment to the user's feed. Every Cancelable started here is kept in one list so cancelRequests
 * can stop them together.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privetix.aipaikeyboard.emotion.widget.FuncLayout;
import com.privetix.aipaikeyboard.emotion.widget.SoftKeyboardSizeWatchLayout;
import com.privetix.aipaikeyboard.keyboard.CommentEmoticonsKeyBoard;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateReply;
import com.privetix.skeleton.modules.userhehavior.entity.CommentReplysEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentEntity;
import com.privetix.skeleton.modules.userhehavior.entity.DyDetailCommentListItem;
import com.privetix.userbehavior.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CommentManager implements FuncLayout.OnFuncKeyBoardListener, CommentInputView {
    private Context context;
    private CommentEmoticonsKeyBoard keyboard;
    private ViewGroup parent;
    private KeyboardListener visibilityListener;
    private UserBehaviorImpl repository;
    private CommentReplyRepository bubbleHelper;
    /**
     * Holds every request handle started by this manager; it is created on first use and nothing
     * here removes entries.
     */
    private List<Cancelable> requests;
    /**
     * Emoticon grid dimensions from the three-argument constructor; both must be positive for
     * initKeyboard to use the sized adapter, otherwise the default adapter is used.
     */
    private int gridWidth;
    private int gridHeight;

    public CommentManager(ViewGroup viewGroup) {
        context = viewGroup.getContext();
        parent = viewGroup;
        initKeyboard();
        // Starts hidden; no KeyboardListener can be set yet, so nothing is notified here.
        hide();
        if (repository == null) {
            repository = new UserBehaviorImpl();
        }
    }

    /**
     * gridWidth and gridHeight are assigned before initKeyboard because that method reads them to
     * choose the emoticon adapter; calling it first would always pick the default one.
     */
    public CommentManager(ViewGroup viewGroup, int column, int inColumn) {
        context = viewGroup.getContext();
        parent = viewGroup;
        gridWidth = column;
        gridHeight = inColumn;
        initKeyboard();
        hide();
        if (repository == null) {
            repository = new UserBehaviorImpl();
        }
    }

    @Override
    public void hideKeyboard() {
        keyboard.closeSoftInput();
    }

    @Override
    public void setSendButtonText(String buttonText) {
        keyboard.setSendButtonText(buttonText);
    }

    @Override
    public void showKeyboard() {
        showKeyboardWithOffset(0);
    }

    /**
     * Makes the panel visible, notifying the listener only on a change from GONE, and sizes the
     * function area to the soft keyboard height minus reduceHeight. For example, a soft keyboard
     * height of 800 and a reduceHeight of 120 give a function view height of 680.
     */
    @Override
    public void showKeyboardWithOffset(final int reduceHeight) {
        if (keyboard.getVisibility() == View.GONE) {
            keyboard.setVisibility(View.VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onKeyboardShown();
            }
        }
        Logger2.info("kbdebug", "CommentManager.showKeyBoard commentKeyBoard.getSoftKeyboardHeight() : reduceHeight == " + keyboard.getSoftKeyboardHeight() + ":" + reduceHeight);
        keyboard.setFuncViewHeight(keyboard.getSoftKeyboardHeight() - reduceHeight);
        keyboard.setReduceHeight(reduceHeight);
        keyboard.showSoftInput();

    }

    @Override
    public void bindComment(String blogId, List<ForwardAppendEntity> forwardExtra, boolean supportForward, final CommentCallback2 callback) {
        // A top-level comment: selected is true, and no comment id, object type or fetched reply
        // list is involved.
        bindSend(true, blogId, null, supportForward, null, forwardExtra, callback);
    }

    @Override
    public void bindReply(String blogId, String commentID, boolean supportForward, String objectType, List<ForwardAppendEntity> data, List<ForwardAppendEntity> uploadList, CommentCallback2 callback) {
        // When uploadList is given it is used directly, and the entries of data are inserted into
        // that same list; otherwise a new list is filled asynchronously.
        List<ForwardAppendEntity> param = new ArrayList<>();
        if (uploadList != null) {
            param = uploadList;
        } else {
            param = loadForwardList(blogId, commentID, uploadList);
        }
        if (data != null) {
            // Inserting each entry at index i keeps data in its original order ahead of any
            // existing entries; for data [A, B] and list [X] the result is [A, B, X].
            for (int i = 0; i < data.size(); i++) {
                param.add(i, data.get(i));
            }
        }


        // param is never null here, which the reply branch of submit relies on when it calls
        // forwardExtra.size().
        bindSend(false, blogId, commentID, supportForward, objectType, param, callback);
    }

    /**
     * Only called with a null list, so it builds a new one, starts a comment-info request and
     * returns the list at once, still empty. The fetched replies are appended later, after the
     * entries bindReply inserts at the front. If the user sends before the request finishes, or
     * the request fails, the forward list lacks those replies.
     */
    private List<ForwardAppendEntity> loadForwardList(String blogId, String commentID, List<ForwardAppendEntity> forwardExtra) {
        if (forwardExtra == null) {
            forwardExtra = new ArrayList<>();
            // A final alias so the anonymous callback can append to the list handed back to the
            // caller.
            final List<ForwardAppendEntity> result = forwardExtra;
            Cancelable requester = new VideoDetailApi().getCommentInfo(blogId, commentID, new ResultCallback7() {

                @Override
                public void onSuccess(Object data) {
                    fillList((DyDetailCommentListItem) data);
                }

                @Override
                public void onFailure(int code, String msg) {

                }

                // Appends one entry per reply with that user's bid, nickname and comment text;
                // data.reply is read without a null check, so a non-null item must carry a reply
                // list.
                void fillList(DyDetailCommentListItem data) {
                    if (data != null) {
                        List<DyDetailCommentEntity> reply = data.reply;
                        for (int i = 0; i < reply.size(); i++) {
                            ForwardAppendEntity forwardAppendEntity = new ForwardAppendEntity();
                            DyDetailCommentEntity comment = reply.get(i);
                            forwardAppendEntity.setBid(comment.getUserList().bid);
                            forwardAppendEntity.setComment(comment.getCommentBlog().getComment());
                            forwardAppendEntity.setNickname(comment.getUserList().nickname);
                            result.add(forwardAppendEntity);
                        }
                    }
                }
            });
            addRequest(requester);
        }
        return forwardExtra;
    }

    @Override
    public void setHint2(String hint) {
        keyboard.getEditText().setHint(hint);
    }

    @Override
    public void setDraftText(String content) {
        // Moves the cursor to the end of the restored text; a null content or missing EditText
        // leaves the field untouched.
        if (keyboard.getEditText() != null && content != null) {
            keyboard.getEditText().setText(content);
            keyboard.getEditText().setSelection(content.length());
        }
    }

    @Override
    public String getInputText() {
        return keyboard.getEditText().getText().toString();
    }

    @Override
    public void hide() {
        int visibility = keyboard.getVisibility();
        // Only a VISIBLE panel is hidden and reported, so repeated calls notify the listener once.
        if (keyboard != null && visibility == View.VISIBLE) {
            keyboard.setVisibility(View.GONE);
            if (visibilityListener != null) {
                visibilityListener.onKeyboardHidden();
            }
        }
    }

    private void initKeyboard() {
        // With a non-null root, View.inflate attaches the layout to parent and returns parent, so
        // the lookup below searches the parent's hierarchy.
        View panel = View.inflate(context, R.layout.view_comment_keyboard, parent);

        keyboard = (CommentEmoticonsKeyBoard) panel.findViewById(R.id.comment_keyboard);
        TextViewUtils.initEmoticonsEditText(keyboard.getEditText());

        if (gridWidth > 0 && gridHeight > 0) {
            // The click listener inserts the chosen emoticon into the keyboard's own EditText.
            keyboard.setAdapter(TextViewUtils.createEmoticonAdapter(gridWidth, gridHeight, TextViewUtils.createEmoticonClickListener((EditText) keyboard.getEditText())));
        } else {
            keyboard.setAdapter(TextViewUtils.createEmoticonAdapter(TextViewUtils.createEmoticonClickListener((EditText) keyboard.getEditText())));
        }

        // Registering this object routes the keyboard's function-panel close to onFuncClose, which
        // hides the panel.
        keyboard.addOnFuncKeyBoardListener(this);
    }

    @Override
    public void setKeyboardSizeCallback(final KeyboardSizeCallback callback) {
        keyboard.addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            @Override
            public void onSoftPop(int keyboardHeight) {
                if (callback != null) {
                    // Passes the soft keyboard height together with the keyboard bar height to the
                    // callback.
                    callback.onKeyboardHeightChanged(keyboardHeight, keyboard.getKeyBoardBarHeight());
                }
            }

            @Override
            public void onSoftClose() {
                if (callback != null) {
                    callback.onKeyboardClosed();
                }

            }


        });
    }

    @Override
    public void showFaceView() {
        keyboard.getFaceSoftUpView();
    }

    @Override
    public void onFuncPop(int height) {

    }

    @Override
    public void onFuncClose() {
        // Unlike hide, notifies the listener and sets GONE whatever the current visibility, so a
        // close on an already hidden panel is still reported.
        if (visibilityListener != null) {
            visibilityListener.onKeyboardHidden();
        }
        keyboard.setVisibility(View.GONE);
    }

    @Override
    public void setKeyboardListener(KeyboardListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    private void bindSend(final boolean selected,
                          final String blogId, final String commentId, final boolean supportForward, final String objectType, final List<ForwardAppendEntity> forwardExtra, final CommentCallback2 callback) {
        // Replaces any earlier send listener, including ones set by bindEvaluateReply or
        // bindTextInput.
        keyboard.getSendBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users submit at once; otherwise a login flow starts, and the submit
                // runs when it reports success or completion.
                if (SkeletonDI.getInstance().accountManager().isLoggedIn()) {
                    submit(selected, commentId, callback, blogId, supportForward, objectType, forwardExtra);
                } else {
                    LoadingHandler loadingHandler = new LoadingHandler() {
                        @Override
                        public void onSuccess(int requestCode, @NotNull String loadingId) {
                            submit(selected, commentId, callback, blogId, supportForward, objectType, forwardExtra);
                        }

                        @Override
                        public void onNeedBindPhone() {
                            // A login that needs a phone number does not submit; it offers the
                            // binding dialog instead.
                            showBindPhoneDialog();
                        }

                        @Override
                        public void onComplete() {
                            submit(selected, commentId, callback, blogId, supportForward, objectType, forwardExtra);
                        }
                    };

                    // The login request is tracked so cancelRequests also stops it.
                    Cancelable requester = SkeletonDI.getInstance().loginService().login(2, loadingHandler);
                    addRequest(requester);
                }
            }
        });
    }



    private void showBindPhoneDialog() {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder()
                .setMessage("评论游记需要绑定手机哦~")
                .setConfirmText("去绑定")
                .setCancelable(true);
        // Confirming opens the settings page, built from and started on the current context rather
        // than the context this manager was created with.
        SkeletonDI.getInstance().dialogService().showConfirmDialog(context, builder).setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去绑定手机
                Intent intent = SkeletonDI.getInstance().pageRouter().buildSettingsIntent(SkeletonDI.getInstance().currentContext());
                SkeletonDI.getInstance().currentContext().startActivity(intent);
            }
        });
    }

    private void submit(boolean selected, String commentId, final CommentCallback2 callback, final String blogId, final boolean supportForward, final String objectType, final List<ForwardAppendEntity> forwardExtra) {
        // All checks and the send run only when the click guard does not report a fast click
        // within 1000 ms.
        if (!ClickGuard.isFastClickWithin(1000)) {
            // Newlines are removed and the ends trimmed before validation and sending; "
            // hi\nthere " becomes "hithere".
            String commentContent = keyboard.getEditText().getText().toString().replaceAll("\\n", "").trim();
            // The sync choice is captured at click time and used later inside the success
            // callback.
            boolean synchronize = keyboard.isSyncChecked();

            if (TextUtils.isEmpty(commentContent) || TextUtils.isEmpty(commentContent)) {
                ToastUtils.showShortToast(context, "评论内容不能为空");
                return;
            }

            // Length is measured as display length from the text helper; a display length under 2
            // is rejected.
            if (SkeletonDI.getInstance().textHelper().getDisplayLength(commentContent) < 2) {
                ToastUtils.showShortToast(context, "你输入的文字太少了喔～");
                return;
            }

            // The toast states the excess; a display length of 520 reports 20 characters over.
            if (SkeletonDI.getInstance().textHelper().getDisplayLength(commentContent) > 500) {
                ToastUtils.showShortToast(context, "评论内容最多500字哦，已超出"
                        + (SkeletonDI.getInstance().textHelper().getDisplayLength(commentContent) - 500) + "字");
                return;
            }


            final String finalCommentContent = commentContent;
            CommentCallback2 innerCallback = new CommentCallback2() {
                @Override
                public void onSuccess(CommentReplysEntity data) {
                    // On success the keyboard is cleared and hidden before the caller is told.
                    keyboard.reset();//清空所有数据
                    keyboard.setVisibility(View.GONE);
                    if (callback != null) {
                        // The ToggleState event is posted only when a caller callback exists.
                        ToggleState state = new ToggleState(true, blogId);
                        EventBusHelper.post(state);
                        callback.onSuccess(data);
                    }

                    // The forwarded copy is cut by the text helper to a width of 150, while the
                    // comment itself was sent with the full text.
                    String trimmed = SkeletonDI.getInstance().textHelper().truncateByWidth(finalCommentContent, 150);

                    // Forwarding to the feed needs the sync option checked and supportForward
                    // true; a top-level comment needs nothing more.
                    if (selected) {
                        //选择同步到动态
                        if (synchronize && supportForward) {
                            Cancelable requester = repository.forwardBlogWithComment(context, blogId, trimmed, forwardExtra, null);
                            addRequest(requester);
                        }
                    } else {
                        // For a reply, object types "10", "20" and "30" forward with at least one
                        // forward entry; any other type needs at least two.
                        if ("10".equals(objectType) || "20".equals(objectType) || "30".equals(objectType)) {
                            if (synchronize && supportForward && forwardExtra.size() > 0) {
                                Cancelable requester = repository.forwardBlogWithComment(context, blogId, trimmed, forwardExtra, null);
                                addRequest(requester);
                            }
                        } else {
                            if (synchronize && supportForward && forwardExtra.size() > 1) {
                                Cancelable requester = repository.forwardBlogWithComment(context, blogId, trimmed, forwardExtra, null);
                                addRequest(requester);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }
            };

            // selected marks a top-level comment, sent with addComment; otherwise the text is a
            // reply to commentId.
            if (selected) {
                Cancelable requester = replyRepository().addComment(context, blogId, finalCommentContent, innerCallback);
                addRequest(requester);
            } else {
                // A reply without a comment id stops here after validation, so nothing is sent and
                // the keyboard keeps its text.
                if (TextUtils.isEmpty(commentId) || "".equals(commentId)) {
                    ToastUtils.showShortToast(context, "commentID为空！");
                    return;
                }
                Cancelable requester = replyRepository().replyToComment(context, finalCommentContent, blogId, commentId, innerCallback);
                addRequest(requester);
            }

        }
    }


    /**
     * Built lazily from the repository's netClient and hunterManager, so it depends on repository,
     * which both constructors set.
     */
    private CommentReplyRepository replyRepository() {
        if (bubbleHelper == null) {
            bubbleHelper = new CommentReplyRepository(repository.netClient, repository.hunterManager);
        }
        return bubbleHelper;
    }

    private void addRequest(Cancelable requester) {
        if (requests == null) {
            requests = new ArrayList<>();
        }

        requests.add(requester);
    }

    /**
     * Cancels every tracked request, finished or not; the list is kept, so later calls cancel the
     * same handles again.
     */
    @Override
    public void cancelRequests() {
        if (requests != null) {
            for (Cancelable requester : requests) {
                requester.cancel();
            }
        }

    }

    /**
     * Needs no login, unlike bindSend. It applies the same fast-click guard, trimming and 2 to 500
     * display-length limits with reply wording, then sends through replyEvaluate.
     */
    @Override
    public void bindEvaluateReply(final String blogId, final String commentId, final String commentLevel, final String orderModCode, final OrderEvaluateView callback) {
        keyboard.getSendBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickGuard.isFastClickWithin(1000)) {
                    String commentContent = keyboard.getEditText().getText().toString().replaceAll("\\n", "").trim();
                    if (TextUtils.isEmpty(commentContent) || TextUtils.isEmpty(commentContent)) {
                        ToastUtils.showShortToast(context, "回复内容不能为空");
                        return;
                    }

                    if (SkeletonDI.getInstance().textHelper().getDisplayLength(commentContent) < 2) {
                        ToastUtils.showShortToast(context, "你输入的文字太少了喔～");
                        return;
                    }

                    if (SkeletonDI.getInstance().textHelper().getDisplayLength(commentContent) > 500) {
                        ToastUtils.showShortToast(context, "回复内容最多500字哦，已超出"
                                + (SkeletonDI.getInstance().textHelper().getDisplayLength(commentContent) - 500) + "字");
                        return;
                    }

                    OrderEvaluateView innerCallback = new OrderEvaluateView() {
                        @Override
                        public void showReply(OrderEvaluateReply data) {
                            keyboard.reset();//清空所有数据
                            keyboard.setVisibility(View.GONE);
                            if (callback != null) {
                                callback.showReply(data);
                            }
                        }

                        @Override
                        public void showError(int code, String msg) {
                            if (callback != null) {
                                callback.showError(code, msg);
                            }
                        }
                    };
                    Cancelable requester = repository.replyEvaluate(blogId, commentId, commentLevel, orderModCode, commentContent, innerCallback);
                    addRequest(requester);

                }

            }
        });
    }

    @Override
    public void bindTextInput(final String type, int length, final DefineCallback callback) {

        // Appends a length filter to the existing ones; repeated calls stack filters, so after
        // lengths 20 and then 10 the input is capped at 10.
        InputFilter[] filters = keyboard.getEditText().getFilters();
        List<InputFilter> filtersList = new ArrayList<InputFilter>();
        filtersList.addAll(Arrays.asList(filters));
        filtersList.add((new InputFilter.LengthFilter(length)));
        keyboard.getEditText().setFilters(filtersList.toArray(new InputFilter[0]));

        keyboard.getSendBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickGuard.isFastClickWithin(1000)) {
                    String commentContent = keyboard.getEditText().getText().toString().replaceAll("\\n", "").trim();
                    // callback is used here before any null check, so it must be non-null; a
                    // non-empty message from validate is shown and stops the send.
                    if (!TextUtils.isEmpty(callback.validate(commentContent))) {
                        ToastUtils.showShortToast(context, callback.validate(commentContent));
                        return;
                    }
                    DefineCallback innerCallback = new DefineCallback() {

                        @Override
                        @NotNull
                        public String validate(@NotNull String content) {
                            return "";
                        }

                        @Override
                        public void onSuccess(String data, String data1) {
                            //成功，隐藏键盘
                            keyboard.reset();//清空所有数据
                            keyboard.setVisibility(View.GONE);
                            if (callback != null) {
                                callback.onSuccess(data, data1);
                            }

                        }

                        @Override
                        public void onError(int code, String msg) {
                            //失败
                            if (callback != null) {
                                callback.onError(code, msg);
                            }
                        }
                    };
                    // Supported types are "career", "topic", "gameTag", "mineTag" and
                    // "gameTagCategory"; the two tag types go to the same check with 1 or 2. Any
                    // other type sends nothing and leaves requester null.
                    Cancelable requester = null;
                    // type.equals is called on type, so type must not be null.
                    if (type.equals("career")) {
                        requester = repository.createUserJob(commentContent, innerCallback);
                    } else if (type.equals("topic")) {
                        requester = repository.addUserSelfTopic(commentContent, innerCallback);
                    } else if (type.equals("gameTag")) {
                        requester = repository.checkUserSelfTagName(commentContent, 1, innerCallback);
                    } else if (type.equals("mineTag")) {
                        requester = repository.checkUserSelfTagName(commentContent, 2, innerCallback);
                    } else if (type.equals("gameTagCategory")) {
                        requester = repository.addUserGameTagCat(commentContent, innerCallback);
                    }
                    if (requester != null) {
                        addRequest(requester);
                    }

                }
            }
        });
    }
}
