/*
 * Shows one footer row in the reader. The row is picked for the "header" marker string, and its
 * "more" text opens the full comment list for the current comic and chapter. The factory holds the
 * comic and chapter ids, and rows read them at click time. Calling the setters therefore changes
 * where rows already on screen lead, without rebinding them.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sina.anime.R;
import com.sina.anime.ui.activity.ComicAllCommentActivity;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ReaderCommentMoreFactory extends AssemblyRecyclerItemFactory<ReaderCommentMoreFactory.ReaderCommentMoreItem> {
    public static final String DATA_STR = "header";

    String comicId, chapterId;

    public ReaderCommentMoreFactory(String comicId, String chapterId) {
        this.comicId = comicId;
        this.chapterId = chapterId;
    }

    @Override
    public boolean isTarget(Object data) {
        // Only an item equal to this exact string selects the footer; any other data, null
        // included, goes to other factories.
        return DATA_STR.equals(data);
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    @Override
    public ReaderCommentMoreItem createAssemblyItem(ViewGroup parent) {
        return new ReaderCommentMoreItem(R.layout.item_reader_comment_footer, parent);
    }

    protected class ReaderCommentMoreItem extends AssemblyRecyclerItem<String> {
        View mTextMore;

        public ReaderCommentMoreItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onSetData(int position, String data) {
        }

        @Override
        protected void onFindViews() {
            // onConfigViews attaches its listener to this view, so this lookup must have run
            // first.
            mTextMore = getItemView().findViewById(R.id.textMore);
        }

        @Override
        protected void onConfigViews(Context context) {
            mTextMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped so the comment screen is not opened twice.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    ComicAllCommentActivity.launch(context, 3, comicId, chapterId, ComicAllCommentActivity.FROM_READER);
                }
            });
        }
    }
}
