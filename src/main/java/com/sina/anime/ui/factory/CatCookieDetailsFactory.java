/*
 * Builds the rows of a record list shared by several detail screens, each row showing a type, a
 * time, an amount and an optional expiry. The factory claims credit detail, vcoin and experience
 * value beans alike. The screen class passed to the constructor picks only the amount's text
 * color, applied once per row in onConfigViews. onSetData then checks the bean's runtime type and
 * copies that type's fields into the same four views.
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

import com.sina.anime.R;
import com.sina.anime.bean.credit.CreditDetailItemBean;
import com.sina.anime.bean.experience_value.ExperienceValueBean;
import com.sina.anime.bean.mobi.VcoinListBean;
import com.sina.anime.ui.activity.CatCookieDetailsActivity;
import com.sina.anime.ui.activity.ExperienceValueDetailActivity;
import com.sina.anime.ui.activity.MobiDetailsActivity;
import com.sina.anime.ui.activity.MobiRecordActivity;
import com.sina.anime.ui.activity.VcoinDetailsActivity;
import com.sina.anime.ui.fragment.MobiLogFragment;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class CatCookieDetailsFactory extends AssemblyRecyclerItemFactory<CatCookieDetailsFactory.MyItem> {

    /**
     * Holds the class of the screen hosting the list; the is-methods compare it by equality and
     * never instantiate it.
     */
    private Class<?> aClass;

    public CatCookieDetailsFactory(Class<?> aClass) {
        this.aClass = aClass;
    }

    public boolean isCatCookie() {
        return aClass.equals(CatCookieDetailsActivity.class);
    }

    public boolean isExperienceValue() {
        return aClass.equals(ExperienceValueDetailActivity.class);
    }

    /**
     * These screens share the coin look.
     */
    public boolean isMoBi() {
        return aClass.equals(MobiDetailsActivity.class)
                || aClass.equals(MobiRecordActivity.class)
                || aClass.equals(MobiLogFragment.class)
                || aClass.equals(VcoinDetailsActivity.class);
    }

    /**
     * Accepting all three types lets any screen using this factory feed it any of them; the screen
     * class affects only the color.
     */
    @Override
    public boolean isTarget(Object object) {

        return object instanceof CreditDetailItemBean
                || object instanceof VcoinListBean.VcoinItemBean
                || object instanceof ExperienceValueBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_prepaid, parent);
    }

    /**
     * Typed as Object because one row layout serves all three bean types that isTarget accepts.
     */
    class MyItem extends AssemblyRecyclerItem<Object> {

        private Context mContext;

        @BindView(R.id.prepaidType)
        TextView mPrepaidType;

        @BindView(R.id.prepaidTime)
        TextView mPrepaidTime;

        @BindView(R.id.prepaidNum)
        TextView mPrepaidNum;

        @BindView(R.id.expirationTime)
        TextView mExpirationTime;

        MyItem(int itemFactoryId, ViewGroup parent) {
            super(itemFactoryId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            // Coin screens are tested first, then the experience screen; any other class,
            // CatCookieDetailsActivity included, falls through to the cat cookie color.
            if (isMoBi()) {
                mPrepaidNum.setTextColor(
                        this.mContext.getResources().getColor(R.color.btn_bg_color)
                );
            } else if (isExperienceValue()) {
                mPrepaidNum.setTextColor(
                        mContext.getResources().getColor(R.color.text_legal_topic)
                );
            } else {
                mPrepaidNum.setTextColor(
                        this.mContext.getResources().getColor(R.color.cat_cookie_num_color)
                );
            }
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, Object listBean) {
            if (listBean instanceof CreditDetailItemBean) {
                CreditDetailItemBean bean = (CreditDetailItemBean) listBean;

                // The updated action name wins; when it is empty or null, textAction is shown
                // instead.
                String name = TextUtils.isEmpty(bean.update_action_name) ? bean.textAction : bean.update_action_name;
                mPrepaidType.setText(name);
                mPrepaidTime.setText(bean.date);
                mPrepaidNum.setText(bean.textCount);

            } else if (listBean instanceof ExperienceValueBean) {
                ExperienceValueBean bean = (ExperienceValueBean) listBean;
                mPrepaidType.setText(bean.mActionName);
                mPrepaidTime.setText(bean.mDate);
                mPrepaidNum.setText(bean.mActionNum);
            } else if (listBean instanceof VcoinListBean.VcoinItemBean) {
                mPrepaidType.setText(((VcoinListBean.VcoinItemBean) listBean).mess);
                mPrepaidTime.setText(((VcoinListBean.VcoinItemBean) listBean).time);
                mPrepaidNum.setText(((VcoinListBean.VcoinItemBean) listBean).num);
                // Only vcoin items touch mExpirationTime: it is hidden when expire_time is empty
                // or null and shown with that text otherwise, while the other bean types leave it
                // as the layout set it.
                mExpirationTime.setVisibility(TextUtils.isEmpty(((VcoinListBean.VcoinItemBean) listBean).expire_time) ? View.GONE : View.VISIBLE);

                mExpirationTime.setText(((VcoinListBean.VcoinItemBean) listBean).expire_time);
            }
        }
    }
}
