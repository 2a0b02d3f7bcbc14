// Plain stand-in of the Baidu face SDK (com.baidu.idl.face.platform) for this app (the real SDK and its native detector are not rebuilt here), written from its callers.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.graphics.Rect;

import java.util.List;

/**
 * Entry to the face SDK. No detector is here and no licence is checked: initialize does nothing,
 * and the liveness strategy looks at no frame and never reports a result.
 */
public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public ILivenessStrategy getLivenessStrategyModule() {
        return new ILivenessStrategy() {
            @Override
            public void setPreviewDegree(int degree) {
            }

            @Override
            public void setLivenessStrategySoundEnable(boolean enabled) {
            }

            @Override
            public void setLivenessStrategyConfig(List<LivenessTypeEnum> livenessList, Rect previewRect,
                                                  Rect detectRect, ILivenessStrategyCallback callback) {
            }

            @Override
            public void livenessStrategy(byte[] imageData) {
            }

            @Override
            public void reset() {
            }
        };
    }
}
