/*
 * A single process-wide holder of the grid's media list. The list is replaced whole through
 * setAllMedia and read back by reference.
 */
package selector.core.manager;

import java.util.ArrayList;
import java.util.List;

import sources.selector.bean.MediaBean;

/**
 * 选图页当前显示的图片列表，供大图预览按同一顺序翻看
 */
public class MediaSelectionManager {

    private static final MediaSelectionManager INSTANCE = new MediaSelectionManager();

    private final List<MediaBean> mAllMedia = new ArrayList<>();

    public static MediaSelectionManager getInstance() {
        return INSTANCE;
    }

    public void setAllMedia(List<MediaBean> medias) {
        // Copies the caller's items, so later changes to the caller's list don't show here; null
        // just empties it.
        mAllMedia.clear();
        if (medias != null) {
            mAllMedia.addAll(medias);
        }
    }

    /**
     * 选图页正在显示的全部图片（与网格中的位置一一对应）
     */
    public List<MediaBean> getAllMedia() {
        // Returns the live inner list, so changes made through it are seen by every other user.
        return mAllMedia;
    }
}
