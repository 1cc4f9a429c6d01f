/* Stand-in for TopOn's com.anythink.core.api.ATAdInfo: plain values set by the stand-in ads. */
package com.anythink.core.api;

/**
 * Keeps only these two values, while TopOn's ATAdInfo also reports revenue and network details.
 */
public class ATAdInfo {
    private final String adsourceId;
    private final int networkFirmId;

    public ATAdInfo(String adsourceId, int networkFirmId) {
        this.adsourceId = adsourceId;
        this.networkFirmId = networkFirmId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{adsourceId=" + adsourceId + ", networkFirmId=" + networkFirmId + "}";
    }
}
