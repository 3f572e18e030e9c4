/*
 * Builds rows for favourited comics (FavListBean). The layout, the update badge and the click
 * logging all vary with a caller's class name passed to the constructor. isFocusWorks and
 * isHomeMoreWorks compare that name with FocusWorksFragment and HomeMoreWorkActivity.
 * createAssemblyItem and every MyItem callback consult these checks. onSetData fills cover, title,
 * author, reading progress and the badge, and a click opens the comic detail screen and logs it.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.db.FavListBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.HomeMoreWorkActivity;
import com.sina.anime.ui.fragment.FocusWorksFragment;
import com.sina.anime.ui.helper.ComicViewHelper;
import com.sina.anime.ui.helper.UpdateIconHelper;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 关注作品
 */
public class FocusWorksFactory extends AssemblyRecyclerItemFactory<FocusWorksFactory.MyItem> {
    /**
     * Read only by the home-more-works click log, as its user_id value.
     */
    private String userId;
    /**
     * Compared by exact string equality. A name that matches neither screen still gets the
     * item_focus_works layout and the badge, but a click on it logs nothing.
     */
    private String classSimpleName;

    public FocusWorksFactory(String userId, String classSimpleName) {
        this.userId = userId;
        this.classSimpleName = classSimpleName;
    }

    public boolean isFocusWorks() {
        return FocusWorksFragment.class.getSimpleName().equals(classSimpleName);
    }

    public boolean isHomeMoreWorks() {
        return HomeMoreWorkActivity.class.getSimpleName().equals(classSimpleName);
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof FavListBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        // The home-more-works screen gets its own layout. Every other caller shares
        // item_focus_works.
        if (isHomeMoreWorks()) {
            return new MyItem(R.layout.item_home_more_works, viewGroup);
        } else {
            return new MyItem(R.layout.item_focus_works, viewGroup);
        }
    }

    class MyItem extends AssemblyRecyclerItem<FavListBean> {
        @BindView(R.id.update_text_progress)
        TextView textUpdateProgress;
        @BindView(R.id.text_author)
        TextView textAuthor;
        @BindView(R.id.text_title)
        TextView textTitle;
        @BindView(R.id.img_bg)
        ImageView imgBg;
        @BindView(R.id.img_new)
        ImageView newView;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            // The badge is hidden here once for home-more-works rows, and onSetData keeps it
            // hidden for them on each bind.
            if (isHomeMoreWorks()) {
                newView.setVisibility(View.GONE);
            }
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            getItemView().setOnClickListener(v -> openComicDetail(context, v));
        }

        /**
         * Opens detail, then hides the badge at once. The next onSetData sets the badge again from
         * UpdateIconHelper.
         */
        private void openComicDetail(Context context, View view) {
            if (ClickUtils.isFastClick()) return;
            ComicDetailActivity.launcher(context, getData().comic_id);
            newView.setVisibility(View.GONE);
            if (isFocusWorks()) {
                // The focus-works screen logs the raw adapter position.
                PointLog.uploadComic(getData().comic_id, getAdapterPosition(), new String[]{"04", "028", "002"});
            } else if (isHomeMoreWorks()) {
                PointLog.uploadComic(getData().comic_id, getAdapterPosition(), new String[]{"99", "058", "001"});
                // The home-more-works screen logs the raw position first and then the position
                // minus one. For example, adapter position 4 sends 4 to uploadComic and index "3"
                // here.
                PointLog.upload(new String[]{"user_id", "comic_id", "index"}, new String[]{userId, getData().comic_id, String.valueOf(getAdapterPosition() - 1)}, "99", "075", "009");
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onSetData(int i, FavListBean favListBean) {
            // hcover is preferred, with cover used when ImageUrlUtils.firstNonEmpty passes it
            // over.
            String cover = ImageUrlUtils.firstNonEmpty(favListBean.hcover, favListBean.cover);
            ImageLoader.loadSimple(getItemView().getContext(), cover, R.mipmap.ic_holder_comic_hcover, imgBg);
            textTitle.setText(favListBean.name);
            // With no nickname the author line is hidden, not left blank. Otherwise it gets the
            // "作者：" prefix.
            if (!StringUtils.isEmpty(favListBean.sina_nickname)) {
                textAuthor.setVisibility(View.VISIBLE);
                textAuthor.setText("作者：" + favListBean.sina_nickname);
            } else {
                textAuthor.setVisibility(View.GONE);
            }
            // Without a history chapter name, the progress line shows the fixed not-yet-read text.
            // Setting that text also replaces anything left from an earlier bind.
            if (!StringUtils.isEmpty(favListBean.history_chapter_name)) {
                ComicViewHelper.setHistoryText(textUpdateProgress, favListBean.history_chapter_name);
            } else {
                textUpdateProgress.setText("暂未阅读");
            }
            // comic_id is parsed as a decimal long. Long.valueOf throws NumberFormatException if
            // it is null or not numeric.
            boolean isShow = UpdateIconHelper.isShowUpdateIcon(Long.valueOf(favListBean.comic_id));
            // The badge is visible only off the home-more-works screen and only when the helper
            // reports an update.
            newView.setVisibility(isHomeMoreWorks() || !isShow ? View.GONE : View.VISIBLE);
        }
    }
}
