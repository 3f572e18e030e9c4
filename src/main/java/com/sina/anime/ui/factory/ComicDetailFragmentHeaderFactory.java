/*
 * Supplies the header row of a comic detail list to an AssemblyRecyclerAdapter. The factory claims
 * ComicHeadBean items and inflates the header layout into a MyItem. MyItem wires click handlers
 * and the author and related-author lists in onConfigViews. onSetData then fills description,
 * heat, story or rank, update time, similar comics, reader ratings and the ranking block from the
 * bean, and applies child mode over the result last. A rating tap goes through login and then an
 * admire request; on success the ComicEvaluateBean is updated in place and the rating row is
 * redrawn.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.comic.ComicEvaluateBean;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.bean.comic.ComicNewAuthorBean;
import com.sina.anime.bean.comic.RelatedAuthorBean;
import com.sina.anime.bean.comic.SmilarComicBean;
import com.sina.anime.bean.touwei.TWRankItemBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.TouWeiDetailActivity;
import com.sina.anime.ui.dialog.StoryHelpDialog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogComicUtils;
import com.sina.anime.utils.tu.PointLogTouWeiUtils;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.TimeUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ComicRequest;
import app.image.ImageLoader;
import callback.ParserSubscriber;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * The fragment kept here is used by MyItem to show and hide the loading overlay and as the owner
 * of each ComicRequest.
 */
public class ComicDetailFragmentHeaderFactory extends AssemblyRecyclerItemFactory<ComicDetailFragmentHeaderFactory.MyItem> {
    BaseAndroidFragment fragment;

    public ComicDetailFragmentHeaderFactory(BaseAndroidFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isTarget(Object data) {
        // Only ComicHeadBean data gets this item type. Any other object does not match this
        // factory.
        return data instanceof ComicHeadBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_comic_post_header, parent);
    }

    /**
     * One header view holder. State such as the author lists, the log timer and the
     * isSetAuthorData flag lives on the holder itself, so it carries over from one bind to the
     * next.
     */
    public class MyItem extends AssemblyRecyclerItem<ComicHeadBean> {

        /**
         * Set in onConfigViews. Click handlers, image loading and string lookups all read it, so
         * none of them may run before that.
         */
        Context mContext;
        @BindView(R.id.infoLayout)
        View infoLayout;
        @BindView(R.id.textDescription)
        TextView textDescription;
        @BindView(R.id.authorRecycler)
        RecyclerView authorRecycler;
        @BindView(R.id.comicRelatedAuthorRecycler)
        RecyclerView mComicRelatedAuthorRecycler;
        @BindView(R.id.authorLayout)
        LinearLayout authorLayout;
        @BindView(R.id.comicRelatedAuthorLayout)
        LinearLayout mComicRelatedAuthorLayout;
        @BindView(R.id.clTwRank)
        RelativeLayout clTwRank;
        @BindView(R.id.tvCurRank)
        TextView tvCurRank;//排名名次
        @BindView(R.id.tvLeft)
        TextView tvLeft;
        @BindView(R.id.tvMoneyUser)
        TextView tvMoneyUser;//花钱总和
        @BindView(R.id.imgRank1)
        ImageView imgRank1;
        @BindView(R.id.imgRank2)
        ImageView imgRank2;
        @BindView(R.id.imgRank3)
        ImageView imgRank3;
        @BindView(R.id.rlimgRank)
        RelativeLayout rlimgRank;
        @BindView(R.id.comiSmilarLayout)
        RelativeLayout comiSmilarLayout;
        @BindView(R.id.smilarRecycler)
        RecyclerView smilarRecycler;
        @BindView(R.id.tvUpdataTime)
        TextView tvUpdataTime;
        @BindView(R.id.tvStoryValue)
        TextView tvStoryValue;
        @BindView(R.id.tvHotValue)
        TextView tvHotValue;
        @BindView(R.id.tvStory)
        TextView tvStory;
        @BindView(R.id.storyHelp)
        ImageView storyHelp;
        @BindView(R.id.evaluateImg)
        ImageView evaluateImg;
        @BindView(R.id.evaluateVeryGood)
        TextView evaluateVeryGood;
        @BindView(R.id.evaluateVeryGoodCount)
        TextView evaluateVeryGoodCount;
        @BindView(R.id.evaluateGood)
        TextView evaluateGood;
        @BindView(R.id.evaluateGoodCount)
        TextView evaluateGoodCount;
        @BindView(R.id.evaluateBad)
        TextView evaluateBad;
        @BindView(R.id.evaluateBadCount)
        TextView evaluateBadCount;

