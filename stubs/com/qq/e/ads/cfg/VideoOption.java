/* Stand-in for the GDT SDK's VideoOption (ad service, not rebuilt): video play options, not used by the stand-in. */
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class VideoPlayPolicy {
        public static final int AUTO = 1;
    }
    public static class Builder {
        /**
         * Every setting is dropped here, unlike GDT's builder.
         */
        public Builder setAutoPlayPolicy(int policy) { return this; }
        public Builder setAutoPlayMuted(boolean muted) { return this; }
        public Builder setNeedCoverImage(boolean need) { return this; }
        public Builder setNeedProgressBar(boolean need) { return this; }
        public Builder setEnableDetailPage(boolean enable) { return this; }
        public Builder setEnableUserControl(boolean enable) { return this; }
        public VideoOption build() { return new VideoOption(); }
    }
}
