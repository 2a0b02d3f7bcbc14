package com.privetix.usercenter.mine.show.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privetix.usercenter.R;
import com.valnetec.base.http.handler.BaseRequestHandler;
import com.valnetec.base.http.listener.HandyHttpResponseListener;

import unnamed.AppUtils;
import unnamed.FeedbackRequest;
import unnamed.FeedbackVideoCloseTask;
import unnamed.FeedbackVideoRefreshTask;

/**
 * The video page feedback screen (FeedbackWayDialog's third way): the user writes the problem and
 * sends it through FeedbackRequest; once it went through the screen thanks and closes.
 */
public class FeedbackVideoPageActivity extends Activity {
    /** Type and reason this page files its feedback under (a guess: the app names no list). */
    private static final int FEEDBACK_TYPE = 0;
    private static final String FEEDBACK_REASON = "video_page";

    private EditText contentView;
    private View submitView;

    public static Intent createIntent(Context context) {
        return new Intent(context, FeedbackVideoPageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucscreens_activity_feedback_video_page);
        contentView = findViewById(R.id.ucscreens_feedback_content);
        submitView = findViewById(R.id.ucscreens_feedback_submit);
        submitView.setOnClickListener(v -> submit());
    }

    private void submit() {
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        submitView.setEnabled(false);
        // The listener is called on the main thread.
        new FeedbackRequest(FEEDBACK_TYPE, AppUtils.getUid(), content, FEEDBACK_REASON, new HandyHttpResponseListener() {
            @Override
            public void onResult(BaseRequestHandler handler, int code, String msg, Object data) {
                if (isFinishing()) {
                    return;
                }
                if (code == 0) {
                    runOnUiThread(new FeedbackVideoRefreshTask(FeedbackVideoPageActivity.this));
                } else {
                    submitView.setEnabled(true);
                    Toast.makeText(FeedbackVideoPageActivity.this, TextUtils.isEmpty(msg) ? "提交失败，请重试" : msg, Toast.LENGTH_SHORT).show();
                }
            }
        }).sendHttpRequest();
    }

    /** The feedback was sent: thanks, then the screen closes. */
    public void onFeedbackSubmitted() {
        Toast.makeText(this, "反馈已提交，谢谢", Toast.LENGTH_SHORT).show();
        contentView.post(new FeedbackVideoCloseTask(this));
    }
}
