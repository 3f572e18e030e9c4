/*
 * An album folder: its name, its images in order and a checked flag of its own. The cover and the
 * checked count are worked out from the list on each call.
 */
package sources.selector.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录：目录名和其中的图片
 */
public class MediaFolderBean implements Serializable {
    public String name;
    public List<MediaBean> medias = new ArrayList<>();
    private boolean checked;

    /**
     * 封面：第一张图片，无图片时为 null
     */
    public MediaBean getCoverMedia() {
        // Relies on medias being non-null; it starts as an empty list.
        return medias.isEmpty() ? null : medias.get(0);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 目录中已选中的图片数
     */
    public int getCheckedNum() {
        // Counts afresh on each call, so the result stays correct after items are checked or
        // unchecked.
        int num = 0;
        for (MediaBean media : medias) {
            if (media.isChecked()) {
                num++;
            }
        }
        return num;
    }
}
