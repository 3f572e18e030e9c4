/*
 * Draws the footer of the recharge list for a RechargeListBean: an optional description, a link to
 * the recharge history, and a question list built in code. On every bind, onSetData fills the
 * description and the history click. It rebuilds questionGroup only when the bound bean differs
 * from the one stored in the group's tag, adding a bold title and a thick divider, then one row
 * per question with thin inset lines between rows. A tap on history or on a question is ignored
 * while ClickUtils reports a fast repeat click. Otherwise it opens the record screen, or a web
 * page at the question's link.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.mobi.RechargeListBean;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.ui.activity.MobiRecordActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 充值列表底部
 */
public class MobiRechargeFooterFactory extends AssemblyRecyclerItemFactory<MobiRechargeFooterFactory.MyItem> {

    /**
     * Matches any RechargeListBean, the same test that MobiRechargeFooterFactory2 uses.
     */
    @Override
    public boolean isTarget(Object data) {
        return data instanceof RechargeListBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_mobi_recharge_footer, parent);
    }

    /**
     * Static, so the item holds no reference to the factory, and all its state lives in its own
     * views.
     */
    static class MyItem extends AssemblyRecyclerItem<RechargeListBean> {

        @BindView(R.id.tvDes)
        TextView tvDes;
        @BindView(R.id.mobi_history)
        TextView mobi_history;
        @BindView(R.id.questionGroup)
        LinearLayout questionGroup;


        public MyItem(@LayoutRes int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
        }

        @Override
        protected void onSetData(int i, RechargeListBean data) {
            // An empty description hides the text view rather than leaving a blank line. A
            // recycled view becomes VISIBLE again when text is present.
            if (StringUtils.isEmpty(data.vcoinDesc)) {
                tvDes.setVisibility(View.GONE);
            } else {
                tvDes.setVisibility(View.VISIBLE);
                tvDes.setText(data.vcoinDesc);
            }

            // 充值记录
            mobi_history.setOnClickListener(v -> {
               onHistoryClick(v);
            });

            // mRecommendVconQuestion must be non-null here. An empty list hides the whole question
            // block and returns before the tag check.
            if (data.mRecommendVconQuestion.isEmpty()) {
                questionGroup.setVisibility(View.GONE);
                return;
            }
            questionGroup.setVisibility(View.VISIBLE);
            // 同一数据已填充过问题列表时不再重建
            if (questionGroup.getTag(R.string.app_name) == data) {
                return;
            }
            questionGroup.setTag(R.string.app_name, data);
            // Clearing first stops rows from an earlier bean piling up when a recycled view is
            // rebound with new data.
            questionGroup.removeAllViews();
            addQATitle();
            // Dividers go only between rows. With 3 questions the group holds the title, the thick
            // line, Q1, a line, Q2, a line, then Q3.
            for (int i1 = 0; i1 < data.mRecommendVconQuestion.size(); i1++) {
                questionGroup.addView(getQAItem(data.mRecommendVconQuestion.get(i1)));
                if (i1 < data.mRecommendVconQuestion.size() - 1) {
                    questionGroup.addView(getQALine());
                }
            }
        }

        private void addQATitle() {
            // The 16 dp left padding matches the inset of the question rows and their dividers.
            int padding = ScreenUtils.dpToPxInt(16);
            TextView qaTitle = new TextView(getItemView().getContext());
            qaTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            qaTitle.setTextColor(0xFF404040);
            qaTitle.setText(R.string.open_super_vip_qa_title);
            qaTitle.setPadding(padding, 0, 0, 0);
            qaTitle.setGravity(Gravity.CENTER_VERTICAL);
            qaTitle.setTypeface(Typeface.DEFAULT_BOLD);
            // The title row is a fixed 54 dp high, followed by a 5 dp divider in the bg_mobi_pay
            // color.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(54));
            questionGroup.addView(qaTitle, layoutParams);
            View line = new View(getItemView().getContext());
            line.setBackgroundResource(R.color.bg_mobi_pay);
            questionGroup.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(5)));
        }

        private void onHistoryClick(View v) {
            if (com.tortetor.common.utils.ClickUtils.isFastClick()) return;
            MobiRecordActivity.start(getItemView().getContext());
        }

        private TextView getQAItem(BaseRecommendItemBean q) {
            TextView qaItem = new TextView(getItemView().getContext());
            qaItem.setText(q.title);
            qaItem.setTextSize(14f);
            qaItem.setTextColor(Color.parseColor("#808080"));
            // Gives each row a 16 dp start padding and 5 dp of padding above and below.
            int padding = ScreenUtils.dip2px(getItemView().getContext(), 16);
            int s = ScreenUtils.dip2px(getItemView().getContext(), 5);
            qaItem.setPadding(padding, s, 0, s);
            qaItem.setSingleLine(true);
            qaItem.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            qaItem.setBackgroundResource(R.drawable.touch_transparent_bg);
            qaItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            qaItem.setEllipsize(TextUtils.TruncateAt.END);
            // setCompoundDrawables needs explicit bounds, so the arrow is sized to its minimum
            // width and height before being placed on the right.
            Drawable drawable = getItemView().getContext().getResources().getDrawable(R.mipmap.icon_open_vip_right_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            qaItem.setCompoundDrawables(null, null, drawable, null);
            qaItem.setOnClickListener(v -> onQAItemClick(q, v));
            return qaItem;
        }

        private View getQALine() {
            View v = new View(getItemView().getContext());
            // A 1 px line, inset 16 dp from the start so it lines up with the question text.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            layoutParams.setMarginStart(ScreenUtils.dip2px(getItemView().getContext(), 16));
            v.setBackgroundColor(Color.parseColor("#E7E7EB"));
            v.setLayoutParams(layoutParams);
            return v;
        }

        private void onQAItemClick(BaseRecommendItemBean q, View view) {
            // Fast repeat taps are dropped so the page does not open twice. link_url is passed as
            // is.
            if (ClickUtils.isFastClick()) return;
            WebViewActivity.launch(getItemView().getContext(), q.link_url);
        }
    }
}
