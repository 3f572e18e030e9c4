/*
 * Builds and binds feed rows for InfoItemBean entries in an AssemblyRecyclerAdapter: avatar, name,
 * time, text, like and comment counts, a share button and an image grid. The factory holds the
 * settings its rows read at bind or click time: the listener passed on after a like, the
 * detailsEnabled switch and one CommentRequest built from the host. onConfigViews runs once per
 * row to keep the context, wire the row, text and comment clicks and install a three-column grid.
 * onSetData then fills the views for each bean and rebuilds the inner image adapter through
 * InfoGridFactory.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.info.InfoItemBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.InfoDetailsActivity;
import com.sina.anime.ui.helper.InfoLikeHelper;
import com.sina.anime.ui.listener.InfoFactoryListener;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.TextViewUtils;
import com.tortetor.common.utils.TimeUtils;
import com.sina.anime.view.StateButton;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tendcloud.tenddata.TCAgent;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import app.image.ImageLoader;
import app.api.CommentRequest;

public class InfoFactory extends AssemblyRecyclerItemFactory {
    /**
     * Passed unchanged to InfoLikeHelper.like on every like; it is null until setCallback is
     * called.
     */
    private InfoFactoryListener callback;
    /**
     * Last row made by createItem; each new row replaces it.
     */
    private InfoItem infoItem;
    /**
     * Read when a row is configured, for the touch background, and again at click time, for
     * opening details. Rows configured before a change keep their old background.
     */
    private boolean detailsEnabled = true;
    private CommentRequest controller;

    /**
     * The controller is wrapped once, and every like sent from rows of this factory reuses this
     * CommentRequest.
     */
    public InfoFactory(DisposableHost controller) {
        this.controller = new CommentRequest(controller);
    }

    public InfoItem createItem(ViewGroup parent) {
        infoItem = new InfoItem(R.layout.item_info, parent);
        return infoItem;
    }

    /**
     * Returns this so setters can be chained after the constructor.
     */
    public InfoFactory setCallback(InfoFactoryListener callback) {
        this.callback = callback;
        return this;
    }

    public InfoFactory setDetailsEnabled(boolean detailsEnabled) {
        this.detailsEnabled = detailsEnabled;
        return this;
    }

    @Override
    public boolean isTarget(Object data) {
        return (data instanceof InfoItemBean);
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }

    public class InfoItem extends AssemblyRecyclerItem<InfoItemBean> {

        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        @BindView(R.id.textName)
        TextView mTextName;
        @BindView(R.id.textTime)
        TextView mTextTime;
        @BindView(R.id.rlTop)
        RelativeLayout mRlTop;
        @BindView(R.id.textContent)
        TextView mTextContent;
        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;
        @BindView(R.id.textMorePhoto)
        StateButton mTextMorePhoto;
        @BindView(R.id.textLike)
        TextView mTextLike;
        @BindView(R.id.textComment)
        TextView mTextComment;
        @BindView(R.id.imgShare)
        ImageView mImgShare;
        Context context;
        GridLayoutManager gridLayoutManager;

        InfoItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        /**
         * Runs on every bind, including when a recycled row gets a new bean, so every view and
         * click listener is reset here. The listeners capture this bean and position, so a click
         * acts on the data shown at that moment.
         */
        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(final int position, final InfoItemBean data) {
            ImageLoader.loadCenterCrop(context, data.weibo_user_profile, R.mipmap.bg_image_avatar_default, mImgAvatar);
            mTextName.setText(data.weibo_user_name);
            mTextTime.setText(TimeUtils.formatTime(Long.valueOf(data.create_time)));
            // Empty or null content clears the text, so a recycled row shows nothing of its
            // previous post.
            if (!TextUtils.isEmpty(data.content)) {
                TextViewUtils.setContent(mTextContent, data.content);
            } else {
                mTextContent.setText(null);
            }

            // Joining with an empty string passes text, so setText never reads the count as a
            // string resource id.
            mTextLike.setText("" + data.zan_numInt);
            // Both branches set an icon, so a recycled row never keeps the other like state.
            if (data.isFav) {
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
            } else {
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
            }
            mTextLike.setOnClickListener(v -> {
                // A logged-out user is sent to login with the context cast to Activity, so the row
                // must live in an Activity context or the click throws ClassCastException.
                if (!LoginHelper.isLogin()) {
                    // Log in first, then like once the login succeeds
                    LoginHelper.launch((Activity) context, null, new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            // isFav is checked when login succeeds, so the bean's state at that
                            // moment decides whether the like is sent.
                            if (data.isFav) {
                                return;
                            }

                            // Qualified names reach the row and factory from inside the anonymous
                            // listener, where this means the listener.
                            InfoLikeHelper.like(InfoItem.this.context, InfoFactory.this.controller, data.news_id, position,
                                    InfoFactory.this.callback);
                        }
                    });
                    return;
                } else {
                    // A post already liked ignores further taps; this handler has no unlike path.
                    if (data.isFav) {
                        return;
                    }

                    InfoLikeHelper.like(context, controller, data.news_id, position, callback);
                }
            });

            mTextComment.setText(data.comment_num);

            mImgShare.setOnClickListener((v -> ShareManager.sharePicture(context, data.news_id, data.news_title, data.content, null)));
            // Up to nine images hide the count button; above nine it reads 共N张, so twelve images
            // give 共12张. The count comes from imgRealList, while the grid shows imgSList.
            if (data.imgRealList.size() <= 9) {
                mTextMorePhoto.setVisibility(View.GONE);
            } else {
                mTextMorePhoto.setVisibility(View.VISIBLE);
                mTextMorePhoto.setText("共" + data.imgRealList.size() + "张");
            }

            setupNineGrid(mNineGrid, data);
        }

        private void setupNineGrid(RecyclerView recyclerView, InfoItemBean data) {
            final int space = ScreenUtils.dp2px(8);
            // maxWidth is one grid cell: the screen width less 46dp, split in three, plus the 8dp
            // gap. If dp2px(46) gives 138 and dp2px(8) gives 24 on a 1080px screen, that is (1080
            // - 138) / 3 + 24 = 314 + 24 = 338 px, with integer division dropping any remainder.
            final int maxWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(46)) / 3 + space;

            // New params on each bind, so a right margin set for a four-image post does not stay
            // on a recycled row that now shows another count.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ScreenUtils.dp2px(-8);
            // The casts rely on the GridLayoutManager set in onConfigViews. One image gets one
            // full-width column, four get two columns, and every other count, zero included, gets
            // three.
            if (1 == data.imgSList.size()) {
                ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(1);
            } else if (4 == data.imgSList.size()) {
                // Four images form a 2x2 grid, narrowed by one cell on the right
                ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(2);
                params.rightMargin = maxWidth;
            } else {
                ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(3);
            }
            recyclerView.setLayoutParams(params);

            // A new adapter is built on each bind with one cell per imgSList entry. The image
            // count becomes the grid factory's imageType, so a single image gets that factory's
            // type 1 look.
            AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(data.imgSList);
            InfoGridFactory itemFactory = new InfoGridFactory();
            itemFactory.setImageType(data.imgSList.size());
            adapter.addItemFactory(itemFactory);
            recyclerView.setAdapter(adapter);
        }

        /**
         * Runs once when the row is created, before any data is set, and keeps the context used by
         * the handlers and by onSetData.
         */
        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            if (detailsEnabled)
                getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);

            // getData() is read at click time, so details open with the bean bound now, not the
            // one bound when the listener was set.
            getItemView().setOnClickListener(v -> {
                if (detailsEnabled) {
                    TCAgent.onEvent(WeiBoAnimeApplication.gContext, this.context.getString(R.string.infoDetailsClick));
                    Answers.getInstance().logCustom(new CustomEvent(context.getString(R.string.infoDetailsClick)));
                    InfoDetailsActivity.start(this.context, getData());
                }
            });
            // The text view gets the same handler as the row, so taps on the text also open
            // details.
            mTextContent.setOnClickListener(v -> {
                if (detailsEnabled) {
                    TCAgent.onEvent(WeiBoAnimeApplication.gContext, this.context.getString(R.string.infoDetailsClick));
                    Answers.getInstance().logCustom(new CustomEvent(context.getString(R.string.infoDetailsClick)));
                    InfoDetailsActivity.start(this.context, getData());
                }
            });

            // Opening comments ignores detailsEnabled; it logs its own event and passes 1 with the
            // post's news_id.
            mTextComment.setOnClickListener(v -> {
                TCAgent.onEvent(WeiBoAnimeApplication.gContext, this.context.getString(R.string.infoJumpComments));
                Answers.getInstance().logCustom(new CustomEvent(context.getString(R.string.infoJumpComments)));

                AutoAllCommentActivity.launch(context, 1, getData().news_id, null);
            });

            // Three columns is only the starting span; setupNineGrid sets the span count again for
            // each post.
            gridLayoutManager = new GridLayoutManager(this.context, 3);
            mNineGrid.setLayoutManager(gridLayoutManager);
            // 8dp spacing between the grid images
            mNineGrid.addItemDecoration(new com.sina.anime.widget.divider.Y_DividerItemDecoration(mNineGrid.getContext()) {
                @Override
                public com.sina.anime.widget.divider.Y_Divider getDivider(int position) {
                    com.sina.anime.widget.divider.Y_DividerBuilder builder = new com.sina.anime.widget.divider.Y_DividerBuilder();
                    builder.setLeftSideLine(true, 0, 8F, 0F, 0F);
                    builder.setRightSideLine(true, 0, 8F, 0F, 0F);
                    return builder.create();
                }
            });
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }
    }
}
