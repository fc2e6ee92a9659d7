/*
 * Holds a VIP flag and a signed download URL for playback; the flag's getter is named isIsVip.
 */
package com.calsazo.xfanreadtv.model.bean;

public class VideoPlayInfo extends BaseBean{

    public boolean isIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getSignDownloadUrl() {
        return signDownloadUrl;
    }

    public void setSignDownloadUrl(String signDownloadUrl) {
        this.signDownloadUrl = signDownloadUrl;
    }

    private boolean isVip;
    private String signDownloadUrl;
}
