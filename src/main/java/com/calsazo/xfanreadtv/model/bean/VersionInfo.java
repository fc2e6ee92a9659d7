/*
 * Read-only holder for upgrade, content, packUrl and md5, with no setters. An unfilled upgrade
 * reads 0, and the strings stay null.
 */
package com.calsazo.xfanreadtv.model.bean;

/**
 * upgrade 0 means current, 1 a newer version to offer and 2 a forced update.
 */
public class VersionInfo extends BaseBean {

    public int getUpgrade() {
        return upgrade;
    }

    public String getContent() {
        return content;
    }

    public String getPackUrl() {
        return packUrl;
    }

    public String getMd5() {
        return md5;
    }

    private int upgrade;
    private String content;
    private String packUrl;
    private String md5;
}
