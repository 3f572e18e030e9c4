/*
 * Builds the header row of a picture detail list. The factory claims PicItemBean entries and
 * inflates a MyItem that shows the uploader's avatar, name, level, medals, badges, follow button,
 * text and a grid of up to nine images. The constructor captures the FavApi service and the
 * owner's tag, which onSetData later hands to the FavView. The factory remembers the last item it
 * created, so notifyFav can refresh that item's follow state from its bound bean without a rebind.
 * Tapping the title row opens either a role page or a user home page, depending on the uploader's
 * status.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseFragment;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.NineGridUtils;
import com.sina.anime.utils.StringHelper;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.view.UserMedalIconsView;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.utils.ClickUtils;

import app.api.FavApi;
import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class PictureDetailTopFactory extends AssemblyRecyclerItemFactory<PictureDetailTopFactory.MyItem> {

    /**
     * Only the most recently created item; notifyFav reaches this one item and no earlier ones.
     */
    private MyItem mItem;
    /**
     * Stays null when the owner is neither a BaseActivity nor a BaseFragment.
     */
    private String parentTag;

    /**
     * The host is only handed to FavApi; the owner only supplies the tag.
     */
    public PictureDetailTopFactory(DisposableHost host, Object owner) {
        mFavService = new FavApi(host);
        if (owner instanceof BaseActivity) {
            parentTag = ((BaseActivity) owner).getTAG();
        } else if (owner instanceof BaseFragment) {
            parentTag = ((BaseFragment) owner).getTAG();
        }
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof PicItemBean;
    }

    /**
     * Call after the follow flag on the bound bean changes; does nothing before any item has been
     * created.
     */
    public void notifyFav() {
        if (mItem != null) {
            mItem.notifyFav();
        }
    }

    @Override
    public PictureDetailTopFactory.MyItem createAssemblyItem(ViewGroup parent) {
        // Replaces the remembered item each time the adapter asks for a new holder.
        mItem = new MyItem(R.layout.factory_detail_pic, parent);
        return mItem;
    }

    /**
     * One header row: its views are bound in onFindViews, set up once in onConfigViews, and filled
     * for each bean in onSetData.
     */
    public class MyItem extends AssemblyRecyclerItem<PicItemBean> {

        Context mContext;

        @BindView(R.id.imgUserAvatar)
        ImageView mImgUserAvatar;

        @BindView(R.id.tvUserName)
        TextView mTvUserName;

        @BindView(R.id.favView)
        FavView mFavView;

        @BindView(R.id.textContent)
        TextView mTextContent;

        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;

        @BindView(R.id.relTitle)
        RelativeLayout mRelTitle;

        @BindView(R.id.tvTime)
        TextView mTvTime;

        @BindView(R.id.ivBigV)
        ImageView ivBigV;

        @BindView(R.id.stateAuthor)
        ImageView mStateAuthor;

        @BindView(R.id.userLevel)
        UserLevelView mUserLevel;

        @BindView(R.id.llMedal)
        UserMedalIconsView llMedal;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public MyItem(View itemView) {
            super(itemView);
        }

        private int showMedalIconSize;
        GridLayoutManager mGridLayoutManager;

        /**
         * Reads is_fav_author from the bean currently bound, and skips silently if no data is
         * bound yet.
         */
        public void notifyFav() {
            if (mFavView != null && getData() != null) {
                mFavView.setState(getData().is_fav_author);
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            // Three columns, so up to nine images form a three-by-three grid.
            mGridLayoutManager = new GridLayoutManager(context, 3);
            mNineGrid.setLayoutManager(mGridLayoutManager);
            // Nested scrolling is turned off so the grid does not scroll on its own inside the
            // list.
            mNineGrid.setNestedScrollingEnabled(false);
            // Every cell gets a line of divider_width on all four sides, built fresh for each
            // position.
            mNineGrid.addItemDecoration(new Y_DividerItemDecoration(mNineGrid.getContext()) {
                @Override
                public Y_Divider getDivider(int itemPosition) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    builder.setRightSideLine(true, 0, divider_width, 0f, 0f);
                    builder.setBottomSideLine(true, 0, divider_width, 0f, 0f);
                    builder.setTopSideLine(true, 0, divider_width, 0f, 0f);
                    builder.setLeftSideLine(true, 0, divider_width, 0f, 0f);
                    return builder.create();
                }
            });

            // Consumes clicks on the item itself
            getItemView().setOnClickListener(v -> {
            });

            // Only the title row opens the user page; the item's own empty listener swallows other
            // taps.
            mRelTitle.setOnClickListener(v -> {
                openUserPage(v);
            });
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, PicItemBean picItemBean) {
            // Assumes userInfoBean is non-null; every line below dereferences it.
            llMedal.init(picItemBean.userInfoBean.medalIcons, mContext);
            CateIconUtils.setUserTagIcon(ivBigV, picItemBean.userInfoBean.userSpecialStatus);
            // The author mark uses INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            if (picItemBean.userInfoBean.userSpecialStatus == 4) {
                mStateAuthor.setVisibility(View.VISIBLE);
            } else {
                mStateAuthor.setVisibility(View.INVISIBLE);
            }
            ImageLoader.loadCenterCrop(getItemView().getContext(), picItemBean.userInfoBean.userAvatar, R.mipmap.bg_avatar_normal, mImgUserAvatar);
            mTvUserName.setText(picItemBean.userInfoBean.userNickName);
            mUserLevel.initLevelView(mContext, getClass().getSimpleName(), picItemBean.userInfoBean.userLevel);
            mTvTime.setText(picItemBean.author_des);

            // The follow button is hidden only when the viewer is logged in and their id equals
            // the uploader's id. For example, a logged-out viewer sees it, and so does a viewer
            // with id 12 looking at uploader 34.
            boolean isLogin = LoginHelper.isLogin();
            String uid = LoginHelper.getUserId();
            if (!isLogin || StringUtils.isEmpty(uid) || StringUtils.isEmpty(picItemBean.userInfoBean.userId) || !uid.equals(picItemBean.userInfoBean.userId)) {
                mFavView.setVisibility(View.VISIBLE);
                // Passes the tag from the constructor and the shared FavApi so the button can send
                // follow requests itself.
                mFavView.initFavConfiguration(mFavService,
                        parentTag,
                        2,
                        picItemBean.userInfoBean.userId, "favSolid", "dtailpage");
                // The state is set after configuration so the button shows the bean's flag.
                mFavView.setState(picItemBean.is_fav_author);
            } else {
                mFavView.setVisibility(View.GONE);
            }

            String wContent = picItemBean.weibo_content;

            // When weibo_content is null, the TextView is cleared.
            if (wContent != null)
                mTextContent.setText(StringHelper.getEscapedRevertString(wContent));
            else
                mTextContent.setText(null);

            // A null or empty author_id hides the title row, which also removes the click target
            // that opens the user page.
            if (TextUtils.isEmpty(picItemBean.author_id)) {
                mRelTitle.setVisibility(View.GONE);
            } else {
                mRelTitle.setVisibility(View.VISIBLE);
            }

            // The grid is rebuilt on every bind because holders are reused across beans.
            initNineGrid(mNineGrid, picItemBean);
        }

        private void openUserPage(View view) {
            // Rapid repeated taps are ignored, so only one page opens.
            if (ClickUtils.isFastClick()) return;
            if (getData().userInfoBean.userSpecialStatus == 6) {
                // The cast requires the item's context to be an Activity.
                StarRoleActivity.launch((Activity) mContext,getData().userInfoBean.userId,true);
            } else {
                HomeActivity.start(mContext,getData().userInfoBean.userId);
            }
        }

        /**
         * 初始化九宫格数据
         */
        private void initNineGrid(RecyclerView nineGrid, final PicItemBean item) {
            // A null bean or a null or empty image list clears the grid's adapter and returns
            // early.
            if (item == null || item.imgList == null || item.imgList.size() <= 0) {
                nineGrid.setAdapter(null);
                return;
            }
            // Sizes the grid for the image count before the adapter is attached.
            NineGridUtils.setPicDetailAndTopicDetailNineGridRecyclerViewParams(nineGrid, item.imgList.size());
            AssemblyRecyclerAdapter assemblyRecyclerAdapter = new AssemblyRecyclerAdapter(item.imgList) {
                @Override
                public int getDataCount() {
                    // Shows at most nine cells: a list of 12 images reports 9, and a list of 5
                    // reports 5.
                    return item.imgList.size() <= 9 ? super.getDataCount() : 9;
                }
            };

            // The image factory is given the full count, for example 12, even when only nine cells
            // are shown.
            assemblyRecyclerAdapter.addItemFactory(new PictureImageFactory()
                    .setDataTotal(item.imgList.size()));

            nineGrid.setAdapter(assemblyRecyclerAdapter);
        }
    }

    FavApi mFavService;
    /**
     * Integer division makes this 2; it is the line width on each side of a grid cell.
     */
    public static final int divider_width = 2 / 1;
}
