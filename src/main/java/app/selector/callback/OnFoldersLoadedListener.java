/*
 * Receives the image folders once MediaLoader finishes its background query.
 */
package app.selector.callback;

import java.util.List;

import sources.selector.bean.MediaFolderBean;

public interface OnFoldersLoadedListener {

    void onFoldersLoaded(List<MediaFolderBean> folders);
}
