// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (the project's own com.luck.picture files and the screens that pick,
// compress and publish pictures): one folder of media, as a folder list shows it.
package com.luck.picture.lib.entity;

public class LocalMediaFolder {
    private final String name;
    private final String firstImagePath;
    private final int imageNum;
    private boolean checked;

    public LocalMediaFolder(String name, String firstImagePath, int imageNum) {
        this.name = name;
        this.firstImagePath = firstImagePath;
        this.imageNum = imageNum;
    }

    public String getName() {
        return name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
