/*
 * Controls an upload-status banner inside a given view tree. The constructor looks up the banner,
 * icon and text by id once; showUploadStatus shows or hides the banner from an entity and makes a
 * click open the router's intent.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.UploadStatuEntity;
import com.privetix.usercenter.R;

public class UploadStatusView {

    private View rootView;
    private Context context;
    private LinearLayout uploadFailLayout;
    private ImageView statusImage;
    private TextView statusText;

    /**
     * rootView must contain the three ids bound below, or the lookups give null.
     */
    public UploadStatusView(View rootView, Context context) {
        this.rootView = rootView;
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        uploadFailLayout = (LinearLayout) rootView.findViewById(R.id.ll_dy_upload_fail);
        statusImage = (ImageView) rootView.findViewById(R.id.image_upload_status);
        statusText = (TextView) rootView.findViewById(R.id.tv_upload_status);

    }

    public void showUploadStatus(UploadStatuEntity uploadStatuEntity) {
        if (uploadStatuEntity != null) {
            uploadFailLayout.setVisibility(View.VISIBLE);
            // Status 1 shows the failed count and status 2 the sending count; any other status
            // shows the banner with whatever text and icon it already had.
            if (uploadStatuEntity.getStatu() == 1) {
                statusText.setText(uploadStatuEntity.getCount() + "条动态发送失败");
                statusImage.setImageResource(R.drawable.dy_upload_statu_fail);
            } else if (uploadStatuEntity.getStatu() == 2) {
                statusText.setText(uploadStatuEntity.getCount() + "条视频内容发送中");
                statusImage.setImageResource(R.drawable.dy_upload_statu_sending);
            }
        } else {
            uploadFailLayout.setVisibility(View.GONE);
        }
        // The listener is replaced on every call, even when the banner is hidden.
        uploadFailLayout.setOnClickListener(v -> {
            /**
             * 跳转待发送
             */
            context.startActivity(SkeletonDI.getInstance().getRouter()
                    .buildShareIntent(context));
        });

    }

    public void hide(){
        uploadFailLayout.setVisibility(View.GONE);
    }

    public void clearContext() {
        context = null;
    }
}
