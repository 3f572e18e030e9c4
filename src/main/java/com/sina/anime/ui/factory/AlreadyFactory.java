/*
 * Lets an assembly adapter show AlreadyItemBean entries as comic rows. MyItem binds its views and
 * gives the row a touch background and a click handler once. On each onSetData it sets the cover,
 * title, optional author and a progress line that switches between a pulled-off style and a
 * reading-history style. A tap opens the comic's detail page by comicId and uploads a statistics
 * point for it.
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
import com.sina.anime.bean.user.AlreadyItemBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.helper.ComicViewHelper;
import com.sina.anime.utils.StringUtils;
import app.image.ImageLoader;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class AlreadyFactory extends AssemblyRecyclerItemFactory<AlreadyFactory.MyItem> {

    @Override
    public boolean isTarget(Object item) {
        return item instanceof AlreadyItemBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_focus_works, parent);
    }

    /**
     * Declared as a non-static inner class, so each item holds a reference to its factory.
     */
    class MyItem extends AssemblyRecyclerItem<AlreadyItemBean> {


        @BindView(R.id.img_bg)
        ImageView imgBg;
        @BindView(R.id.text_title)
        TextView textTitle;
        @BindView(R.id.text_author)
        TextView textAuthor;
        @BindView(R.id.update_text_progress)
        TextView textUpdateProgress;
        @BindView(R.id.pull_off_shadow)
        View pullOffShadow;
        @BindView(R.id.pull_off_text)
        View pullOffText;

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
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            // The handler reads getData at click time, so recycled rows open their current comic.
            getItemView().setOnClickListener(v -> openComicDetail(context, v));
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, AlreadyItemBean alreadyItemBean) {
            // Hidden on every bind, and nothing in this class ever shows it.
            newView.setVisibility(View.GONE);

            ImageLoader.loadSimple(getItemView().getContext(), alreadyItemBean.hcover, R.mipmap.ic_holder_comic_hcover, imgBg);

            textTitle.setText(alreadyItemBean.name);
            // Visibility is set in both branches so a reused row does not keep an author line from
            // a previous bean.
            if (!StringUtils.isEmpty(alreadyItemBean.sinaNickname)) {
                textAuthor.setVisibility(View.VISIBLE);
                textAuthor.setText("作者：" + alreadyItemBean.sinaNickname);
            } else {
                textAuthor.setVisibility(View.GONE);
            }
            pullOffShadow.setVisibility(alreadyItemBean.isPullOff ? View.VISIBLE : View.GONE);
            pullOffText.setVisibility(alreadyItemBean.isPullOff ? View.VISIBLE : View.GONE);
            // Pulled-off comics get the shadow, the label, red 0xFFFF6680 text "查看已购章节" and a
            // right arrow. Others get gray 0xFF666666 text showing the last chapter through
            // ComicViewHelper, or the no_reading string when there is no chapter name, and no
            // arrow.
            if (alreadyItemBean.isPullOff) {
                textUpdateProgress.setTextColor(0xFFFF6680);
                textUpdateProgress.setText("查看已购章节");
                textUpdateProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right_red, 0);
            } else {
                textUpdateProgress.setTextColor(0xFF666666);
                if (!StringUtils.isEmpty(alreadyItemBean.chapterName)) {
                    ComicViewHelper.setHistoryText(textUpdateProgress, alreadyItemBean.chapterName);
                } else {
                    textUpdateProgress.setText(R.string.no_reading);
                }
                // Clearing the drawables removes the arrow that a recycled pulled-off row may
                // still carry.
                textUpdateProgress.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        private void openComicDetail(Context context, View v) {
            // Rapid repeat taps are ignored, so the detail page opens once.
            if (ClickUtils.isFastClick()) {
                return;
            }

            ComicDetailActivity.launcher(context, getData().comicId);

            newView.setVisibility(View.GONE);

            // Logged with the same comicId used to launch the detail page.
            PointLog.uploadComic(getData().comicId, new String[]{"04", "005", "001"});
        }
    }
}
