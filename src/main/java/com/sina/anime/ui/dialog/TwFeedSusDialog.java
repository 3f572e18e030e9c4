/*
 * Shows the result of a successful feed. newInstance stores a TwFeedSusBean in the fragment
 * arguments, and configView reads it back to fill the views: the cover image, a remaining-count or
 * first-time hint, the total fed value, a hint picked by feed type, and the count. onCreateView
 * keeps the ButterKnife unbinder, and onDestroyView uses it to release the fields. The only click
 * handler dismisses the dialog.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.touwei.TwFeedSusBean;
import com.sina.anime.utils.StringUtils;

import app.image.ImageLoader;

public class TwFeedSusDialog extends BaseDialog {

    /**
     * Argument key that newInstance writes the bean under and configView reads it from.
     */
    public static final String DATA = "data";

    @BindView(R.id.imgIconGirl)
    ImageView mImgIconGirl;
    @BindView(R.id.bgContent)
    ImageView mBgContent;
    @BindView(R.id.bgImgType)
    ImageView mBgImgType;
    @BindView(R.id.tvTwNum)
    TextView mTvTwNum;
    @BindView(R.id.textHint)
    TextView mTextHint;
    @BindView(R.id.tvFeedSusHint)
    TextView tvFeedSusHint;
    @BindView(R.id.textBtn)
    TextView mTextBtn;
    @BindView(R.id.textFeedValue)
    TextView textFeedValue;
    @BindView(R.id.rlContent)
    RelativeLayout mRlContent;
    @BindView(R.id.viewRoot)
    RelativeLayout mViewRoot;
    Unbinder unbinder;

    private TwFeedSusBean twSusBean;

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    /**
     * The bean travels as a Serializable in the arguments bundle, not in a field, so configView
     * reads it from there.
     */
    public static TwFeedSusDialog newInstance(TwFeedSusBean twSusBean) {
        Bundle args = new Bundle();
        TwFeedSusDialog twDialog = new TwFeedSusDialog();
        args.putSerializable(TwFeedSusDialog.DATA, twSusBean);
        twDialog.setArguments(args);
        return twDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tw_feed_sus;
    }

    @Override
    protected void configView(View view) {
        Bundle bundle = getArguments();
        // configView expects the arguments to hold the bean, because the lines below read its
        // fields directly.
        if (bundle != null)
            twSusBean = (TwFeedSusBean) bundle.getSerializable(DATA);
        // Loads the feed cover into mBgImgType, passing the default gift icon resource alongside
        // the URL.
        ImageLoader.loadSimple(getActivity(), twSusBean.feed_cover, R.mipmap.icon_tw_gift_default, mBgImgType);
        String hintStr = getActivity().getResources().getString(R.string.touwei_count_last);
        String feedValue = getActivity().getResources().getString(R.string.touwei_feed_value);
        String hasFrist = getActivity().getResources().getString(R.string.touwei_has_frist);

        long countLast = twSusBean.last_value;
        // Total fed value is the per-item value times the count; for example, feed_value 10 and
        // count 3 give 30.
        long feedNum = twSusBean.feed_value * twSusBean.count;
        // Repeat feeds put the formatted remaining count in place of the '|' in the template, and
        // a first feed shows a fixed string instead.
        if (!twSusBean.isFrist) {
            String countLastStr = StringUtils.formatNumKeep2Decimal(countLast);
            String value = hintStr.replace("|", countLastStr);
            SpannableString sb = new SpannableString(value);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFF75D79);
            // The pink span starts at char 2 and ends at countLastStr.length() + 5, so it covers
            // the inserted number plus fixed template characters around it. For example, a 3-char
            // number colors chars 2 to 8.
            sb.setSpan(colorSpan, 2, countLastStr.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTextHint.setText(sb);
        } else {
            mTextHint.setText(hasFrist);
        }

        String feedNumStr = StringUtils.formatNumKeep2Decimal(feedNum);
        String value = feedValue.replace("|", feedNumStr);
        SpannableString sb = new SpannableString(value);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFF75D79);
        // This span runs from char 3 to the end of the string, coloring the inserted total and any
        // text after it.
        sb.setSpan(colorSpan, 3, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textFeedValue.setText(sb);

        String getAndFeedHint = getActivity().getResources().getString(R.string.touwei_get_and_feed_sus_hint);
        String feedSusHint = getActivity().getResources().getString(R.string.touwei_feed_sus_hint);
        // Feed types 3 and 4 get the get-and-feed hint, and every other type gets the plain feed
        // hint.
        boolean isShowGetHint = twSusBean.feed_type == 4 || twSusBean.feed_type == 3;
        String lastStr = isShowGetHint ? getAndFeedHint : feedSusHint;
        tvFeedSusHint.setText(lastStr);

        mTvTwNum.setVisibility(View.VISIBLE);
        // The count is shown with an x prefix; for example, count 3 shows x3.
        mTvTwNum.setText("x" + twSusBean.count);

    }

    @Override
    protected void configWindow(Window window) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields bound in onCreateView, after the superclass has torn down the
        // view.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Only textBtn is wired to this handler, so the switch has a single case, which closes the
     * dialog.
     */
    @OnClick(R.id.textBtn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textBtn:
                dismiss();
                break;
        }
    }

}
