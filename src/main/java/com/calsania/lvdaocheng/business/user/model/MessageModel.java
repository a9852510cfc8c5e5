/*
 * Read-only holder for one message: a title, text, an image address and a time. The fields have
 * only getters, so parsing fills them.
 */
package com.calsania.lvdaocheng.business.user.model;

/**
 * An item of the message list.
 */
public class MessageModel {
    private String title;
    private String content;
    private String imgurl;
    private long datetime;  // epoch ms

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public long getDatetime() {
        return datetime;
    }
}
