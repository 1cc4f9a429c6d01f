/* Stand-in for TopOn's com.anythink.core.api.AdError: printStackTrace() gives the error text. */
package com.anythink.core.api;

public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String printStackTrace() {
        return desc;
    }

    @Override
    public String toString() {
        return desc;
    }
}
