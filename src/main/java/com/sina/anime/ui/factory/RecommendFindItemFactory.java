/*
 * Binds the cards of the recommendation discovery list. Each card shows a cover, title, update
 * status, up to three categories, an optional highlight line and an evaluation badge. Tapping the
 * card or its read button logs a statistics event with the comic id. It then jumps through
 * PushTransferHelper to the target built by getPushBean. The option icon instead reports the row's
 * adapter position to the consumer given to the constructor.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.viewpager2.widget.ViewPager2;

import com.sina.anime.R;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.ui.listener.BtnEffectTouchListener;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.OnThrottleClickListener;
import com.tortetor.common.view.InkImageView;
import com.tortetor.common.view.statebutton.StateButton;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class RecommendFindItemFactory extends AssemblyRecyclerItemFactory<RecommendFindItemFactory.Item> {
    ViewPager2 mViewpager;
    /**
     * Receives the adapter position of a row whose option icon was tapped. It may be null, and
     * then those taps do nothing.
     */
    Consumer<Integer> optionOnClick;

    public RecommendFindItemFactory(ViewPager2 mViewpager, Consumer<Integer> optionOnClick) {
        this.mViewpager = mViewpager;
        this.optionOnClick = optionOnClick;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof BaseRecommendItemBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_recommend_find, parent);
    }

    class Item extends AssemblyRecyclerItem<BaseRecommendItemBean> {
        private InkImageView mCover;
        private ImageView mOption;
        private TextView mTitle;
        private StateButton mUpdate;
        private StateButton mCate;
        private StateButton mRead;
        private StateButton mFocus;
        private ImageView imgEvaluate;
        private ImageView focusImg1;
        private ImageView focusImg2;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mCover = (InkImageView) findViewById(R.id.cover);
            mOption = (ImageView) findViewById(R.id.option);
            mTitle = (TextView) findViewById(R.id.title);
            mUpdate = (StateButton) findViewById(R.id.update);
            mCate = (StateButton) findViewById(R.id.cate);
            mRead = (StateButton) findViewById(R.id.read);
            mFocus = (StateButton) findViewById(R.id.focus);
            imgEvaluate = (ImageView) findViewById(R.id.imgEvaluate);
            focusImg1 = (ImageView) findViewById(R.id.focusImg1);
            focusImg2 = (ImageView) findViewById(R.id.focusImg2);

            // Both views get the alpha press effect through a touch listener, separate from their
            // click handlers.
            mOption.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_ALPHA_6));
            mRead.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_ALPHA_6));

            mOption.setOnClickListener(new OnThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    // An explicit outer reference is needed because `this` inside the anonymous
                    // listener is the listener itself.
                    RecommendFindItemFactory.Item item = RecommendFindItemFactory.Item.this;
                    Consumer<Integer> consumer = optionOnClick;
                    if (consumer != null) {
                        // The position is read at tap time, so it reflects moves since bind. It
                        // can be RecyclerView.NO_POSITION (-1) while the row is being removed.
                        consumer.accept(item.getAdapterPosition());
                    }
                }
            });

            getItemView().setOnClickListener(new OnThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    // The card and the read button log different event ids but jump to the same
                    // target.
                    PointLogBuilder.build("02032002").setKeys("comic_id").setValues(getData().mExtraBean.comic_id).upload();
                    PushTransferHelper.jumpActivity(context, getData().getPushBean(0, true));
                }
            });
            mRead.setOnClickListener(new OnThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    PointLogBuilder.build("02032003").setKeys("comic_id").setValues(getData().mExtraBean.comic_id).upload();
                    PushTransferHelper.jumpActivity(context, getData().getPushBean(0, true));
                }
            });
        }

        @Override
        protected void onSetData(int i, BaseRecommendItemBean data) {
            mTitle.setText(data.mExtraBean.name);
            // is_end values 1 and 3 show the total: 24 chapters gives "全24话", and a count of 0
            // gives an empty label. Every other value shows the latest chapter, as in "更新至24话".
            if (data.mExtraBean.is_end == 1 || data.mExtraBean.is_end == 3) {
                if (data.mExtraBean.chapter_num > 0) {
                    mUpdate.setText("全" + data.mExtraBean.chapter_num + "话");
                } else {
                    mUpdate.setText("");
                }
            } else {
                mUpdate.setText("更新至" + data.mExtraBean.chapter_num + "话");
            }
            // mCateBeans must be non-null. An empty list hides the chip but keeps its space.
            if (!data.mCateBeans.isEmpty()) {
                mCate.setVisibility(View.VISIBLE);

                StringBuilder sb = new StringBuilder();
                // limit(3) runs before the blank filter, so a blank name among the first three is
                // dropped, not replaced. For example, ["A", "", "B", "C"] shows "A/B".
                data.mCateBeans.stream()
                        .limit(3)
                        .filter(cate -> !TextUtils.isEmpty(cate.cate_cn_name))
                        .forEach(cate -> {
                            sb.append("/").append(cate.cate_cn_name);
                        });
                // Each name got a leading "/", so substring(1) removes only the first one. If all
                // three names were blank, the chip stays visible with empty text.
                mCate.setText(sb.length() > 0 ? sb.substring(1) : "");
            } else {
                mCate.setVisibility(View.INVISIBLE);
            }

            // One visibility value governs the highlight text and both images, so they appear or
            // hide together. INVISIBLE keeps their space in the layout.
            int v = TextUtils.isEmpty(data.mExtraBean.watching_focus) ? View.INVISIBLE : View.VISIBLE;

            focusImg1.setVisibility(v);
            focusImg2.setVisibility(v);
            mFocus.setVisibility(v);
            mFocus.setText(data.mExtraBean.watching_focus);

            // admire_img is used as a drawable resource id, so evaluateBean must be non-null.
            imgEvaluate.setImageResource(data.mExtraBean.evaluateBean.admire_img);

            ImageLoader.loadSimple(mCover.getContext(), data.image_third_url, 0, mCover);
        }
    }
}
