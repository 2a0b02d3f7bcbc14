// Plain stand-in of the ad service (an ad SDK and its server are not rebuilt here): the app's ad
// module (AdDisplayController), whose banner view controllers get no ad. A shown banner tells its
// callback that no ad came (onError) and stays hidden.
package unnamed;

import android.content.Context;

public class AdModuleStandIn implements AdDisplayController {

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void attach(Context context) {
    }

    @Override
    public void hide() {
    }

    /** A new banner controller on each call. */
    @Override
    public AdViewController getViewController() {
        return new NoAdViewController();
    }

    @Override
    public AdViewHolder getViewHolder() {
        return null;
    }

    @Override
    public AdPresenter getPresenter() {
        return null;
    }

    @Override
    public String getAdKey() {
        return "";
    }

    static class NoAdViewController implements AdViewController {
        private AdConfig config;
        private AdFrameState frameState;

        @Override
        public void bind(AdConfig config) {
            this.config = config;
        }

        @Override
        public void setFilter(AdFilter filter) {
        }

        @Override
        public void setFrameState(AdFrameState frameState) {
            this.frameState = frameState;
        }

        @Override
        public AdFrameState getState() {
            return frameState;
        }

        @Override
        public void setVisible(boolean visible) {
        }

        @Override
        public void setAnimatedVisible(boolean visible, boolean animated) {
        }

        @Override
        public AdConfig getConfig() {
            return config;
        }

        @Override
        public void show() {
            if (config != null && config.getCallback() != null) {
                config.getCallback().onError("no ad");
            }
        }

        @Override
        public void hide() {
        }

        @Override
        public void close() {
        }

        @Override
        public void destroy() {
        }

        @Override
        public boolean isShowing() {
            return false;
        }
    }
}
