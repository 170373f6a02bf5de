package com.anythink.core.api;

/**
 * Stand-in for the ad mediation SDK's description of a filled ad. A test builds one as the fill.
 */
public class ATAdInfo {
    private final int networkFirmId;
    private final double ecpm;
    private final String currency;
    private final String ecpmPrecision;
    private final String networkPlacementId;
    private final String topOnPlacementId;

    public ATAdInfo(int networkFirmId, double ecpm, String currency, String ecpmPrecision,
                    String networkPlacementId, String topOnPlacementId) {
        this.networkFirmId = networkFirmId;
        this.ecpm = ecpm;
        this.currency = currency;
        this.ecpmPrecision = ecpmPrecision;
        this.networkPlacementId = networkPlacementId;
        this.topOnPlacementId = topOnPlacementId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEcpmPrecision() {
        return ecpmPrecision;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public String getTopOnPlacementId() {
        return topOnPlacementId;
    }

    /**
     * Here toString gives a short firm, ecpm, network and placement line, while the SDK's ATAdInfo
     * gives all of its info as a JSON string.
     */
    @Override
    public String toString() {
        return "ATAdInfo{firm=" + networkFirmId + ", ecpm=" + ecpm + " " + currency
                + ", network=" + networkPlacementId + ", placement=" + topOnPlacementId + "}";
    }
}
