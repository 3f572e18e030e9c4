/*
 * Renders TopicFindBean items as rows that show a cover, a #name# title and a hot-value line, and
 * opens the topic detail when a row is tapped. A tap launches TopicDetailActivity and then uploads
 * its point log. The source is tagged as ComicDetailActivity when the row's context is that
 * activity, and as this factory otherwise.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.topic.TopicFindBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class TopicFindFactory extends AssemblyRecyclerItemFactory<TopicFindFactory.MyItem> {
    @Override
    public boolean isTarget(Object data) {
        return data instanceof TopicFindBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_find_topic, parent);
    }

    class MyItem extends AssemblyRecyclerItem<TopicFindBean> {
        @BindView(R.id.text_title)
        TextView mTextTitle;
        @BindView(R.id.text_info)
        TextView mTextInfo;
        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        private Context mContext;

        MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            getItemView().setOnClickListener(this::openTopicDetail);
        }

        private void openTopicDetail(View view) {
            if (ClickUtils.isFastClick()) return;
            TopicDetailActivity.launcher(mContext, mContext instanceof ComicDetailActivity?ComicDetailActivity.class.getSimpleName():TopicFindFactory.class.getSimpleName(), Integer.valueOf(getData().topic_id), 0);
            // index is the adapter position minus one, so the row at position 1 logs index 0.
            PointLog.upload(new String[]{"topic_id", "index"},
                    new Object[]{getData().topic_id, getAdapterPosition() - 1}, "03", "005", "001");
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int position, TopicFindBean dataBean) {
            String topic_cover = dataBean.topic_cover;
            // An empty or null topic cover falls back to the comic cover, and icon_topic_avatar is
            // passed to the loader as the default image.
            topic_cover = TextUtils.isEmpty(topic_cover)?dataBean.comic_cover:topic_cover;
            ImageLoader.loadRounded(mContext, topic_cover, 6, R.mipmap.icon_topic_avatar, mImgAvatar);

            String topic_name = dataBean.topic_name;
            // Wraps the name in hash marks, so Summer becomes #Summer#; an empty name shows
            // nothing rather than ##.
            topic_name = TextUtils.isEmpty(topic_name) ? "" : "#" + topic_name + "#";
            mTextTitle.setText(topic_name);

            String formatTenNum = StringUtils.formatTenNum(dataBean.topic_hot_value_weight);
            formatTenNum = TextUtils.isEmpty(formatTenNum) ? "0" : formatTenNum;
            // The topic_hot_value string marks the number's place with |, which is replaced by the
            // formatted hot value, or by 0 when formatting yields an empty string.
            String replace = mContext.getResources().getString(R.string.topic_hot_value).replace("|", formatTenNum);
            mTextInfo.setText(replace);
        }
    }
}
