/*
 * Builds the list rows of a comic's chapter directory, alongside the grid variant. The factory
 * claims ChapterBean items and inflates item_comic_directory. Each ChapterItem finds its six views
 * and sets the chapter name and divider on every bind. In download mode it shows a checkbox whose
 * state, enabling and drawable follow the bean's download and lock flags, together with a status
 * icon and a download hint. Mode and listener come from the enclosing BaseComicChapterFactory, and
 * a tap offers the chapter to the listener's onSelected, rebinding the row if that returns true.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.base.BaseOnItemClickListener;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.ui.adapter.ComicChapterAdapter;
import com.sina.anime.utils.SkinUtils;
import com.sina.anime.utils.StringUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;

public class ComicLinearChapterFactory extends BaseComicChapterFactory<ComicLinearChapterFactory.ChapterItem> {
    
    @Override
    public boolean isTarget(Object obj) {
        return obj instanceof ChapterBean;
    }

    @Override
    public ChapterItem createAssemblyItem(ViewGroup viewGroup) {
        return new ChapterItem(R.layout.item_comic_directory, viewGroup);
    }

    class ChapterItem extends AssemblyRecyclerItem<ChapterBean> {
        private ColorStateList colorAddDownload;
        int colorBase;
        private ColorStateList colorFristLook;
        private ColorStateList colorLock;
        private ColorStateList colorNormal;
        int colorNormalFontPrimary;
        View divider;
        ImageView mCheckBox;
        Context mContext;
        TextView mDownLoadHint;
        ImageView mImageView;
        TextView mTextName;
        TextView texttextTimeOrWait;

        ChapterItem(int i, ViewGroup viewGroup) {
            super(i, viewGroup);
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            // Colours are resolved once per holder. colorBase goes through SkinUtils, while the
            // others are read straight from resources.
            this.colorBase = SkinUtils.getColor(this.mContext, R.color.colorBase);
            this.colorNormalFontPrimary = this.mContext.getResources().getColor(R.color.normal_font_primary);
            this.colorNormal = this.mContext.getResources().getColorStateList(R.color.comic_detail_chapter_item_textcolor_66);
            this.colorAddDownload = this.mContext.getResources().getColorStateList(R.color.normal_font_tertiary);
            this.colorLock = this.mContext.getResources().getColorStateList(R.color.comic_detail_chapter_item_textcolor_cc);
            this.colorFristLook = this.mContext.getResources().getColorStateList(R.color.btn_bg_color);
            // The listener is set once per holder and reads getData() at tap time, so a recycled
            // row acts on its current bean.
            getItemView().setOnClickListener(view -> onChapterClick(view));
        }

        @Override
        protected void onFindViews() {
            mTextName = (TextView) getItemView().findViewById(R.id.textName);
            mImageView = (ImageView) getItemView().findViewById(R.id.img);
            mDownLoadHint = (TextView) getItemView().findViewById(R.id.textDownloadHint);
            mCheckBox = (ImageView) getItemView().findViewById(R.id.checkbox);
            divider = getItemView().findViewById(R.id.divider);
            texttextTimeOrWait = (TextView) getItemView().findViewById(R.id.texttextTimeOrWait);
        }

        @Override
        protected void onSetData(int i, ChapterBean data) {
            mTextName.setText(StringUtils.filterChineseSymbols(data.chapter_name));
            // The divider is hidden only when the position equals the adapter's item count minus
            // its header and footer counts. With 20 items, 2 headers and 1 footer, that is
            // position 17.
            if (i == ComicLinearChapterFactory.this.getAdapter().getItemCount() - ComicLinearChapterFactory.this.getAdapter().getHeaderItemCount() - ComicLinearChapterFactory.this.getAdapter().getFooterItemCount()) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // Outside TYPE_DOWNLOAD only the name and divider are set; the checkbox, hint, icon
            // and time text are left untouched.
            if (ComicLinearChapterFactory.this.mType == ComicChapterAdapter.TYPE_DOWNLOAD) {
                mCheckBox.setVisibility(View.VISIBLE);
                // Download mode hides the time/wait text and centres the name vertically in its
                // RelativeLayout.
                texttextTimeOrWait.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) mTextName.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
                // Colour branches run in order and the first match wins. Queued-but-not-downloaded
                // takes the tertiary colour, and any lock, exclusive, wait-free, first-look or
                // reader VIP-free state takes the lock colour. Only a plain chapter keeps the
                // normal colour.
                if (data.isAddToDownload && !data.isDownloaded) {
                    mTextName.setTextColor(colorAddDownload);
                } else if (data.isAllComicLimit() || data.isNormalChapterLimit() || data.isVipComicLimit() || data.isVipChapterLimit()) {
                    mTextName.setTextColor(colorLock);
                } else if (data.isExclusiveUnDown()) {
                    mTextName.setTextColor(colorLock);
                } else if (data.isWaitFree()) {
                    mTextName.setTextColor(colorLock);
                } else if (data.isFirstLook()) {
                    mTextName.setTextColor(colorLock);
                } else if (data.isReaderOpenVipFreeChapter()) {
                    mTextName.setTextColor(colorLock);
                } else {
                    mTextName.setTextColor(colorNormal);
                }
                // Queued rows keep the normal checkbox drawable but cannot be toggled. The
                // "download success" hint shows only once the chapter is downloaded. This branch
                // always shows the checkbox as selected.
                if (data.isAddToDownload) {
                    mDownLoadHint.setText(R.string.download_success);
                    mDownLoadHint.setVisibility(data.isDownloaded ? View.VISIBLE : View.GONE);
                    mImageView.setVisibility(View.GONE);
                    mCheckBox.setEnabled(false);
                    mCheckBox.setSelected(true);
                    mCheckBox.setImageResource(R.drawable.selector_download_check);
                } else if (data.isAllComicLimit() || data.isNormalChapterLimit() || data.isVipComicLimit() || data.isVipChapterLimit()) {
                    mDownLoadHint.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setImageResource(R.mipmap.icon_limit_exemption_lock);
                    mCheckBox.setEnabled(false);
                    mCheckBox.setSelected(false);
                    mCheckBox.setImageResource(R.mipmap.icon_forbid_select);
                } else if (data.isExclusiveUnDown()) {
                    mDownLoadHint.setVisibility(View.GONE);
                    mImageView.setVisibility(View.GONE);
                    mCheckBox.setEnabled(false);
                    mCheckBox.setSelected(false);
                    mCheckBox.setImageResource(R.mipmap.icon_forbid_select);
                } else if (data.isFirstLook()) {
                    mDownLoadHint.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setImageResource(R.mipmap.ic_chapter_first_look_gray);
                    mCheckBox.setEnabled(false);
                    mCheckBox.setSelected(false);
                    mCheckBox.setImageResource(R.mipmap.icon_forbid_select);
                } else if (data.isWaitFree()) {
                    mDownLoadHint.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setImageResource(R.mipmap.icon_wait_hourglass_gray);
                    mCheckBox.setEnabled(false);
                    mCheckBox.setSelected(false);
                    mCheckBox.setImageResource(R.mipmap.icon_forbid_select);
                } else if (data.isReaderOpenVipFreeChapter()) {
                    mDownLoadHint.setVisibility(View.GONE);
                    mImageView.setVisibility(View.GONE);
                    mCheckBox.setEnabled(false);
                    mCheckBox.setSelected(false);
                    mCheckBox.setImageResource(R.mipmap.icon_forbid_select);
                } else if (data.isPay()) {
                    mDownLoadHint.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setImageResource(R.mipmap.icon_chapter_state_charge_gray);
                    mCheckBox.setEnabled(true);
                    mCheckBox.setSelected(data.isSelected);
                    mCheckBox.setImageResource(R.drawable.selector_download_check);
                } else {
                    mDownLoadHint.setVisibility(View.GONE);
                    mImageView.setVisibility(View.GONE);
                    mCheckBox.setEnabled(true);
                    mCheckBox.setSelected(data.isSelected);
                    mCheckBox.setImageResource(R.drawable.selector_download_check);
                }
            }
        }

        private void onChapterClick(View view) {
            BaseOnItemClickListener<ChapterBean> baseOnItemClickListener;
            // Taps are ignored outside download mode, for downloaded, queued or non-downloadable
            // chapters, and while no listener is set. The listener is read once, inside the
            // condition.
            if (ComicLinearChapterFactory.this.mType != ComicChapterAdapter.TYPE_DOWNLOAD || getData().isDownloaded || getData().isAddToDownload || !getData().isDownloadable() || (baseOnItemClickListener = ComicLinearChapterFactory.this.mListener) == null) {
                return;
            }
            // A true result rebinds the row at its current adapter position, so the checkbox shows
            // isSelected as the listener left it.
            if (baseOnItemClickListener.onSelected(getItemView(), getAdapterPosition(), getData())) {
                onSetData(getAdapterPosition(), getData());
            }
        }
    }
}
