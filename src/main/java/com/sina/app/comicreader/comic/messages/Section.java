package com.sina.app.comicreader.comic.messages;

/**
 * One image (page) of a chapter as the reader shows it. Sizes are in pixels.
 */
public class Section {

    public String image_id;
    public String chapter_id;
    public String url;
    /**
     * Path of the downloaded copy, when there is one.
     */
    public String localUrl;
    public int position;
    public int width;
    public int height;
    public int originalWidth;
    public int originalHeight;

    public String getChapterId() {
        return chapter_id;
    }
}
