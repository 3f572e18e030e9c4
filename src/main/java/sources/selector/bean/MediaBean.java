/*
 * One image entry with its MediaStore id, file path and selection state, or the placeholder cell
 * made by createAddPic. Identity goes by getUri, which prefers the id, then the path, then an
 * empty Uri, so equals and hashCode agree.
 */
package sources.selector.bean;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 相册中的一张图片（MediaLoader 从 MediaStore 读出）；createAddPic 为“添加图片”格
 */
public class MediaBean implements Serializable {
    public String _id;
    public String path;
    public String displayName;
    public String title;
    public String type;
    public String upload_id;
    public boolean isGif;
    public boolean isAddPic;

    private boolean checked;
    private int sort = -1;
    private int index;
    private boolean del;

    public static MediaBean createAddPic() {
        MediaBean bean = new MediaBean();
        bean.isAddPic = true;
        return bean;
    }

    public void setPath(String path) {
        this.path = path;
        // Only setPath updates isGif; writing the public path field directly leaves isGif as it
        // was. Example: "/a/B.GIF" gives true, since the match ignores case.
        isGif = path != null && path.toLowerCase().endsWith(".gif");
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        if (!TextUtils.isEmpty(_id)) {
            // A non-empty _id must be numeric, or parseLong throws. For example, "42" gives the
            // external images content Uri with 42 appended.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(_id));
        }
        if (!TextUtils.isEmpty(path)) {
            return Uri.fromFile(new File(path));
        }
        return Uri.EMPTY;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isDel() {
        return del;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaBean)) return false;
        MediaBean other = (MediaBean) o;
        // Two add-picture cells with no id or path both have an empty Uri, so they compare equal.
        // An add-picture cell never equals a normal item.
        return isAddPic == other.isAddPic && getUri().equals(other.getUri());
    }

    @Override
    public int hashCode() {
        return getUri().hashCode();
    }

    @Override
    public String toString() {
        return "MediaBean{_id=" + _id + ", path=" + path + ", type=" + type + ", isGif=" + isGif + "}";
    }
}
