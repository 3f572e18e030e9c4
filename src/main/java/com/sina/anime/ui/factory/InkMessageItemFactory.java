/*
 * Binds notice beans to list rows. onFindViews looks up the four views once per row, onConfigViews
 * attaches the button click once, and onSetData fills the row on every bind. The click reads the
 * row's current bean through getData, so a recycled row opens the notice it shows now. The bean's
 * click type, title and two arguments are packed into a PushBean and handed to PushTransferHelper.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.msg.InkMssageBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * One notice of the notices list: title, text, optional cover and a button that opens what the
 * notice points at (its click type and arguments, routed like a push).
 */
public class InkMessageItemFactory extends AssemblyRecyclerItemFactory<InkMessageItemFactory.MyItem> {

    @Override
    public boolean isTarget(Object data) {
        return data instanceof InkMssageBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_my_ink_message_item, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<InkMssageBean> {

        private TextView mTextTitle;
        private TextView mTextContent;
        private ImageView mImgCover;
        private TextView mTextButton;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            mTextTitle = getItemView().findViewById(R.id.textTitle);
            mTextContent = getItemView().findViewById(R.id.textContent);
            mImgCover = getItemView().findViewById(R.id.imgCover);
            mTextButton = getItemView().findViewById(R.id.textButton);
        }

        @Override
        protected void onConfigViews(Context context) {
            mTextButton.setOnClickListener(v -> {
                InkMssageBean bean = getData();
                // Nothing happens with no bound data or when ClickUtils reports a fast repeat
                // click, so a double tap does not open the target twice.
                if (bean == null || ClickUtils.isFastClick()) {
                    return;
                }
                // Types 4 and 5 move argsObject1 from the third PushBean argument to the fourth.
                // For example, type 4 gives (4, title, null, args1, args2, 0), while type 2 gives
                // (2, title, args1, null, args2, 0).
                boolean isLink = bean.notice_click_type == 4 || bean.notice_click_type == 5;
                PushTransferHelper.jumpActivity(context, PushBean.setValue(bean.notice_click_type, bean.notice_title,
                        isLink ? null : bean.argsObject1, isLink ? bean.argsObject1 : null, bean.argsObject2, 0));
            });
        }

        @Override
        protected void onSetData(int position, InkMssageBean bean) {
            mTextTitle.setText(bean.notice_title);
            mTextContent.setText(bean.notice_content);
            // A null or empty cover hides the image so the text takes its space. Otherwise the
            // image is made visible again, which matters because rows are reused.
            if (TextUtils.isEmpty(bean.notice_cover)) {
                mImgCover.setVisibility(View.GONE);
            } else {
                mImgCover.setVisibility(View.VISIBLE);
                ImageLoader.loadSimple(getItemView().getContext(), bean.notice_cover, 0, mImgCover);
            }
            // The button shows only for a click type above zero. Its text is set either way, so a
            // hidden button still holds the bean's label.
            mTextButton.setVisibility(bean.notice_click_type > 0 ? View.VISIBLE : View.GONE);
            mTextButton.setText(bean.notice_click_btn);
        }
    }
}
