package com.sina.app.comicreader.comic.messages;

import com.orm.dsl.Column;

import com.sina.app.comicreader.comic.listview.data.ItemData;
import com.sina.app.comicreader.utils.ImageSizeUtils;

/**
 * One image (page) of a chapter as the reader shows it. Sizes are in pixels.
 */
public class Section implements ItemData {

    public String image_id;
    /**
     * Kept as CHAPTER_ID when a page is stored for a downloaded chapter.
     */
    @Column(name = "CHAPTER_ID")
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

    @Override
    public String getChapterId() {
        return chapter_id;
    }

    @Override
    public int getSectionBeanPosition() {
        return position;
    }

    /**
     * 按 showWidth 宽度显示时的高度
     */
    public int getHeight(int showWidth) {
        return ImageSizeUtils.computeHeight(width, height, showWidth);
    }
}
