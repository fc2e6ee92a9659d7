/*
 * Plain data holder for a forced-update notice: nine string fields with getters and setters,
 * printed as JSON by BaseBean's toString. Status and version code are stored as strings, so any
 * numeric comparison must parse them first.
 */
package com.calsazo.xfanreadtv.model.bean;

public class UpdateForceEntity extends BaseBean{
    private String title;
    private String content;
    private String subContent;
    private String buttonText;
    private String download;
    private String wap;
    private String status;
    /**
     * Stored as given; nothing in this class checks it against a download.
     */
    private String md5;
    /**
     * The field is spelled versioncode, while its accessors are named getVersionCode and
     * setVersionCode.
     */
    private String versioncode;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setWap(String wap) {
        this.wap = wap;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSubContent() {
        return subContent;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDownload() {
        return download;
    }

    public String getWap() {
        return wap;
    }

    public String getStatus() {
        return status;
    }

    public String getMd5() {
        return md5;
    }

    public String getVersionCode() {
        return versioncode;
    }

    public void setVersionCode(String versioncode) {
        this.versioncode = versioncode;
    }
}
