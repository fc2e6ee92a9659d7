/*
 * Mutable holder for an update prompt. Each setter and getter stores or returns its value exactly
 * as given, with no check or conversion, so an empty or malformed value passes through unchanged.
 */
package com.calsazo.xfanreadtv.model.bean;

/**
 * Update prompt data, like UpdateForceEntity but with cancel and ok button texts. All fields
 * are strings and stay null until set.
 */
public class UpdatePromptEntity extends BaseBean {

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getDownload() {
        return download;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The text is kept exactly as given; its case and length are not checked.
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getCancel() {
        return cancel;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public String getOk() {
        return ok;
    }

    /**
     * Reads the field spelled versioncode, in lower case. The class has no setter for it, so only
     * code outside this class can give it a value.
     */
    public String getVersionCode() {
        return versioncode;
    }

    private String title;
    private String content;
    private String download;
    private String status;
    private String md5;
    private String cancel;
    private String ok;
    private String versioncode;
}
