// Replacement for the XBanner library (AndroidX flavour): the model type a banner page shows.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
