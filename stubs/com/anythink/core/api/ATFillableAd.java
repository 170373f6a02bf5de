package com.anythink.core.api;

/**
 * Stand-in part shared by the mediation SDK's full-screen formats: a load fills from
 * {@link ATSDK#fills}, the ad is ready until a show takes it.
 */
public abstract class ATFillableAd {
    protected final String placementId;
    private ATAdInfo loaded;

    protected ATFillableAd(String placementId) {
        this.placementId = placementId;
    }

    public void load() {
        final ATAdInfo fill = ATSDK.request(placementId);
        ATSDK.post(() -> {
            if (fill == null) {
                onLoadFailed(ATSDK.noFill(placementId));
            } else {
                loaded = fill;
                onLoaded();
            }
        });
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);

    public boolean isAdReady() {
        return loaded != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded);
    }

    /** The loaded ad, taken for a show. */
    protected ATAdInfo take() {
        ATAdInfo info = loaded;
        loaded = null;
        return info;
    }
}
