package com.sina.app.comicreader.tucao;

/**
 * A comment (吐槽) pinned on a page image: its text, position on the image (0..1) and the
 * author's avatar.
 */
public class TcMessage {

    public String msg;
    public float x;
    public float y;
    public String avatar;
    /**
     * true while this message holds a reference on its avatar image.
     */
    public boolean addRequestAvatar;
}