        private AssemblyRecyclerAdapter adapter;
        /**
         * Backing list of adapter. The adapter is built over this same object, so authors appear
         * by filling the list and calling notifyDataSetChanged.
         */
        private ArrayList<ComicNewAuthorBean> authorList = new ArrayList<>();
        private AssemblyRecyclerAdapter relatedAdapter;
        /**
         * Backing list of relatedAdapter. updateChildMode also checks whether it is empty to
         * decide if the related-author section is shown.
         */
        private ArrayList<RelatedAuthorBean> relatedAuthorList = new ArrayList<>();
        private AssemblyRecyclerAdapter smilarAdapter;
        private SmilarComicFactory smilarComicFactory;
        /**
         * Field list behind smilarAdapter. setSmilarRecyclerView clears and refills it on each
         * call.
         */
        private ArrayList<SmilarComicBean> smilarComicList = new ArrayList<>();
        /**
         * Set to true after the first onSetData. Later binds skip the author and related-author
         * sections, so those lists keep what the first bound bean held.
         */
        private boolean isSetAuthorData = false;

        /**
         * Time of the last exposure-log upload, as measured by TimeUtils.now(). It starts at 0.
         */
        private long pointLogTime;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        private void onTwRankClick(View view) {
            // ClickUtils.isFastClick drops a tap that comes too soon after a previous one. The
            // rating buttons use the same guard in requestEvalute.
            if (ClickUtils.isFastClick())
                return;

            // Logs the click and opens the ranking detail for the bound bean. Before any data is
            // bound, the tap does nothing.
            if (getData()!=null) {
                PointLogTouWeiUtils.clickTwDetail(getData().comicId);
                TouWeiDetailActivity.start(mContext,getData(),getData().comicId);
            }
        }

        private void onStoryHelpClick(View view) {
            if (ClickUtils.isFastClick())
                return;

            PointLogComicUtils.storyIndexClick(getData().comicId);

            // The dialog opens only when the bean has a non-empty story_desc.
            if (getData() != null && (!TextUtils.isEmpty(getData().story_desc) ) )
                StoryHelpDialog.newInstance(getData().story_desc).show(AppUtils.getActivity(mContext).getSupportFragmentManager(), ComicDetailActivity.class.getSimpleName());
        }

        /**
         * Codes 1, 2 and 3 stand for the three rating buttons, matching the selected states that
         * setEvaluate sets.
         */
        private void onVeryGoodClick(ComicEvaluateBean bean, View view) {
            requestEvalute(bean, 1);
        }

        private void onGoodClick(ComicEvaluateBean bean, View view) {
            requestEvalute(bean, 2);
        }

        private void onBadClick(ComicEvaluateBean bean, View view) {
            requestEvalute(bean, 3);
        }

