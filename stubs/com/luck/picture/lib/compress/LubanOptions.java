// Small working replacement of the PictureSelector library (com.luck.picture.lib) for this app,
// written from its callers (CameraPhotoPicker): the limits of a Luban compression.
package com.luck.picture.lib.compress;

public class LubanOptions {
    final int maxWidth;
    final int maxHeight;
    final int maxSize;
    final int grade;

    private LubanOptions(Builder builder) {
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        maxSize = builder.maxSize;
        grade = builder.grade;
    }

    public static class Builder {
        private int maxWidth;
        private int maxHeight;
        private int maxSize;
        private int grade = Luban.THIRD_GEAR;

        /** Largest width in px; 0 leaves it to the gear. */
        public Builder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /** Largest height in px; 0 leaves it to the gear. */
        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        /** Largest result in bytes; 0 for no limit. */
        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** A Luban gear: Luban.FIRST_GEAR, THIRD_GEAR or CUSTOM_GEAR. */
        public Builder setGrade(int grade) {
            this.grade = grade;
            return this;
        }

        public LubanOptions create() {
            return new LubanOptions(this);
        }
    }
}
