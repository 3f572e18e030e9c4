/*
 * Supplies list rows for MoreItemBean entries in an assembly RecyclerView adapter: isTarget
 * selects the beans and createAssemblyItem inflates item_more into a MyItem. Each MyItem binds its
 * views, wires a row click that reports the position and bean to the factory's listener, and on
 * every bind fills the cover, favourite state, title, author, description and a row of category
 * tags drawn by its own FlexAdapter. The listener is a factory field read at click time, so all
 * rows share it, and setting it after rows exist still takes effect.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.more.MoreItemBean;
import com.sina.anime.ui.listener.OnSuperItemClickListener;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.view.flexBox.FlexAdapter;
import com.sina.anime.view.flexBox.FlexLayoutView;
import com.sina.anime.view.redbag.ComicRedBagImageManager;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.view.statebutton.StateButton;

import app.api.FavApi;
import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class MoreItemFactory extends AssemblyRecyclerItemFactory<MoreItemFactory.MyItem> {

    private OnSuperItemClickListener onSuperItemClickListener;

    /**
     * Returns the factory so the call can be chained after construction.
     */
    public MoreItemFactory setOnSuperItemClickListener(OnSuperItemClickListener onSuperItemClickListener) {
        this.onSuperItemClickListener = onSuperItemClickListener;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.item_more, viewGroup);
    }

    @Override
    public boolean isTarget(Object item) {
        return item instanceof MoreItemBean;
    }

    public class MyItem extends AssemblyRecyclerItem<MoreItemBean> {
        @BindView(R.id.img_bg)
        ImageView mImgBg;
        @BindView(R.id.favView)
        FavView mFavView;
        @BindView(R.id.text_title)
        TextView mTextTitle;
        @BindView(R.id.textHint)
        TextView mTextHint;
        @BindView(R.id.text_progress)
        TextView mTextProgress;
        @BindView(R.id.textFocus)
        TextView mTextFocus;

        @BindView(R.id.flexLayout)
        FlexLayoutView mFlexLayout;

        private FlexAdapter<String> cateAdapter;

        ImageView mRedBagImageView;


        private Context mContext;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        /**
         * Nothing is reported when no listener is set or when ClickUtils treats the tap as a fast
         * repeat. The position is read at click time, so it follows the row's current place in the
         * adapter.
         */
        private void notifyItemClick(View v) {
            if (onSuperItemClickListener != null && !ClickUtils.isFastClick()) {
                onSuperItemClickListener.onItemClicked(getAdapterPosition(), getData());
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            // The context is kept for building tag views and for the favourite setup in onSetData,
            // which casts it to BaseActivity, so these rows must be hosted by a BaseActivity or
            // binding throws ClassCastException.
            mContext = context;
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            getItemView().setOnClickListener(v -> notifyItemClick(v));


            // Created once per item and reused on every bind. Each tag string becomes a rounded
            // StateButton 16dp high with 6dp side padding and 3dp side margins, whose background
            // and text colours CateIconUtils picks from that string, using one colour for all
            // states.
            cateAdapter = new FlexAdapter<String>() {
                @Override
                public View getItemView(int position, String data) {
                    StateButton tv = new StateButton(mContext);
                    tv.setTextSize(10);
                    tv.setMaxLines(1);
                    tv.setPadding(ScreenUtils.dpToPxInt(6), ScreenUtils.dpToPxInt(0), ScreenUtils.dpToPxInt(6), ScreenUtils.dpToPxInt(0));
                    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams
                            (FlexboxLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPxInt(16));
                    layoutParams.setMargins(ScreenUtils.dpToPxInt(3), ScreenUtils.dpToPxInt(0), ScreenUtils.dpToPxInt(3), ScreenUtils.dpToPxInt(0));
                    tv.setLayoutParams(layoutParams);
                    tv.setGravity(Gravity.CENTER);
                    int bgColor = ContextCompat.getColor(mContext, CateIconUtils.getCateBgColor(data));
                    int textColor = ContextCompat.getColor(mContext, CateIconUtils.getCateTextColor(data));
                    tv.setStateBackgroundColor(bgColor, bgColor, bgColor);
                    tv.setStateTextColor(textColor, textColor, textColor);
                    tv.setRound(true);
                    tv.setText(data);
                    return tv;
                }
            };

        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, MoreItemBean bean) {
            // Visibility is set on every bind so a recycled row does not keep the previous bean's
            // state.
            mFavView.setVisibility(bean.isShowFav ? View.VISIBLE : View.GONE);
            ImageLoader.loadRounded(getItemView().getContext(), bean.cover, 4, R.mipmap.ic_holder_follow_v, mImgBg);
            // Favourite actions go through a FavApi built on the hosting activity and carry the
            // activity's tag and the bean's objectId. After the initial state is set, removing the
            // favourite from this view is forbidden.
            mFavView.initFavConfiguration(new FavApi((BaseActivity) mContext),
                    ((BaseActivity) mContext).getTAG(), 1,
                    bean.objectId, "favSolid", "more");
            mFavView.setState(bean.isFav);
            mFavView.setForbiddenDelFav(true);
            // 标题
            mTextTitle.setText(bean.title);
            // The hint is hidden when auhorName is empty, while the name itself goes into
            // mTextProgress.
            mTextHint.setVisibility(TextUtils.isEmpty(bean.auhorName) ? View.GONE : View.VISIBLE);
            mTextProgress.setText(bean.auhorName);
            mTextFocus.setText(bean.description);

            //标签

            cateAdapter.setDataList(bean.cateList);
            // The adapter is handed to the flex layout again after its list is replaced, so the
            // tags are rebuilt for this bean.
            mFlexLayout.setAdapter(cateAdapter);

            ComicRedBagImageManager.setupRedBagImageView(bean.eggs_id, (ViewGroup) getItemView(), mImgBg, mRedBagImageView);

        }
    }
}
