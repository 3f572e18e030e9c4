/*
 * Builds the list cells for curated comic entries in an AssemblyRecyclerAdapter list: each cell
 * shows a cover, names and an optional follow button, and opens the comic's detail page when
 * tapped. The factory holds the mode flags and the refresh data, and every Item it creates reads
 * these on each bind. The flags should be set before items are created, because createItem uses
 * userMode to choose the layout. In refresh mode, setLastUserIds must supply a map before any
 * entry with isRefresh false is bound, since onSetData reads that map directly.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.careChoose.CareFulChooseItemBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.view.DynamicHeightImageView;
import com.sina.anime.view.FavView;
import com.weibo.comic.R;

import java.util.HashMap;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import app.image.ImageLoader;

public class CarefullChosenFactory extends AssemblyRecyclerItemFactory {

    Class<?> itemClass;

    public CarefullChosenFactory(Class<?> itemClass) {
        this.itemClass = itemClass;
    }

    /**
     * userMode switches the layout, hides the follow button, moves the comic name into the author
     * field and changes the event codes of the click log.
     */
    private boolean userMode = false;
    private boolean refreshMode = false;
    /**
     * Keyed by author id. In refresh mode, an entry whose value equals the item's user_id keeps
     * that author's follow button visible.
     */
    private HashMap<String, String> lastUserIds;

    private float imageRatio = 1.3333334F;

    private String tag = getClass().getSimpleName();

    /**
     * Passed unchanged as the "refresh" value of every click log; it is 0 until setRefreshIndex is
     * called.
     */
    private int refreshIndex = 0;
    public CarefullChosenFactory setRefreshIndex(int position){
        this.refreshIndex = position;
        return this;
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup root) {
        return createItem(root);
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof CareFulChooseItemBean;
    }

    /**
     * The layout is fixed when the item is created, so changing userMode later does not re-layout
     * cells that already exist.
     */
    public Item createItem(ViewGroup root) {
        return userMode ? new Item(R.layout.item_carefull_chosen_user, root)
                : new Item(R.layout.item_carefull_chosen, root);

    }

    public void setRefreshMode(boolean refreshMode){
        this.refreshMode = refreshMode;
    }
    public void setLastUserIds(HashMap<String, String> lastUserIds){
        this.lastUserIds = lastUserIds;
    }

    public class Item extends AssemblyRecyclerItem<CareFulChooseItemBean> {

        @BindView(R.id.imgPoster)
        DynamicHeightImageView mImgPoster;

        @BindView(R.id.id_auther)
        TextView mAuther;

        @BindView(R.id.id_title)
        TextView mTitle;

        @BindView(R.id.favView)
        FavView mFavView;

        Context context;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            if (!userMode) {
                // The statistics page name is set only in normal mode, because user mode hides the
                // follow button.
                mFavView.setTongjiPageName("vpage");
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(final int i, final CareFulChooseItemBean item) {
            String itemAuthorId = item.user_id;
            // A missing login id becomes an empty string, so the equals call below always gets a
            // non-null argument.
            String loginId = LoginHelper.getUserId() == null ? "" : LoginHelper.getUserId();
            if(userMode) {
                mFavView.setVisibility(View.GONE);
            } else {
                if (itemAuthorId != null && itemAuthorId.equals(loginId)) {//不显示自己
                    mFavView.setVisibility(View.GONE);
                } else {
                    if(!refreshMode){
                        bindFavState(item, itemAuthorId);
                    } else {
                        if(item.isRefresh){
                            showFavView(item, itemAuthorId);
                        } else {
                            //根据userId判断是否刷新
                            String lastKey = lastUserIds.get(itemAuthorId);
                            if(!TextUtils.isEmpty(lastKey) && lastKey.equals(item.user_id)){
                                showFavView(item, itemAuthorId);
                            } else {
                                bindFavState(item, itemAuthorId);
                            }
                        }
                    }
                }
            }

            // The cover is center-cropped, and the mipmap placeholder is shown while it loads or
            // when it fails.
            ImageLoader.loadCenterCrop(context, item.comic_cover, R.mipmap.ic_pic_care_chosen, mImgPoster);

            if(userMode) {
                // In user mode, only mAuther is set, and it shows the comic name; mTitle is not
                // written.
                mAuther.setText(!TextUtils.isEmpty(item.comic_name) ? item.comic_name : "");
            } else {
                mAuther.setText(!TextUtils.isEmpty(item.author_name) ? item.author_name : "");
                mTitle.setText(!TextUtils.isEmpty(item.comic_name) ? item.comic_name : "");
            }

            // The listener is replaced on every bind. The launch uses the comic_id captured with
            // this item, while the log reads getData() at the time of the click.
            getItemView().setOnClickListener(view -> {
                if(ClickUtils.isFastClick())
                    return;
                ComicDetailActivity.launcher(context, item.comic_id);
                // The two modes log under different event codes. The index sent is adapter position minus one.
                if(userMode){
                    // The "refresh" value is whatever setRefreshIndex last stored.
                    PointLog.upload(new String[]{"comic_id", "index", "refresh"}, new String[]{getData().comic_id, String.valueOf((getAdapterPosition() - 1)), String.valueOf(refreshIndex)},
                            "99", "037", "004");
                } else {
                    PointLog.upload(new String[]{"comic_id", "index","refresh"}, new String[]{getData().comic_id, String.valueOf((getAdapterPosition() - 1)), String.valueOf(refreshIndex)},
                            "05", "005", "001");
                }
            });

            if(!userMode) {
                mAuther.setOnClickListener(view -> {
                    if(ClickUtils.isFastClick())
                        return;
                });
            }

        }

        /**
         * Authors the user already follows get no button. Everyone else gets one through
         * showFavView.
         */
        private void bindFavState(CareFulChooseItemBean item, String itemAuthorId) {
            if (item.isFav) {
                mFavView.setVisibility(View.GONE);
            } else {
                showFavView(item, itemAuthorId);
            }
        }

        private void showFavView(CareFulChooseItemBean item, String itemAuthorId){
            mFavView.setVisibility(View.VISIBLE);
            // The context is cast to BaseActivity, so a cell bound under any other kind of context
            // throws at this point.
            mFavView.setUser(context, (BaseActivity)context, 2, itemAuthorId);
            mFavView.setState(item.isFav);
        }

    }

}
