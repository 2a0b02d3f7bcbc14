/*
 * Mutable settings holder for one animation, with every field at its Java default (null, false, 0
 * or 0.0) until its setter runs. AnimationManager.playFlash uses only the file name, resolving it
 * under the app files directory in flash/flashAnims and skipping playback when that file is
 * absent, while play hands the whole object to AnimationView.
 */
package unnamed;

public class FlashAnimConfig {
    private String fileName;
    private boolean repeat;
    private String resourceDir; // 动画资源解压存放路径
    private int frameRate; // 动画帧率
    private String audioPath; // 动画音频文件路径
    private int loopCount;
    /**
     * Stays 0.0, not 1.0, when setScale is never called.
     */
    private double scale;

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean getRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public String getResourceDir() {
        return resourceDir;
    }

    public void setResourceDir(String resourceDir) {
        this.resourceDir = resourceDir;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }
}
