/*
 * Supplies the list row for PicItemBean posts: avatar, author name, creation time, follow control,
 * text, a three-column image grid and like, comment and share actions. The factory holds options
 * set by chained setters (fromFavAuthor, isRecommend, callback) and a PicZanApi built from the
 * host given to the constructor, and all rows share them. onConfigViews installs each row's
 * listeners, which read getData() when triggered and so act on whatever bean is bound at that
 * time. onSetData refreshes the views and builds a new grid adapter on each bind. Opening the
 * details screen from the row or from the grid logs a click whose codes depend on both flags.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.stats.ClickStatistics;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.PicAuthorActivity;
import com.sina.anime.ui.activity.PicDetailsActivity;
import com.sina.anime.ui.helper.PicLikeHelper;
import com.sina.anime.ui.listener.InfoFactoryListener;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.utils.NineGridUtils;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.utils.TimeUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.view.StateButton;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import app.image.ImageLoader;
import app.api.PicZanApi;

public class FollowMorePicFactory extends AssemblyRecyclerItemFactory {
    /**
     * Passed to PicLikeHelper.like with each like request.
     */
    private InfoFactoryListener callback;

    /**
     * Decides whether the follow view or the time label is shown, which happens once per row in
     * onConfigViews, and which codes are logged on click.
     */
    private boolean fromFavAuthor = false;

    /**
     * Returns this for chaining. Rows already configured keep their visibility, but their later
     * clicks pick up the new value.
     */
    public FollowMorePicFactory setFromFavAuthor(boolean fromFavAuthor) {
        this.fromFavAuthor = fromFavAuthor;
        return this;
    }

    /**
     * Read only when fromFavAuthor is false, to choose between controlCode "003" and "004".
     */
    private boolean isRecommend = true;//是否是推荐的数据

    /**
     * 热门列表的数据算作推荐数据
     */
    public FollowMorePicFactory setHotMode(boolean hotMode) {
        this.isRecommend = hotMode;
        return this;
    }

    private PicZanApi requester;

    public FollowMorePicFactory(DisposableHost control) {
        // A single requester built from the host serves the like requests of all rows.
        requester = new PicZanApi(control);
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_follow_more_pic, parent);
    }

    @Override
    public boolean isTarget(Object data) {
        // Every PicItemBean goes to this factory, whatever its contents.
        return data instanceof PicItemBean;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }

    public FollowMorePicFactory setCallback(InfoFactoryListener callback) {
        this.callback = callback;
        return this;
    }

    public class MyItem extends AssemblyRecyclerItem<PicItemBean> {

        @BindView(R.id.imgUserAvatar)
        ImageView mImgUserAvatar;
        @BindView(R.id.tvUserName)
        TextView mTvUserName;
        @BindView(R.id.btnFav)
        StateButton mBtnFav;
        //作者关注按钮
        @BindView(R.id.favView)
        FavView mFavView;
        @BindView(R.id.textContent)
        TextView mTextContent;
        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;

        @BindView(R.id.textLike)
        TextView mTextLike;

        @BindView(R.id.textComment)
        TextView mTextComment;

        @BindView(R.id.imgShare)
        TextView mTextShare;

        GridLayoutManager layoutManager;

        Context context;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this,this.getItemView());
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onSetData(int position, PicItemBean data) {
            // Uses the context saved in onConfigViews, so that method must have run before the
            // first bind.
            ImageLoader.loadCenterCrop(context, data.photo, R.mipmap.bg_image_avatar_default, mImgUserAvatar);
            mTvUserName.setText(data.author_name);
            // The time label shows create_time parsed as epoch milliseconds. A null or non-numeric
            // value makes Long.parseLong throw NumberFormatException.
            mBtnFav.setText(TimeUtils.formatTime(Long.parseLong(data.create_time)));

            // The cast requires the row's context to be a BaseActivity.
            mFavView.setUser(context, (BaseActivity)context, 2, data.author_id);
            mFavView.setState(data.is_fav_author);

            // A null text is shown as an empty string so that a recycled row does not keep the
            // previous post's text.
            if (data.weibo_content != null) {
                mTextContent.setText(data.weibo_content);
            } else {
                mTextContent.setText("");
            }

            bindNineGrid(mNineGrid, data);

            // Only the like icon changes with is_zan_pic; this bind sets no like count text.
            mTextLike.setCompoundDrawablesWithIntrinsicBounds(
                    data.is_zan_pic ? R.mipmap.ic_info_liked : R.mipmap.ic_info_like, 0, 0, 0);
        }


        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            // Visibility is set once per row. INVISIBLE keeps the hidden view's space, so the
            // header layout stays the same in both modes.
            if (fromFavAuthor) {
                mFavView.setVisibility(View.VISIBLE);
                mBtnFav.setVisibility(View.INVISIBLE);
            } else {
                mFavView.setVisibility(View.INVISIBLE);
                mBtnFav.setVisibility(View.VISIBLE);
                // The time label gets an empty click listener.
                mBtnFav.setOnClickListener(view -> {});
            }


            // Three columns, so for example seven images fill rows of 3, 3 and 1.
            layoutManager = new GridLayoutManager(this.context, 3);
            mNineGrid.setLayoutManager(layoutManager);
            // Nested scrolling is off, so the grid does not take part in the outer list's nested
            // scrolling.
            mNineGrid.setNestedScrollingEnabled(false);
            // 配置每一格的分割线
            com.sina.anime.widget.divider.Y_DividerItemDecoration divider = new com.sina.anime.widget.divider.Y_DividerItemDecoration(mNineGrid.getContext()) {

                @Override
                public com.sina.anime.widget.divider.Y_Divider getDivider(int parentPosition) {
                    com.sina.anime.widget.divider.Y_DividerBuilder dividerBuilder = new com.sina.anime.widget.divider.Y_DividerBuilder();
                    // The divider builder gives every cell only a right-side line.
                    dividerBuilder.setRightSideLine(true, 0, 1f, 0f, 0.0f);
                    return dividerBuilder.create();
                }

            };
            mNineGrid.addItemDecoration(divider);


            // Analytics is sent before the fast-click check, so rapid taps are counted even when
            // they are then ignored.
            mTextLike.setOnClickListener(v -> {
                TCAgent.onEvent(WeiBoAnimeApplication.gContext, getData().author_name + this.context.getResources().getString(R.string.focusLikeCount));
                Answers.getInstance().logCustom(new CustomEvent(getData()
                        .author_name + this.context.getResources().getString(R.string.focusLikeCount)));
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Taps are ignored while the bean's isRequest flag is set; both like paths set it
                // just before calling PicLikeHelper.
                if (getData().isRequest) return;
                if (!LoginHelper.isLogin()) {
                    // When the user is not logged in, the like is sent only from the login success
                    // callback.
                    LoginHelper.launch((Activity) this.context, null, new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            // The bean is read from getData() when login succeeds, not at the time of
                            // the tap.
                            super.onLoginSuccess();
                            MyItem.this.getData().isRequest = true;
                            PicLikeHelper.like(context, requester, MyItem.this.getData().id,
                                    MyItem.this.getAdapterPosition() , callback, MyItem.this.getData().is_zan_pic);
                        }
                    });
                } else {
                    getData().isRequest = true;
                    // Sends the post id, the adapter position and the current liked flag, and the
                    // callback receives the result.
                    PicLikeHelper.like(context, requester, getData().id,
                            getAdapterPosition() , callback,
                            getData().is_zan_pic);
                }
            });

            mTextComment.setOnClickListener(v -> {
                TCAgent.onEvent(WeiBoAnimeApplication.gContext, getData().author_name + this.context.getResources().getString(R.string.focusCommentCount));
                Answers.getInstance().logCustom(new CustomEvent(getData().author_name + this.context.getResources().getString(R.string.focusCommentCount)));
                // Opens the comment screen with the post id; the 2 is passed through unchanged.
                AutoAllCommentActivity.launch(context, 2, getData().id, null);
            });

            mTextShare.setOnClickListener(v -> {
                TCAgent.onEvent(WeiBoAnimeApplication.gContext, getData().author_name + this.context.getResources().getString(R.string.focusShareCount));
                Answers.getInstance().logCustom(new CustomEvent(getData().author_name + this.context.getResources().getString(R.string.focusShareCount)));
                String shareImgUrl = "";
                // The share image is the first grid image when one exists. An empty or null list,
                // or a null first entry, falls back to the author's avatar photo.
                if (getData().imgList != null && !getData().imgList.isEmpty()
                        && getData().imgList.get(0) != null) {
                    shareImgUrl = getData().imgList.get(0).img_url;
                } else {
                    shareImgUrl = getData().photo;
                }
                ShareManager.sharePicture(context, getData().id, getData().weibo_content, shareImgUrl, null);
            });

            mImgUserAvatar.setOnClickListener(view -> {
                // author_id is turned into a String for the author screen, along with the name and
                // the follow state.
                PicAuthorActivity.start(context,
                        String.valueOf(getData().author_id),
                        getData().author_name,
                        getData().is_fav_author);
            });

            mTextContent.setOnClickListener(v -> {
                PicDetailsActivity.start(this.context, getData().id);
            });

            // A tap anywhere on the row opens details and logs the click. For example,
            // fromFavAuthor false with isRecommend true logs cp "001" and controlCode "003".
            getItemView().setOnClickListener(v -> {
                PicDetailsActivity.start(context, getData().id);
                String cp = null,controlCode = null;
                if (fromFavAuthor) {
                    cp = "002";
                    controlCode = "001";
                } else {
                    cp = "001";
                    controlCode = isRecommend ? "003" : "004";
                }

                // Logs the value of adapter position minus 1; for example, position 3 logs 2.
                ClickStatistics.logPicClick(getData().id, getAdapterPosition() - 1,
                        "01",
                        cp,
                        controlCode);
            });
        }


        /**
         * Returns early for a null bean or an empty list, after clearing the grid's adapter.
         */
        private void bindNineGrid(RecyclerView mNineGrid, PicItemBean data) {
            if (data == null || data.imgList == null || data.imgList.size() <= 0) {
                // Setting the adapter to null keeps a recycled row from showing the previous
                // post's images.
                mNineGrid.setAdapter(null);
                return;
            }

            //设置固定尺寸
            NineGridUtils.setPicDetailAndTopicDetailNineGridRecyclerViewParams(mNineGrid, data.imgList.size());

            // A new adapter and a new ImageFactory are built on every bind, from the bean's
            // current imgList.
            AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(data.imgList);
            ImageFactory factory = new ImageFactory();
            // The image factory gets the same id, position offset and flags as the row click, so
            // taps on single images can log matching statistics.
            factory.setPicInfo(getData().id,
                    getAdapterPosition() - 1, fromFavAuthor, isRecommend);
            adapter.addItemFactory(factory);
            mNineGrid.setAdapter(adapter);

            //消费九宫格的全部触摸事件，抬起时打开详情
            mNineGrid.setOnTouchListener((v, event) -> {
                int action = event.getAction();
                switch (action) {
                    // Only ACTION_UP opens details, so any gesture that ends on the grid opens the
                    // post once.
                    case MotionEvent.ACTION_UP:
                        PicDetailsActivity.start(context, getData().id);

                        String cp = null,controlCode = null;
                        if (fromFavAuthor) {
                            cp = "002";
                            controlCode = "001";
                        } else {
                            cp = "001";
                            controlCode = isRecommend ? "003" : "004";
                        }

                        ClickStatistics.logPicClick(getData().id, getAdapterPosition() - 1,
                                "01",
                                cp,
                                controlCode);
                        break;
                }
                // Returning true for every event, including ACTION_DOWN, keeps the grid receiving
                // the whole gesture.
                return true;
            });
        }
    }

}
