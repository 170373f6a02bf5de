package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad network's playback settings.
 */
public class KsVideoPlayConfig {
    public final boolean showLandscape;
    public final boolean skipThirtySecond;

    private KsVideoPlayConfig(boolean showLandscape, boolean skipThirtySecond) {
        this.showLandscape = showLandscape;
        this.skipThirtySecond = skipThirtySecond;
    }

    public static class Builder {
        private boolean showLandscape;
        private boolean skipThirtySecond;

        public Builder showLandscape(boolean showLandscape) {
            this.showLandscape = showLandscape;
            return this;
        }

        public Builder skipThirtySecond(boolean skipThirtySecond) {
            this.skipThirtySecond = skipThirtySecond;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(showLandscape, skipThirtySecond);
        }
    }
}
