/*
 * Draws one comic in the search results, with the current search word marked in red. isTarget
 * takes every SearchComicBean. MyItem loads the cover, then for title, author and tag either hides
 * the view when the value is empty or sets it, highlighted through highlightKeyword when a search
 * word exists. onConfigViews stores the context that onSetData and highlightKeyword rely on, and
 * that context must be a SearchActivity, because the search word is read from it. A row tap opens
 * the comic detail page and records a click, or shows a toast when offline.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.search.SearchComicBean;
import com.sina.anime.bean.stats.ClickStatistics;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import app.image.ImageLoader;

public class SearchResultFactory extends AssemblyRecyclerItemFactory {

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.item_search_result,parent);
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof SearchComicBean;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }

    class MyItem extends AssemblyRecyclerItem<SearchComicBean> {
        @BindView(R.id.img_bg)
        ImageView imgBg;
        @BindView(R.id.textTitle)
        TextView textTitle;
        @BindView(R.id.text_author)
        TextView  textAuthor;
        @BindView(R.id.text_tag)
        TextView textTag;
        private Context context;

        MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onSetData(int i, SearchComicBean searchComicBean) {
            ImageLoader.loadRounded(getItemView().getContext(), searchComicBean.cover, 4, R.mipmap.ic_holder_follow_v, imgBg);

            // The word is lower-cased once here and matched against a lower-cased copy of each
            // field, so highlighting ignores case.
            String s = ((SearchActivity) context).getCurrentSearchWord().toLowerCase();
            if (StringUtils.isEmpty(searchComicBean.title)) {
                // INVISIBLE rather than GONE keeps the row's layout in place when a field is
                // empty.
                textTitle.setVisibility(View.INVISIBLE);
            } else {
                textTitle.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(searchComicBean.title)) {
                    // The decoded plain text is written back into the bean, so HTML tags and
                    // entities are removed before display and highlighting.
                    searchComicBean.title = Html.fromHtml(searchComicBean.title).toString();
                }
                if (StringUtils.isEmpty(s)) {
                    textTitle.setText(searchComicBean.title);
                } else {
                    textTitle.setText(highlightKeyword(searchComicBean.title, s));
                }
            }

            if (StringUtils.isEmpty(searchComicBean.author)) {
                textAuthor.setVisibility(View.INVISIBLE);
            } else {
                textAuthor.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(s)) {
                    textAuthor.setText(searchComicBean.author);
                } else {
                    textAuthor.setText(highlightKeyword(searchComicBean.author, s));
                }
            }
            if (StringUtils.isEmpty(searchComicBean.tag)) {
                textTag.setVisibility(View.INVISIBLE);
            } else {
                textTag.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(s)) {
                    textTag.setText(searchComicBean.tag);
                } else {
                    textTag.setText(highlightKeyword(searchComicBean.tag, s));
                }
            }
        }

        /**
         * Searches the lower-cased text starting just after each previous match and colours the
         * same range in the original text, so matches never overlap. For the text "One Piece" and
         * keyword "pi", the search finds index 4, spans 4 to 6 over "Pi", then resumes at 6 and
         * finds nothing more. The keyword must be non-empty; the callers ensure this by checking
         * it first.
         */
        private SpannableStringBuilder highlightKeyword(String text1, String keyword) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(text1);
            String text = text1.toLowerCase();
            int color = context.getResources().getColor(R.color.red);
            int keywordLength = keyword.length();
            int textIndex = 0;
            int findColorIndex;
            while ((findColorIndex = text.indexOf(keyword, textIndex)) >= 0) {
                int spanStartIndex = findColorIndex;
                int spanEndIndex = findColorIndex + keywordLength;
                textIndex = spanEndIndex;
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                spannable.setSpan(colorSpan, spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannable;
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context=context;
            getItemView().setBackgroundResource(R.drawable.bg_info_item);
            // getData() is read at tap time, so the bean currently bound is used. The click
            // statistic receives the adapter position minus one along with a fixed code array.
            getItemView().setOnClickListener(v->{
                if(NetworkUtils.isConnected()){
                    ComicDetailActivity.launcher(context, String.valueOf(getData().comicId));
                    ClickStatistics.sendClick(String.valueOf(getData().comicId), getAdapterPosition() - 1, new String[]{"99", "009", "003"});
                }else{
                    ToastUtils.show(R.string.error_net_unavailable);
                }
            });
        }
    }
}
