/*
 * Read-only holder for a book's bookId, name, faceThumbUrl, putonTime and brief. There are no
 * setters, so the fields keep their defaults of 0 and null unless something outside this class
 * fills them.
 */
package com.calsazo.xfanreadtv.model.bean;

/**
 * One book of a list page. It travels to the detail screen as its JSON toString.
 */
public class BookInfo extends BaseBean {

    public int getBookId() {
        return bookId;
    }

    public String getName() {
        return name;
    }

    public String getFaceThumbUrl() {
        return faceThumbUrl;
    }

    public String getPutonTime() {
        return putonTime;
    }

    public String getBrief() {
        return brief;
    }

    private int bookId;
    private String name;
    private String faceThumbUrl;
    private String putonTime;
    private String brief;
}
