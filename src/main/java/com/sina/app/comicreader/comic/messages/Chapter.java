package com.sina.app.comicreader.comic.messages;

import java.io.Serializable;

/**
 * One chapter as the reader pages through it.
 */
public class Chapter implements Serializable {

    public String chapter_id;
    public String chapter_name;
    public String comic_id;
    public int chapterIndex;
    public int image_num;
    public long create_time;
    public long update_time;
    /**
     * true when the chapter is read from the download folder.
     */
    public boolean isLocal;
}
