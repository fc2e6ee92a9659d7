/*
 * Read-only holder for avatar, name, expireTime and memberStatus. expireTime stays a string, and
 * memberStatus reads 0 when it has never been filled.
 */
package com.calsazo.xfanreadtv.model.bean;

/**
 * The logged-in user. Only memberStatus 2 counts as an open membership.
 */
public class UserInfo extends BaseBean {

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    private String avatar;
    private String name;
    private String expireTime;
    private int memberStatus;
}
