/*
 * Builds the selectable product cards of the exchange list from MobiExchangeItemBean data. Each
 * card shows the cover rounded at the top, the coin amount formatted by StringUtils.formatWanNum,
 * and a selected state read from the bean. A tap, or an automatic tap on the first card the first
 * time it binds, goes through onItemClick. For a logged-in user the choice goes to the listener
 * set by setOnItemClickListener. Otherwise the login screen opens, and the click is repeated once
 * login succeeds.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.mobi.MobiExchangeItemBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.listener.OnExchangeItemClickListener;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;

import app.image.ImageLoader;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 喵币兑换item
 */
public class MobiExchangeItemFactory extends AssemblyRecyclerItemFactory<MobiExchangeItemFactory.MyItem> {

    @Override
    public boolean isTarget(Object data) {
        return data instanceof MobiExchangeItemBean;
    }

    /**
     * Shared by every item of this factory. It stays true until position 0 is first bound, so the
     * automatic first selection happens at most once per factory instance.
     */
    private boolean isNeedDefaultChecked = true;

    private OnExchangeItemClickListener mItemClickListener;
    /**
     * Returns this so the setter can be chained when the factory is added to an adapter.
     */
    public MobiExchangeItemFactory setOnItemClickListener(OnExchangeItemClickListener l) {
        this.mItemClickListener = l;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_miaobing_exchange_item, parent);
    }

    class MyItem extends AssemblyRecyclerItem<MobiExchangeItemBean> {

        @BindView(R.id.group)
        ConstraintLayout mGroup;
        @BindView(R.id.imgCover)
        ImageView mImgCover;
        @BindView(R.id.sbRecharge)
        TextView mSbRecharge;
        @BindView(R.id.payFirst)
        View mPayFirst;
        @BindView(R.id.extraAddText)
        TextView mExtraAddText;

        /**
         * Context captured in onConfigViews. onItemClick casts it to Activity and BaseActivity
         * when login is needed.
         */
        private Context mContext;

        public MyItem(@LayoutRes int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields. onConfigViews uses mGroup, so this binding must already
            // have run.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            mGroup.setBackgroundResource(R.drawable.selector_bg_mobi_exchange_item);
            mGroup.setOnClickListener(v -> {
                onGroupClick(v);
            });
        }


        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(final int i, MobiExchangeItemBean data) {
            ImageLoader.loadRoundedWithType(mContext, data.productCover, 8, R.mipmap.ic_holder_follow_v, mImgCover, RoundedCornersTransformation.CornerType.TOP);

            // Both extras are hidden on every bind, so a recycled view never keeps them from an
            // earlier item.
            mPayFirst.setVisibility(View.GONE);
            mExtraAddText.setVisibility(View.GONE);
            mSbRecharge.setText(StringUtils.formatWanNum(data.productVcoinNum) + "墨币");

            // The highlight comes only from the bean's isSelected, which this class never changes.
            // For the highlight to move, the flag must change elsewhere and the item must be
            // rebound.
            setSelected(data);

            // The click is posted so it runs after the current bind. The flag is cleared when the
            // runnable is posted, so only one default click is queued.
            if (i == 0 && isNeedDefaultChecked) {
                isNeedDefaultChecked = false;
                mGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        onItemClick(mContext);
                        isNeedDefaultChecked = false;
                    }
                });
            }
        }


        private void onGroupClick(View v) {
            onItemClick(mContext);
        }

        private void onItemClick(Context context) {
            if (LoginHelper.isLogin()) {
                // getData() can be null before the first bind. The position passed is the adapter
                // position at the moment of the click.
                if (mItemClickListener != null && getData() != null) {
                    mItemClickListener.onItemClicked(getData(), getAdapterPosition());
                }
            } else {
                // Without login, the context must be a BaseActivity, which supplies the tag for
                // the login flow. On success the same click is retried, so the listener gets
                // whatever data the item holds by then.
                LoginHelper.launch((Activity) context, ((BaseActivity) context).getTAG(), new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        super.onLoginSuccess();
                        MyItem.this.onItemClick(context);
                    }
                });
            }
        }

        /**
         * The bean's flag drives the selector background that onConfigViews set on mGroup.
         */
        private void setSelected(MobiExchangeItemBean data) {
            boolean selected = data.isSelected;
            mGroup.setSelected(selected);
            int padding = selected ? ScreenUtils.dpToPxInt(2) : ScreenUtils.dpToPxInt(2);
            mGroup.setPadding(padding, padding, padding, padding);
        }
    }
}
