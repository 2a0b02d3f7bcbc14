package com.privetix.userbehavior.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privetix.skeleton.modules.dynamic.entity.BaseDynamicEntity;

import unnamed.ForwardCallback;
import unnamed.SkeletonDI;

/**
 * Forwards the dynamic passed as "dynamicEntity" (UserBehaviorImpl.forwardDynamic) with the typed
 * comment; a successful forward ends with RESULT_OK.
 */
public class DynamicForwardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final BaseDynamicEntity entity = getIntent().getParcelableExtra("dynamicEntity");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint("说说你的想法");
        Button send = new Button(this);
        send.setText("转发");
        root.addView(input);
        root.addView(send);
        setContentView(root);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity == null || entity.getBlog() == null) {
                    finish();
                    return;
                }
                String comment = input.getText().toString().trim();
                SkeletonDI.getInstance().commentService().forwardBlogWithComment(DynamicForwardActivity.this, entity.getBlog().getDid(),
                        comment, entity.getBlog().getAppend(), new ForwardCallback() {
                            @Override
                            public void onSuccess(int code, String msg) {
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                Toast.makeText(DynamicForwardActivity.this, TextUtils.isEmpty(msg) ? "转发失败" : msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
