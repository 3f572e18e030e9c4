package com.sina.anime.bean.comic;

import java.util.ArrayList;
import java.util.List;

/**
 * One block of the older comic home: a banner (type 1, its comics in items) or a comic grid
 * (sectionType 3/4, its comics in comicList) at location locationId.
 */
public class ComicSectionBean {

    public int type;
    public int sectionType;
    public String locationId;
    public String title;
    public String dataType;
    public List<ComicItemBean> items = new ArrayList<>();
    public List<ComicItemBean> comicList = new ArrayList<>();

    /**
     * The banner images, one per comic of the block.
     */
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        for (ComicItemBean item : items) {
            urls.add(item.comic_hcover);
        }
        return urls;
    }
}
