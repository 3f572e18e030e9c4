/*
 * Builds and fills the RecyclerView rows that show a single topic post: author block, folded text,
 * up to nine images or a vote, up to three audio players, a star-role card and a like button. The
 * factory creates MyItem rows, remembers each one so follow updates can be pushed to all of them,
 * and shares one GIF scroll helper with every row. Each row configures its widgets once in
 * onConfigViews, then onSetData rebinds them for each PostBean. Like taps flip the bean's state
 * and count optimistically, send one request at a time through ZanHelper, and undo the flip if the
 * request fails.
 */
package com.sina.anime.ui.factory;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.topic.AudioBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.TopicAudioFile;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.bean.vote.VoteItemBean;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.ui.helper.ZanHelper;
import com.sina.anime.ui.listener.ZanChangedListener;
import com.sina.anime.utils.AnimationUtil;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.LikeNumberHelper;
import com.sina.anime.utils.NineGridUtils;
import com.sina.anime.utils.NumberFormatUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.adapter.PostDetailGifScrollUtil;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.view.AvatarFrameView;
import com.sina.anime.view.FolderTextView;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.view.UserMedalIconsView;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;
import com.sina.anime.view.vote.VoteOptionClickCallback;
import com.sina.anime.view.vote.group.VoteMultipleGroupView;
import com.sina.anime.view.vote.group.VoteTwoGroupView;
import com.sina.anime.view.vote.group.VoteTwoImageGroupView;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.sina.anime.widget.topic.TopicAudioPlayerView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.TopicApi;
import app.image.ImageLoader;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class TopicPostTopFactory extends AssemblyRecyclerItemFactory<TopicPostTopFactory.MyItem> {

    /**
     * Thickness handed to Y_DividerBuilder for the bottom line under each nine-grid cell.
     */
    private static final int divider_width = 5;

    /**
     * Only its simple name is used, as the source label passed to ZanHelper with each like
     * request.
     */
    private Class<PostDetailActivity> postDetailClass;

    /**
     * Passed through to ZanHelper.doTopicPostZan; the rows never call it directly.
     */
    private TopicApi topicService;

    /**
     * 帖子区域動圖處理工具
     */
    private PostDetailGifScrollUtil postScrollUtils;

    /**
     * Handed unchanged to whichever vote group view setupVoteModel shows.
     */
    private VoteOptionClickCallback voteOptionClickCallback;

    /**
     * The GIF scroll helper is created here but attached to the outer list later, in
     * createAssemblyItem, once a RecyclerView is available.
     */
    public TopicPostTopFactory(TopicApi topicService, Class<PostDetailActivity> postDetailActivityClass,
                               VoteOptionClickCallback voteOptionClickCallback) {
        this.topicService = topicService;
        this.postDetailClass = postDetailActivityClass;
        postScrollUtils = new PostDetailGifScrollUtil();
        this.voteOptionClickCallback = voteOptionClickCallback;
    }

    /**
     * Every PostBean is claimed by this factory; other item types must be handled by other
     * factories of the adapter.
     */
    @Override
    public boolean isTarget(Object data) {
        return data instanceof PostBean;
    }

    /**
     * Holds each row this factory has created, in creation order, so notifyFollowViewUpdate can
     * reach rows that are currently bound.
     */
    private ArrayList<MyItem> mViewList = new ArrayList<>();

    /**
     * Fans the update out to every created row; each row decides in updateFollowView whether the
     * id concerns it. An empty list makes this a no-op.
     */
    public void notifyFollowViewUpdate(String usreId, boolean isFollow) {
        if (mViewList.size() > 0) {
            for (MyItem myItem : mViewList) {
                myItem.updateFollowView(usreId, isFollow);
            }
        }

    }

    /**
     * Every new row is recorded in mViewList before the scroll helper is considered, so rows
     * created before attachment still receive follow updates.
     */
    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        MyItem myItem = new MyItem(R.layout.factory_topic_post_top, parent);
        mViewList.add(myItem);

        // Attachment happens at most once: it is retried on each row creation until the adapter is
        // a PostAssemblyRecyclerAdapter whose RecyclerView is non-null, after which
        // isAttachedRecyclerView presumably stays true.
        if (!postScrollUtils.isAttachedRecyclerView()
                && getAdapter() instanceof PostAssemblyRecyclerAdapter) {
            if (((PostAssemblyRecyclerAdapter) getAdapter()).getRecyclerView() != null) {
                postScrollUtils.onAttachedScrollListener(
                        (PostAssemblyRecyclerAdapter) getAdapter(),
                        ((PostAssemblyRecyclerAdapter) getAdapter()).getRecyclerView());
            }
        }

        return myItem;
    }

    /**
     * One post row; views are bound once, configured once in onConfigViews, and rebound with a new
     * PostBean in onSetData each time the row is reused.
     */
    public class MyItem extends AssemblyRecyclerItem<PostBean> {
        @BindView(R.id.imgUserAvatar)
        ImageView mImgUserAvatar;
        @BindView(R.id.avatarVipHead)
        AvatarFrameView avatarVipHead;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.tvUserName)
        TextView mTvUserName;
        @BindView(R.id.textContent)
        FolderTextView mTextContent;
        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;
        @BindView(R.id.textData)
        TextView textData;
        @BindView(R.id.textLike)
        TextView textLike;
        @BindView(R.id.stateAuthor)
        ImageView stateAuthor;
        @BindView(R.id.bgLike)
        RelativeLayout mBgLike;
        @BindView(R.id.imgLike)
        ImageView imgLike;
        @BindView(R.id.id_zan_view)
        LinearLayout zanBtn;
        @BindView(R.id.player_audio1)
        TopicAudioPlayerView mTopicAudioPlayerView1;
        @BindView(R.id.player_audio2)
        TopicAudioPlayerView mTopicAudioPlayerView2;
        @BindView(R.id.player_audio3)
        TopicAudioPlayerView mTopicAudioPlayerView3;
        @BindView(R.id.userLevel)
        UserLevelView mUserLevel;
        @BindView(R.id.llMedal)
        UserMedalIconsView llMedal;
        @BindView(R.id.topicName)
        TextView topicName;

        @BindView(R.id.tv_day_role_rank)
        TextView tv_day_role_rank;

        @BindView(R.id.star_role_group)
        ConstraintLayout star_role_group;

        @BindView(R.id.img_role)
        ImageView img_role;

        @BindView(R.id.tv_role_name)
        TextView tv_role_name;

        @BindView(R.id.star_role_card_bg)
        View star_role_card_bg;

        @BindView(R.id.iv_star_role_arrow)
        ImageView iv_star_role_arrow;

        @BindView(R.id.iv_post_best)
        ImageView iv_post_best;

        @BindView(R.id.ivSuperVip)
        SuperVipLogoView ivSuperVip;

        @BindView(R.id.vote_two_group)
        VoteTwoGroupView twoGroupView;

        @BindView(R.id.vote_multiple_group)
        VoteMultipleGroupView multipleGroupView;

        @BindView(R.id.vote_two_image_view)
        VoteTwoImageGroupView twoImageGroupView;

        /**
         * Created lazily by the first initNineGrid call and reused by every later nine-grid
         * adapter this row builds, so its settings carry over between binds.
         */
        private ImageFactory imageFactory;

        public ImageFactory getImageFactory() {
            return imageFactory;
        }

        GridLayoutManager mGridLayoutManager;
        Context mContext;

        public MyItem(View itemView) {
            super(itemView);
        }

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        //最后点击时间
        private long clickTime = 0;
        /**
         * The repeating like-icon animation from a long press; non-null only while it runs, which
         * lets stopScaleAnimation skip work when nothing is playing.
         */
        private Animation longAnimator;

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        /**
         * Shows at most one of the three vote views, chosen from the bound post's vote; all three
         * are hidden first so a reused row never keeps the previous post's vote.
         */
        public void setupVoteModel(){
            PostBean mData = getData();
            twoGroupView.setVisibility(View.GONE);
            twoImageGroupView.setVisibility(View.GONE);
            multipleGroupView.setVisibility(View.GONE);
            // Fewer than two options, or no vote, leaves all three hidden. Otherwise an image vote
            // wins; a text vote with three options, for example, goes to the multiple view, and
            // one with exactly two to the two-option view.
            if(mData != null && mData.voteItemBean != null &&
                    mData.voteItemBean.optionBeans.size() >= 2) {
                if(mData.voteItemBean.isImageVote) {
                    twoImageGroupView.setVisibility(View.VISIBLE);
                    // Compared by reference so rebinding the same bean skips setupData and keeps
                    // the view's current state; a different bean object always triggers a full
                    // setup.
                    if(twoImageGroupView.data != mData.voteItemBean) {
                        twoImageGroupView.setupData(mData.voteItemBean, true, false, voteOptionClickCallback);
                    }
                } else {
                    if(mData.voteItemBean.optionBeans.size() > 2) {
                        multipleGroupView.setVisibility(View.VISIBLE);
                        if(multipleGroupView.data != mData.voteItemBean) {
                            multipleGroupView.setupData(mData.voteItemBean, true, false, voteOptionClickCallback);
                        }
                    } else {
                        twoGroupView.setVisibility(View.VISIBLE);
                        if(twoGroupView.data != mData.voteItemBean) {
                            twoGroupView.setupData(mData.voteItemBean, true, false, voteOptionClickCallback);
                        }
                    }
                }
            }
        }

        /**
         * Builds a fresh image adapter for this bind over mData.imageList; the caller guarantees
         * the list is non-null and non-empty.
         */
        private void initNineGrid(RecyclerView itemNineGrid, PostBean mData) {
            NineGridUtils.setPicDetailAndTopicDetailNineGridRecyclerViewParams(itemNineGrid, mData.imageList.size());
            AssemblyRecyclerAdapter postAssemblyRecyclerAdapter = new PostAssemblyRecyclerAdapter(mData.imageList) {
                @Override
                public int getDataCount() {
                    // Caps the grid at nine cells: a post with 12 images shows the first 9, one
                    // with 4 shows 4.
                    return mData.imageList.size() <= 9 ? super.getDataCount() : 9;
                }

            };
            if (imageFactory == null) {
                imageFactory = new ImageFactory();
            }
            imageFactory.setComicDetailPost(true);
            postAssemblyRecyclerAdapter.addItemFactory(imageFactory);
            itemNineGrid.setAdapter(postAssemblyRecyclerAdapter);
            // One-shot listener: after the grid's first layout with the new images, the shared
            // helper re-checks the outer list for GIFs to play, then the listener removes itself
            // so later layouts do not repeat the check.
            itemNineGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (TopicPostTopFactory.this.getAdapter() instanceof PostAssemblyRecyclerAdapter
                            && postScrollUtils != null) {
                        postScrollUtils.onScroll(((PostAssemblyRecyclerAdapter) TopicPostTopFactory.this.getAdapter()).getRecyclerView());
                    }
                    itemNineGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        /**
         * Runs once per row; only per-row setup lives here, and everything that depends on a
         * PostBean is in onSetData.
         */
        @Override
        protected void onConfigViews(Context context) {
            mContext = context;

            // Three columns, so nine images form a 3×3 grid; nested scrolling is disabled so the
            // grid does not scroll on its own inside the outer list.
            mGridLayoutManager = new GridLayoutManager(context, 3);
            mNineGrid.setLayoutManager(mGridLayoutManager);
            mNineGrid.setNestedScrollingEnabled(false);
            // Every cell gets the same divider, a bottom line of divider_width, regardless of
            // position.
            mNineGrid.addItemDecoration(new Y_DividerItemDecoration(mNineGrid.getContext()) {
                @Override
                public Y_Divider getDivider(int itemPosition) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    builder.setBottomSideLine(true, 0, divider_width, 0, 0);
                    return builder.create();
                }
            });

            getItemView().setOnClickListener((View view) -> {

            });
            // Avatar and name both lead to jumpHome, which reads the current data at click time,
            // so these listeners need not be rebound per post.
            mImgUserAvatar.setOnClickListener((View view) -> {
                onAvatarClick(view);
            });
            mTvUserName.setOnClickListener((View view) -> {
                onUserNameClick(view);
            });

        }

        /**
         * Hides all three players, then shows one per audio entry in order; two entries fill
         * players 1 and 2, and entries beyond the third are not shown. audioBeans must be
         * non-null.
         */
        private void initAudios() {
            mTopicAudioPlayerView1.setVisibility(View.GONE);
            mTopicAudioPlayerView2.setVisibility(View.GONE);
            mTopicAudioPlayerView3.setVisibility(View.GONE);
            if (getData().audioBeans.size() >= 1) {
                setAudioPlayerView(mTopicAudioPlayerView1, getData().audioBeans.get(0));
            }
            if (getData().audioBeans.size() >= 2) {
                setAudioPlayerView(mTopicAudioPlayerView2, getData().audioBeans.get(1));
            }
            if (getData().audioBeans.size() >= 3) {
                setAudioPlayerView(mTopicAudioPlayerView3, getData().audioBeans.get(2));
            }
        }

        private void setAudioPlayerView(TopicAudioPlayerView audioPlayerView, AudioBean audioBean) {
            // Only the URL and size come from the bean; the other arguments are fixed for every
            // post.
            TopicAudioFile audioFile = new TopicAudioFile(0, audioBean.audio_url, "", audioBean.audio_size);
            audioPlayerView.initPlayerView(audioFile);
            audioPlayerView.setVisibility(View.VISIBLE);
        }

        /**
         * Rebinds the whole row to mData; it also writes back to the bean (postLikeNum,
         * nowRoleCardBg), so the bean is expected to be the adapter's own instance.
         */
        @Override
        @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
        protected void onSetData(int i, PostBean mData) {
            ivSuperVip.setNormalState(mData.userInfoBean.mSvipInfo);
            llMedal.init(mData.userInfoBean.medalIcons, mContext);

            ImageLoader.loadCenterCrop(mContext, mData.userInfoBean.userAvatar, R.mipmap.bg_avatar_normal, mImgUserAvatar);
            avatarVipHead.update(mImgUserAvatar, mData.userInfoBean, null);

            mTvUserName.setText(mData.userInfoBean.userNickName);
            final int screenWidth = ScreenUtils.getScreenWidth();
            mUserLevel.initLevelView(mContext, getClass().getSimpleName(), mData.userInfoBean.userLevel);
            // A zero createTime hides the date with INVISIBLE rather than GONE, so the header
            // keeps its layout space.
            if (0 != mData.createTime) {
                textData.setVisibility(View.VISIBLE);
                textData.setText(DateTimeUtils.getRelativeTimeFromString(String.valueOf(mData.createTime)));
            } else {
                textData.setVisibility(View.INVISIBLE);
            }
            if (mData.postContent != null) {
                mTextContent.initFolderText(mData.mTopicList, (TopicBean bean) -> {
                    openTopicDetail(bean);
                });
                mTextContent.setText(mData.postContent);
            }
            CateIconUtils.setUserTagIcon(ivBigV, mData.userInfoBean.userSpecialStatus);
            // The name's maximum width leaves room for the badges: with a 1080px screen and
            // dpToPxInt(112f) returning 336, it is 1080 - 336 - 216 = 528. The wider 112dp reserve
            // is used only for status 4 with isShowAuthor set.
            if(mData.userInfoBean.userSpecialStatus == 4) {
                if(mData.isShowAuthor) {
                    stateAuthor.setVisibility(View.VISIBLE);
                    mTvUserName.setMaxWidth(screenWidth - ScreenUtils.dpToPxInt(112f) - (screenWidth / 5));
                } else {
                    stateAuthor.setVisibility(View.GONE);
                    mTvUserName.setMaxWidth(screenWidth - ScreenUtils.dpToPxInt(90f) - (screenWidth / 5));
                }
            } else {
                stateAuthor.setVisibility(View.GONE);
                mTvUserName.setMaxWidth(screenWidth - ScreenUtils.dpToPxInt(90f) - (screenWidth / 5));
            }

            // A post marked as already liked never shows a zero count; a count of 0 or below is
            // raised to 1 on the bean itself.
            if (mData.isZan && mData.postLikeNum <= 0) {
                mData.postLikeNum = 1;
            }

            // like() draws the filled, already-liked look and liked() the outline look. The filled
            // one is shown only when the user is logged in and isZan is true.
            if (LoginHelper.isLogin() && mData.isZan) {
                like(mData);
            } else {
                liked(mData);
            }

            // Listeners are re-set on every bind so the lambdas capture the bean now shown, not
            // one from an earlier bind of this recycled row.
            zanBtn.setOnClickListener((View v) -> {
                onZanClick(mData, v);
            });

            zanBtn.setOnLongClickListener((View v) -> {
                return onZanLongClick(mData, v);
            });

            zanBtn.setOnTouchListener((View v, MotionEvent event) -> {
                return onZanTouch(v, event);
            });

            // A visible vote takes precedence over images: the nine grid is hidden whenever any
            // vote view is showing, even if the post has images.
            setupVoteModel();
            if (twoGroupView.getVisibility() != View.GONE || twoImageGroupView.getVisibility() != View.GONE
                    || multipleGroupView.getVisibility() != View.GONE) {
                mNineGrid.setVisibility(View.GONE);
            } else if(mData.imageList != null && mData.imageList.size() > 0) {
                mNineGrid.setVisibility(View.VISIBLE);
                initNineGrid(mNineGrid, mData);
            } else {
                mNineGrid.setVisibility(View.GONE);
            }

            // The topic name is hidden for every post in this row type.
            topicName.setVisibility(View.GONE);
            initStarRole(mData);

            if (mData.isBest) {
                iv_post_best.setVisibility(View.VISIBLE);
            } else {
                iv_post_best.setVisibility(View.GONE);
            }

            initAudios();

        }

        /**
         * Maps role ids 1 to 4 to their own tag background and any other id to the default one.
         */
        private int getDimCardBg(int roleId) {
            switch (roleId) {
                case 1:
                    return R.drawable.bg_topic_tag_title_fff5e6;
                case 2:
                    return R.drawable.bg_topic_tag_title_ebf8e6;
                case 3:
                    return R.drawable.bg_topic_tag_title_e8f4ff;
                case 4:
                    return R.drawable.bg_topic_tag_title_f4e6f5;
                default:
                    return R.drawable.bg_topic_tag_title_default;
            }
        }

        /**
         * Shows the star-role card only when both role_id and role_name are non-empty; otherwise
         * the card is hidden and nothing else on it is touched.
         */
        @SuppressLint("SetTextI18n")
        private void initStarRole(PostBean data) {
            if (TextUtils.isEmpty(data.role_id) || TextUtils.isEmpty(data.role_name) || TextUtils.equals(
                    "",
                    data.role_id)) {
                star_role_group.setVisibility(View.GONE);
                return;
            }
            star_role_group.setVisibility(View.VISIBLE);

            ImageLoader.loadSimple(getItemView().getContext(), data.role_avatar, 0, img_role);

            // The background is computed once per bean and cached in nowRoleCardBg, with 0 meaning
            // not yet computed. A null rank_no becomes "" because a switch on a null String throws
            // NullPointerException.
            if (data.nowRoleCardBg == 0) {
                data.nowRoleCardBg = getRoleCardBg(data.rank_no == null ? "" : data.rank_no);
            }
            star_role_card_bg.setBackgroundResource(data.nowRoleCardBg);

            tv_role_name.setText(data.role_name);
            // Ranks "1", "2" and "3" get white text and the white arrow over their special
            // backgrounds; every other rank, including none, uses the pink text and arrow.
            if (TextUtils.equals(data.rank_no, "1") || TextUtils.equals(data.rank_no, "2") || TextUtils.equals(data.rank_no, "3")) {
                tv_role_name.setTextColor(getItemView().getResources().getColor(R.color.white));
                tv_day_role_rank.setTextColor(getItemView().getResources().getColor(R.color.white));
                iv_star_role_arrow.setImageResource(R.mipmap.icon_mine_mobi_rig);
            } else {
                tv_role_name.setTextColor(getItemView().getResources().getColor(R.color.star_role_card_text_pink));
                tv_day_role_rank.setTextColor(getItemView().getResources().getColor(R.color.star_role_card_text_pink));
                iv_star_role_arrow.setImageResource(R.mipmap.icon_arrow_pink);
            }

            // A rank of "0" or an empty rank hides the label, since it is not a placing.
            if (!TextUtils.isEmpty(data.rank_no) && !TextUtils.equals(data.rank_no, "0")) {
                String showRoleRankName = "日榜top:" + data.rank_no;
                // The fixed prefix is 6 characters, so rank numbers up to 8 characters fit in 14;
                // a 9-character rank gives 15 and is cut to 14 plus an ellipsis.
                if (showRoleRankName.length() > 14) {
                    showRoleRankName = showRoleRankName.substring(0, 14) + "…";
                }
                tv_day_role_rank.setText(showRoleRankName);
                tv_day_role_rank.setVisibility(View.VISIBLE);
            } else {
                tv_day_role_rank.setVisibility(View.GONE);
            }

            star_role_group.setOnClickListener(v -> {
                onRoleCardClick(data, v);
            });
        }


        private void onAvatarClick(View v) {
            jumpHome();
        }

        private void onUserNameClick(View v) {
            jumpHome();
        }

        /**
         * Logs the card click and opens the role page; the item's context must be an Activity or
         * the cast throws.
         */
        private void onRoleCardClick(PostBean data, View v) {
            PointLogTopicUtils.persionCardClick(data.role_id, data.role_name, "");
            StarRoleActivity.launch((Activity) getItemView().getContext(), data.role_id);
        }

        //抬起或取消时停止长按点赞动画
        private boolean onZanTouch(View v, MotionEvent event) {
            // Always returns false so the click and long-click listeners still receive the
            // gesture. ACTION_DOWN stops any number display left from an earlier long press;
            // ACTION_UP and ACTION_CANCEL also stop the repeating icon animation started by a long
            // press.
            if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LikeNumberHelper.getInstance().stopLongShot();
                }
            } else {
                LikeNumberHelper.getInstance().stopLongShot();
                stopScaleAnimation();
            }
            return false;
        }

        /**
         * Checks run in order: no network shows a toast, no login opens login, and only a
         * logged-in user reaches likeBtnClick.
         */
        private void onZanClick(PostBean postBean, View v) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showShortRes(R.string.error_net_unavailable);
                return;
            }
            if (!LoginHelper.isLogin()) {
                // After a successful login the tap is replayed through performClick, which runs
                // onZanClick again now that isLogin is true.
                LoginHelper.launch((Activity) mContext, null, new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        super.onLoginSuccess();
                        zanBtn.performClick();
                    }
                });
                return;
            }

            likeBtnClick(postBean);
        }

        /**
         * Returns true on every path so the long press is consumed and no click fires when the
         * finger lifts.
         */
        private boolean onZanLongClick(PostBean postBean, View v) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showShortRes(R.string.error_net_unavailable);
                return true;
            }
            if (!LoginHelper.isLogin()) {
                LoginHelper.launch((Activity) mContext, null, new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        super.onLoginSuccess();
                        zanBtn.performClick();
                    }
                });
                return true;
            }
            likeBtnLongClick(postBean);
            return true;
        }

        /**
         * The source label is ComicDetailActivity's name when the row lives in that screen and
         * PostItemFactory's name otherwise. topicId is parsed with Integer.valueOf, which throws
         * NumberFormatException if it is not numeric.
         */
        private void openTopicDetail(TopicBean bean) {
            TopicDetailActivity.launcher(mContext, mContext instanceof ComicDetailActivity ?
                    ComicDetailActivity.class.getSimpleName() : PostItemFactory.class.getSimpleName(), Integer.valueOf(bean.topicId), 0);
        }

        /**
         * Does nothing for rapid repeat taps, when no data is bound, or when the author has no
         * userId.
         */
        private void jumpHome() {
            //防抖判断
            if (ClickUtils.isFastClick()) {
                return;
            }

            if (getData() == null || getData().userInfoBean.userId == null) {
                return;
            }

            PointLogTopicUtils.jumpHomeClick(getData().userInfoBean.userId, "post_detailp");

            // Authors with status 6 open the star-role page; every other author opens the user
            // home page.
            if(getData().userInfoBean.userSpecialStatus == 6) {
                StarRoleActivity.launch((Activity) mContext, getData().userInfoBean.userId, true);
            } else {
                HomeActivity.start(mContext, getData().userInfoBean.userId);
            }
        }

        /**
         * Starts the long-press icon animation with a repeat count of Integer.MAX_VALUE, so in
         * practice it runs until stopScaleAnimation cancels it.
         */
        private void longScaleAnimation() {
            imgLike.clearAnimation();
            longAnimator = AnimationUtils.loadAnimation(getItemView().getContext(), R.anim.like_long_anim);
            longAnimator.setRepeatCount(Integer.MAX_VALUE);
            imgLike.setAnimation(longAnimator);
            longAnimator.start();
        }

        /**
         * Safe to call repeatedly; only the first call after longScaleAnimation does anything,
         * because longAnimator is nulled.
         */
        private void stopScaleAnimation() {
            if (longAnimator != null) {
                longAnimator.cancel();
                imgLike.clearAnimation();
                longAnimator = null;
            }
        }

        /**
         * Chooses the animation from isZan before changeLikeState flips it: an already-liked post
         * plays the shrink and resets localLikeNumber to 0, an unliked one plays the grow.
         */
        private void zanAnima(PostBean mData, boolean isLongClick) {
            if (mData == null) return;
            if (mData.isZan) {
                removeLikeAnima();
                mData.localLikeNumber = 0;
            } else {
                addLikeAnima(isLongClick);
            }
        }

        /**
         * Grows the icon from 0 to 1.4 over 200 ms and applies the filled look only when the
         * animation ends; a long press then continues with the repeating animation.
         */
        private void addLikeAnima(boolean isLongClick) {
            imgLike.clearAnimation();
            AnimationUtil.scalingAnimLike(imgLike, 0f, 1.4f, 0f, 1.4f, 200L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Reads getData() at the end of the animation, so the label shows the count
                    // after changeLikeState's optimistic update.
                    like(getData());
                    if (isLongClick) {
                        longScaleAnimation();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        /**
         * Shrinks the icon from 1 to 0 over 200 ms, then switches to the outline look with the
         * updated count.
         */
        private void removeLikeAnima() {
            imgLike.clearAnimation();
            AnimationUtil.scalingAnimRunListenser(imgLike, 1f, 0f, 1f, 0f, 200L, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    liked(getData());
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        /**
         * Draws the filled state: label with the formatted count in parentheses, white text, icon
         * scaleX 1 and the filled background. The count is always shown here.
         */
        private void like(PostBean mData) {
            StringBuilder sb = new StringBuilder();
            sb.append("已赞");
            sb.append("(" + NumberFormatUtils.formatCountNum2(mData.postLikeNum) + ")");
            textLike.setText(sb);
            textLike.setTextColor(mContext.getResources().getColor(R.color.white));
            imgLike.setScaleX(1);
            zanBtn.setBackgroundResource(R.drawable.bg_ff6680_radio_100);
        }

        /**
         * Draws the outline state with icon scaleX 0; the count in parentheses is appended only
         * when postLikeNum is positive, so a post with 0 likes shows just the label.
         */
        private void liked(PostBean mData) {
            StringBuilder sb = new StringBuilder();
            sb.append("点赞");
            if (mData.postLikeNum > 0) {
                sb.append("(" + NumberFormatUtils.formatCountNum2(mData.postLikeNum) + ")");
            }
            textLike.setText(sb);
            imgLike.setScaleX(0);
            textLike.setTextColor(mContext.getResources().getColor(R.color.color_FF6680));
            zanBtn.setBackgroundResource(R.drawable.bg_ff6680_stroke_radio_100);
        }

        /**
         * Animates the button to match the bean's restored isZan after a failed request: liked
         * again grows the icon, unliked shrinks it.
         */
        private void setZanBtnRevert(PostBean mData) {
            if (mData == null) return;
            if (mData.isZan) {
                addLikeAnima(false);
            } else {
                removeLikeAnima();
            }
        }

        /**
         * A long press on an unliked post likes it and then starts the repeating animation; on an
         * already-liked post it only repeats the animation, so a long press never unlikes.
         */
        private void likeBtnLongClick(PostBean mData) {
            LikeNumberHelper.getInstance().showPostLikeNumber(mData, zanBtn, true, 2);

            if (!mData.isZan) {
                changeLikeState(mData, true);
            } else {
                longScaleAnimation();
            }
        }

        /**
         * Taps within 500 ms of the previous tap count as a double tap and only show the number
         * animation, without changing the like state.
         */
        private void likeBtnClick(PostBean mData) {

            boolean isDoubleClick = false;
            // With clickTime at 1000 ms, a tap at 1300 ms gives 300, which is not above 500, so it
            // is a double tap; a tap at 1600 ms gives 600 and is a normal tap. The initial
            // clickTime of 0 makes the first tap normal.
            if ((System.currentTimeMillis() - clickTime) > 500L) {
                isDoubleClick = false;
            } else {
                isDoubleClick = true;
            }
            clickTime = System.currentTimeMillis();
            if (!mData.isZan || isDoubleClick) {
                LikeNumberHelper.getInstance().showPostLikeNumber(mData, zanBtn, false, 2);
            }
            if (!isDoubleClick) {
                // Unliking resets clickTime to 0 so the next tap, even a quick one, is treated as
                // a normal tap and can like the post again.
                if (mData.isZan) {
                    //点过赞
                    clickTime = 0;
                }
                changeLikeState(mData, false);
            }
        }

        /**
         * Rank "1", "2" or "3" selects its own card background; any other string, including "",
         * gets the normal one.
         */
        private int getRoleCardBg(String rankNo) {
            switch (rankNo) {
                default:
                    return R.mipmap.bg_item_star_role_normal_long;
                case "1":
                    return R.mipmap.bg_item_star_role_one_long;
                case "2":
                    return R.mipmap.bg_item_star_role_two_long;
                case "3":
                    return R.mipmap.bg_item_star_role_three_long;
            }
        }

        /**
         * The animation always plays, but at most one request per bean is in flight: the isRequest
         * flag drops later taps until a callback clears it. In that case the bean's state is left
         * unchanged.
         */
        private void changeLikeState(PostBean mData, boolean isLongClick) {
            zanAnima(mData, isLongClick);
            if (getData().isRequest) return;
            getData().isRequest = true;
            // The last argument is the state before the toggle, which tells the helper whether to
            // add or remove the like.
            ZanHelper.doTopicPostZan(mContext, topicService, getData().postId, getData().topicId, getAdapterPosition(), postDetailClass.getSimpleName(),
                    new ZanChangedListener() {
                        @Override
                        public void onZanSuccess(String objectId, int position) {
                            mData.isZan = true;
                            mData.isRequest = false;
                            sendEventBus(objectId, true);
                        }

                        @Override
                        public void onDelZan(String objectId, int position) {
                            mData.isRequest = false;
                            mData.isZan = false;
                            sendEventBus(objectId, false);
                        }

                        // Reverses the optimistic flip made below: a post that had been liked to 6
                        // goes back to 5 and unliked, an unliked one gains its count back. The
                        // button is then animated to match.
                        @Override
                        public void onZanFailed(String objectId, String msg, int position) {
                            mData.isRequest = false;
                            if (mData.isZan) {
                                mData.postLikeNum = Math.max((mData.postLikeNum - 1), 0);
                                mData.isZan = false;
                            } else {
                                mData.postLikeNum++;
                                mData.isZan = true;
                            }
                            setZanBtnRevert(mData);
                            ToastUtils.showShort(msg);
                        }

                        @Override
                        public void onZanDouble(String objectId, int position) {
                            mData.isRequest = false;
                            mData.isZan = true;
                            sendEventBus(objectId, true);
                        }

                        // Broadcasts the new state with object type 2 so other screens showing
                        // this post can update.
                        private void sendEventBus(String objectId, boolean isSuccess) {
                            RxBus.post(new EventZan().setObjectType(2).setObjectId(objectId).setIsZan(isSuccess));
                        }
                    }, getData().isZan);
            // Optimistic update applied as soon as the request is issued: unliking takes one off
            // the count, floored at 0, and liking adds one. The callbacks above assume this flip
            // has happened.
            if (mData.isZan) {
                mData.postLikeNum = Math.max((mData.postLikeNum - 1), 0);
                mData.isZan = false;
            } else {
                mData.postLikeNum++;
                mData.isZan = true;
            }
        }

        /**
         * Redraws the like button only for the row whose bound postId equals the given id; an
         * empty or null id matches no row. The filled look is used only when logged in and
         * isFollow is true.
         */
        void updateFollowView(String usreId, boolean isFollow) {
            PostBean mData = getData();
            if (!TextUtils.isEmpty(usreId) && usreId.equals(mData.postId)) {
                if (LoginHelper.isLogin() && isFollow) {
                    like(getData());
                } else {
                    liked(getData());
                }
            }
        }
    }
}