        /**
         * Sends the reader's rating choice. Tapping the rating that is already chosen returns
         * early, so it is never resent. Otherwise the choice is logged, and the request is sent
         * only from the login success callback.
         */
        private void requestEvalute(final ComicEvaluateBean evaluate, final int admire_no) {
            if (ClickUtils.isFastClick())
                return;

            if (evaluate.admire_no == admire_no) {
                return;
            }

            PointLogBuilder.build("07100002").setKeys("comic_id", "stutas").setValues(evaluate.comicId, admire_no)
            .upload();

            LoginHelper.launch(mContext, null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    // The overlay is shown before the request and dismissed in both onError and
                    // onSuccess.
                    fragment.showCircleLoading();
                    new ComicRequest(fragment).sendAdmire(evaluate.comicId, admire_no, new ParserSubscriber<ObjectBean>() {
                        @Override
                        protected void onError(@NonNull ApiException ex) {
                            fragment.dismissCircleLoading();
                            // On failure the bean is left unchanged, so the previous selection
                            // stays on screen.
                            ToastUtils.showShort(ex.getMessage());
                        }

                        @Override
                        protected void onSuccess(@NonNull ObjectBean bean, CodeMsgBean status) {
                            fragment.dismissCircleLoading();
                            // The bean changes only after the server accepts the choice, and
                            // setEvaluate redraws from it. For example, with admire_no 2 selected,
                            // tapping the first button sends 1. On success evaluateVeryGood
                            // becomes selected and evaluateGood does not.
                            evaluate.setAdmireNo(admire_no);
                            setEvaluate(evaluate);
                        }
                    });
                }
            });
        }

        private void setEvaluate(final ComicEvaluateBean evaluate) {
            // An admire_img of 0 falls back to ic_evaluate_img0. Any other value is used directly
            // as a drawable resource id.
            evaluateImg.setImageResource(evaluate.admire_img == 0 ? R.mipmap.ic_evaluate_img0 : evaluate.admire_img);
            // At most one button is selected at a time. An admire_no outside 1 to 3, such as 0,
            // leaves all three unselected.
            evaluateVeryGood.setSelected(evaluate.admire_no == 1);
            evaluateGood.setSelected(evaluate.admire_no == 2);
            evaluateBad.setSelected(evaluate.admire_no == 3);

            // All three counts use the same rounding, pattern and unit thresholds of 10000 and
            // 100000000, so they are formatted alike.
            evaluateVeryGoodCount.setText(DateUtils.formatNumber(evaluate.getComicAdmireNum(1), RoundingMode.HALF_UP, "#.##", new DateUtils.NumberUnit(10000L, "w"), new DateUtils.NumberUnit(100000000L, "亿")));
            evaluateGoodCount.setText(DateUtils.formatNumber(evaluate.getComicAdmireNum(2), RoundingMode.HALF_UP, "#.##", new DateUtils.NumberUnit(10000L, "w"), new DateUtils.NumberUnit(100000000L, "亿")));
            evaluateBadCount.setText(DateUtils.formatNumber(evaluate.getComicAdmireNum(3), RoundingMode.HALF_UP, "#.##", new DateUtils.NumberUnit(10000L, "w"), new DateUtils.NumberUnit(100000000L, "亿")));

            // The listeners are replaced on each call so they hold the current bean.
            // requestEvalute compares the tapped code against that bean's admire_no.
            evaluateVeryGood.setOnClickListener(view -> onVeryGoodClick(evaluate, view));
            evaluateGood.setOnClickListener(view -> onGoodClick(evaluate, view));
            evaluateBad.setOnClickListener(view -> onBadClick(evaluate, view));
        }

        private void setSmilarRecyclerView(List<SmilarComicBean> smilarComicList, String comicId) {
            if (smilarComicList == null) {
                return;
            }
            if (smilarComicList.size() == 0) {
                return;
            }
            // The column count is the list size, capped at 3. Two items give 2 columns; five items
            // give 3 columns that wrap into rows. setMode later receives the same number.
            int type = smilarComicList.size()<3?smilarComicList.size():3;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, type);
            smilarRecycler.setLayoutManager(gridLayoutManager);
            smilarRecycler.setNestedScrollingEnabled(false);
            smilarRecycler.setItemAnimator(new DefaultItemAnimator());
            // A new layout manager, adapter and factory are created on every bind. The adapter
            // wraps the field list, which is only filled below, after the adapter is attached.
            smilarAdapter = new AssemblyRecyclerAdapter(this.smilarComicList);
            smilarComicFactory = new SmilarComicFactory(comicId);
            smilarAdapter.addItemFactory(smilarComicFactory);
            smilarRecycler.setAdapter(smilarAdapter);
            if (smilarComicFactory != null) {
                smilarComicFactory.setMode(type);
            }
            // this.smilarComicList is the field, while smilarComicList is the parameter. Clearing
            // first keeps a rebind from appending to the old entries.
            this.smilarComicList.clear();
            this.smilarComicList.addAll(smilarComicList);
            smilarAdapter.notifyDataSetChanged();
        }

        private void setTwInfo(ComicHeadBean item) {

            if (item.twComicHeaderBean != null) {
                clTwRank.setVisibility(View.VISIBLE);
                tvLeft.setVisibility(View.VISIBLE);
                tvCurRank.setVisibility(View.VISIBLE);

                //设置当前排名名次
                int rankNo = item.twComicHeaderBean.rank_no;
                // A rank of 0 or above 100 shows "100+". For example, 57 shows "57", while 150 and
                // 0 both show "100+".
                String rankNoStr = (rankNo == 0 || rankNo> 100) ? "100+" : String.valueOf(rankNo);
                tvCurRank.setText(rankNoStr);

                //设置送礼用户头像
                List<TWRankItemBean> rankItemBeanList = item.mTwRankItemBeanList;
                // Only the first entry's avatar is loaded, into imgRank1, with bg_avatar_normal as
                // the placeholder. imgRank2 and imgRank3 are hidden even when more entries exist.
                if (rankItemBeanList != null && rankItemBeanList.size() > 0) {
                    rlimgRank.setVisibility(View.VISIBLE);
                    TWRankItemBean tmp = rankItemBeanList.get(0);
                    imgRank1.setVisibility(View.VISIBLE);
                    imgRank2.setVisibility(View.GONE);
                    imgRank3.setVisibility(View.GONE);
                    ImageLoader.loadCenterCrop(mContext, tmp.user_avatar, R.mipmap.bg_avatar_normal, imgRank1);
                } else {
                    rlimgRank.setVisibility(View.GONE);
                }

            } else {
                //没有上榜
                rlimgRank.setVisibility(View.GONE);
                tvLeft.setVisibility(View.GONE);
                tvCurRank.setVisibility(View.GONE);
            }
        }

        /**
         * 更新青少年模式
         */
        private void updateChildMode() {
            // When child mode is on, these four sections are hidden whatever data the bean held.
            if (ChildModeManager.getInstance().isChildModeOn()){
                infoLayout.setVisibility(View.GONE);
                clTwRank.setVisibility(View.GONE);
                mComicRelatedAuthorLayout.setVisibility(View.GONE);
                comiSmilarLayout.setVisibility(View.GONE);
            }else {
                infoLayout.setVisibility(View.VISIBLE);
                mComicRelatedAuthorLayout.setVisibility(relatedAuthorList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;

            // Both handlers guard against fast repeat taps and read getData() when tapped, so they
            // always see the bean of the latest bind.
            clTwRank.setOnClickListener(this::onTwRankClick);
            storyHelp.setOnClickListener(this::onStoryHelpClick);

            // The sections start hidden. onSetData shows each one only when the bean has data for
            // it.
            authorLayout.setVisibility(View.GONE);
            mComicRelatedAuthorLayout.setVisibility(View.GONE);
            comiSmilarLayout.setVisibility(View.GONE);

            // Both author rows scroll horizontally with nested scrolling turned off. Each adapter
            // wraps a field list that onSetData fills later.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            authorRecycler.setLayoutManager(layoutManager);
            authorRecycler.setNestedScrollingEnabled(false);
            authorRecycler.setItemAnimator(new DefaultItemAnimator());
            adapter = new AssemblyRecyclerAdapter(authorList);
            adapter.addItemFactory(new ComicDetailHeaderAuthorFactory());
            authorRecycler.setAdapter(adapter);

            LinearLayoutManager mComicRelatedAuthorLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mComicRelatedAuthorRecycler.setLayoutManager(mComicRelatedAuthorLayoutManager);
            mComicRelatedAuthorRecycler.setNestedScrollingEnabled(false);
            mComicRelatedAuthorRecycler.setItemAnimator(new DefaultItemAnimator());
            relatedAdapter = new AssemblyRecyclerAdapter(relatedAuthorList);
            relatedAdapter.addItemFactory(new ComicDetailHeaderRelatedAuthorFactory());
            mComicRelatedAuthorRecycler.setAdapter(relatedAdapter);
        }

        @Override
        protected void onFindViews() {
            // ButterKnife.bind creates ComicDetailFragmentHeaderFactory$MyItem_ViewBinding, which
            // fills every @BindView field from the item view. The view fields stay null until this
            // runs.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int position, ComicHeadBean item) {
            // The exposure event is uploaded only when more than 1000 has passed since the last
            // upload, by TimeUtils.now(). For example, a rebind 400 after the last upload logs
            // nothing and leaves pointLogTime unchanged.
            if (TimeUtils.now() - pointLogTime > 1000) {
                PointLogBuilder.build("07100001").setKeys("comic_id").setValues(item.comicId).upload();
                pointLogTime = TimeUtils.now();
            }

            textDescription.setText(item.des);
            tvHotValue.setText(item.comic_hot_value_text);

            String storyValue;
            String storyLabel;

            // A story index is shown when present and not "0" or "0.0". Otherwise ranking is
            // shown. tvStory gets the label and tvStoryValue gets the value.
            if (!TextUtils.isEmpty(item.story_index) && !"0".equals(item.story_index) && !"0.0".equals(item.story_index)) {
                storyValue = item.story_index;
                storyHelp.setVisibility(View.VISIBLE);
                storyLabel = mContext.getResources().getString(R.string.comic_story_index);
            } else if (StringUtils.isEmpty(item.bi_rank_name) || (
                    "0".equals(item.bi_rank_no) || TextUtils.isEmpty(item.bi_rank_no))) {
                // This branch covers a missing rank name, or a rank number that is empty or "0".
                // The value shows comic_no_rank, and the label falls back to the generic rank
                // string when the name is missing.
                storyValue = mContext.getResources().getString(R.string.comic_no_rank);
                storyLabel = StringUtils.isEmpty(item.bi_rank_name) ? mContext.getResources().getString(R.string.rank) : item.bi_rank_name;
                storyHelp.setVisibility(View.GONE);
            } else {
                storyValue = mContext.getResources().getString(R.string.comic_rank_num);
                // Every "|" in comic_rank_num is replaced by bi_rank_no, so with rank number "5"
                // each placeholder becomes 5.
                storyValue = storyValue.replace("|", item.bi_rank_no);
                storyLabel = item.bi_rank_name;
                storyHelp.setVisibility(View.GONE);
            }
            tvStory.setText(storyLabel);
            tvStoryValue.setText(storyValue);

            // is_end values 1 and 3 show the bean's end_text. Any other value shows a relative day
            // label built from new_chapter_time.
            if (item.is_end == 1 || item.is_end == 3) {
                tvUpdataTime.setText(item.end_text);
            } else {
                String updataTime = DateTimeUtils.getRelativeDayLabel(item.new_chapter_time);
                tvUpdataTime.setText(updataTime);
            }

            //避免重复数据加载
            if (!isSetAuthorData) {
                // Authors are appended rather than replaced, which is safe only because this block
                // runs once per holder.
                if (item.mNewAuthorArray != null && item.mNewAuthorArray.size() > 0) {
                    authorLayout.setVisibility(View.VISIBLE);
                    authorList.addAll(item.mNewAuthorArray);
                    adapter.notifyDataSetChanged();
                } else {
                    authorLayout.setVisibility(View.GONE);
                }
                if (item.mRelatedList != null && !item.mRelatedList.isEmpty()) {
                    mComicRelatedAuthorLayout.setVisibility(View.VISIBLE);
                    relatedAuthorList.addAll(item.mRelatedList);
                    relatedAdapter.notifyDataSetChanged();
                } else {
                    mComicRelatedAuthorLayout.setVisibility(View.GONE);
                }
                isSetAuthorData = true;
            }

            // The similar-comics section is shown and rebuilt only for a non-empty list. Otherwise
            // it is hidden and its recycler keeps whatever it held before.
            if (item.smilarComicArray != null && !item.smilarComicArray.isEmpty()) {
                comiSmilarLayout.setVisibility(View.VISIBLE);
                setSmilarRecyclerView(item.smilarComicArray, item.comicId);
            } else {
                comiSmilarLayout.setVisibility(View.GONE);
            }
            // setEvaluate reads item.evaluate's fields directly, so the bean has to carry an
            // evaluate object.
            setEvaluate(item.evaluate);
            setTwInfo(item);
            // Runs last so that child mode overrides the visibility set above. When child mode is
            // off, infoLayout and the related-author section are restored, and the other sections
            // keep what onSetData gave them.
            updateChildMode();
        }
    }

}
