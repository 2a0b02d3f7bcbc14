package unnamed;

import android.view.View;

public interface VideoControlView {
    void setVisible(boolean visible);

    void hidePanel();

    void showPanel();

    boolean isShowing();

    void togglePanel();

    void setProgress(int progress);

    void attachView(String controlJs, View view);
}
