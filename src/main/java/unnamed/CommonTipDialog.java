/*
 * A centered tip dialog with an optional title, a body text and up to two buttons, whose choice is
 * reported through a StringCallback. The constructor inflates the layout and looks up the views at
 * once, so setTip, updateContent or updateSpannableContent can fill the dialog before show().
 * onCreate sizes the window when the dialog is first created. The confirm button maps to
 * onSuccess, and the cancel button and the back key map to onFailure, each called with a null
 * argument.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.download.R;

//通用Dialog,支持点击“取消”和“确定”返回结果

public class CommonTipDialog extends Dialog implements View.OnClickListener{

    /**
     * Supplies the short screen side that onCreate uses to size the window width.
     */
    private ScreenInfo screenInfo;
    /**
     * Kept for the dp-to-pixel conversion in setTip.
     */
    private Context context;

    public CommonTipDialog(Context context) {
        super(context, R.style.zone_dialog_dim);
        this.context = context;
        screenInfo = SkeletonDI.getInstance().getAppModule().getScreenInfo();
        // The layout must be set before initViews, because findViewById searches the content view.
        setContentView(R.layout.dialog_zone_common_tip);
        initViews();
        // Touching outside cancels the dialog without calling the listener; only the two buttons
        // and the back key report a result.
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        // Width is five sixths of the shorter screen side in integer math, so it is the same in
        // portrait and landscape. For example, a short side of 1080 px gives 1080*5/6 = 900 px.
        params.width  = screenInfo.getShortSide() * 5/6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private TextView titleView ;
    private TextView contentView;
    private TextView cancelView;
    private TextView sureView;
    private LinearLayout buttonLayout;

    /**
     * Caches the views of the inflated layout and routes both button clicks to onClick.
     */
    private void initViews(){
        titleView = findViewById(R.id.tv_tip_title);
        contentView = findViewById(R.id.tv_tip_content);
        cancelView = findViewById(R.id.tv_tip_cancel);
        sureView = findViewById(R.id.tv_tip_sure);
        buttonLayout = findViewById(R.id.lin_tip_btns);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    public void setListener(StringCallback listener) {
        this.listener = listener;
    }

    /**
     * Null until setListener is called; until then onClick and onKeyDown report nothing.
     */
    private StringCallback listener;

    /**
     * Shortcut for a dialog without a title. The body top margin and the button-row top margin are
     * both 20 dp and the title margin is 0. The side margins are 0, which updateContent treats as
     * keeping the layout's own values.
     */
    public void setTip(String content,String OKText,String cancelText) {
                 updateContent(null, content, OKText, cancelText,0, DensityUtils.dip2px(context, 20.0f),
                         DensityUtils.dip2px(context, 20.0f),0, 0);
    }

    /**
     * Each null text hides its view and each non-null text shows it with that text, so one dialog
     * can be refilled with different parts. Margins are in pixels. Top margins are always applied,
     * while the content's left and right margins are applied only when greater than zero.
     */
    public void updateContent(String title, String content, String OKText, String cancelText,int titleTopMargin,int contentTopMargin,
                              int buttonTopMargin,int contentLeftMargin,int contentRightMargin) {

        if (title==null){
            titleView.setVisibility(View.GONE);
        }else {
            titleView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams titleParams =(LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.topMargin=titleTopMargin;
            titleView.setLayoutParams(titleParams);
            titleView.setText(title);
        }


        if (content==null){
            contentView.setVisibility(View.GONE);
        }else {
            contentView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams contentParams =(LinearLayout.LayoutParams) contentView.getLayoutParams();
            contentParams.topMargin=contentTopMargin;
            if (contentLeftMargin>0){
                contentParams.leftMargin=contentLeftMargin;
            }

            if (contentRightMargin>0){
                contentParams.rightMargin=contentRightMargin;
            }

            contentView.setLayoutParams(contentParams);
            contentView.setText(content);
        }

        if (OKText==null){
            sureView.setVisibility(View.GONE);
        }else {
            sureView.setVisibility(View.VISIBLE);
            sureView.setText(OKText);
        }

        if (cancelText==null){
            cancelView.setVisibility(View.GONE);
        }else {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(cancelText);
        }

        // The button row's top margin is set even when both buttons are hidden.
        LinearLayout.LayoutParams buttonParams =(LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        buttonParams.topMargin=buttonTopMargin;
        buttonLayout.setLayoutParams(buttonParams);

        // Backgrounds follow how many buttons remain. A single visible button gets the
        // single-button selector and the center divider is hidden. Two buttons get the left and
        // right selectors, with the divider shown. If both texts are null, the first branch runs
        // on the hidden confirm view.
        if (cancelText==null){

            sureView.setBackgroundResource(R.drawable.selector_zone_bottom_r_btn);
            findViewById(R.id.view_center_line).setVisibility(View.GONE);
        }else if (OKText==null){
            cancelView.setBackgroundResource(R.drawable.selector_zone_bottom_r_btn);
            findViewById(R.id.view_center_line).setVisibility(View.GONE);
        }else {
            sureView.setBackgroundResource(R.drawable.selector_zone_bottom_right_r_btn);
            cancelView.setBackgroundResource(R.drawable.selector_zone_bottom_left_r_btn);
            findViewById(R.id.view_center_line).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same steps as updateContent, but the body is a Spannable, so parts of the content can carry
     * spans such as clickable links.
     */
    public void updateSpannableContent(String title, Spannable content, String OKText, String cancelText,int titleTopMargin,int contentTopMargin,
                                       int buttonTopMargin,int contentLeftMargin,int contentRightMargin) {

        if (title==null){
            titleView.setVisibility(View.GONE);
        }else {
            titleView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams titleParams =(LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.topMargin=titleTopMargin;
            titleView.setLayoutParams(titleParams);
            titleView.setText(title);
        }


        if (content==null){
            contentView.setVisibility(View.GONE);
        }else {
            contentView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams contentParams =(LinearLayout.LayoutParams) contentView.getLayoutParams();
            contentParams.topMargin=contentTopMargin;
            if (contentLeftMargin>0){
                contentParams.leftMargin=contentLeftMargin;
            }

            if (contentRightMargin>0){
                contentParams.rightMargin=contentRightMargin;
            }

            contentView.setLayoutParams(contentParams);
            contentView.setText(content);
            // LinkMovementMethod makes ClickableSpans in the content respond to taps; without it
            // they are drawn but do nothing.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // A fully transparent highlight, so a tapped link shows no colored selection box.
            contentView.setHighlightColor(android.graphics.Color.parseColor("#00000000"));
        }

        if (OKText==null){
            sureView.setVisibility(View.GONE);
        }else {
            sureView.setVisibility(View.VISIBLE);
            sureView.setText(OKText);
        }

        if (cancelText==null){
            cancelView.setVisibility(View.GONE);
        }else {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(cancelText);
        }

        LinearLayout.LayoutParams buttonParams =(LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        buttonParams.topMargin=buttonTopMargin;
        buttonLayout.setLayoutParams(buttonParams);

        if (cancelText==null){
            sureView.setBackgroundResource(R.drawable.selector_zone_bottom_r_btn);
            findViewById(R.id.view_center_line).setVisibility(View.GONE);
        }else if (OKText==null){
            cancelView.setBackgroundResource(R.drawable.selector_zone_bottom_r_btn);
            findViewById(R.id.view_center_line).setVisibility(View.GONE);
        }else {
            sureView.setBackgroundResource(R.drawable.selector_zone_bottom_right_r_btn);
            cancelView.setBackgroundResource(R.drawable.selector_zone_bottom_left_r_btn);
            findViewById(R.id.view_center_line).setVisibility(View.VISIBLE);
        }

    }

    /**
     * super.show() throws BadTokenException when the window token is no longer valid, for example
     * after the owning activity has finished. The exception is printed and the dialog stays hidden
     * instead of crashing.
     */
    @Override
    public void show() {
        try{
            super.show();
        }catch (WindowManager.BadTokenException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Neither branch dismisses the dialog, so closing it is left to the listener. Both callbacks
     * receive null.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_tip_sure) {
            if (listener!=null) {
                listener.onSuccess(null);
            }
        } else if (id == R.id.tv_tip_cancel && listener!=null) {
            listener.onFailure(null);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is reported as onFailure before super.onKeyDown handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK&&listener!=null) {
            listener.onFailure(null);

        }
        return super.onKeyDown(keyCode, event);
    }
}
