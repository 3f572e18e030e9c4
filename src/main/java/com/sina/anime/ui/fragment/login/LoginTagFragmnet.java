/*
 * Lets a newly signed-in user pick interest tags from a server-supplied grid, saves the picks,
 * then claims a registration award if one is configured before closing the activity. configViews
 * reads the award from the arguments, builds a four-column grid and requests the tags. The item
 * listener keeps two lists, and the next button is enabled once at least two tags are picked.
 * Tapping next joins the tag ids with "|" and uploads them unless that same string was already
 * saved, then calls requestWelfare, which finishes the activity on success or when there is no
 * award. Stopping the page logs the tags shown and the seconds spent.
 */
package com.sina.anime.ui.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.follow.FollowGuideLabelBean;
import com.sina.anime.bean.follow.FollowGuideLabelListBean;
import com.sina.anime.bean.user.RegisteredAwardListBean;
import com.sina.anime.bean.user.RegisteredAwardReceiveBean;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.ui.factory.FactoryLoginTag;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.tu.PointLogFollowGuideUtils;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.bean.user.RegisteredAwardBean;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ComicRequest;
import app.api.UserRequest;

import callback.ParserSubscriber;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * fragment登录 -> 选择标签页面
 */
public class LoginTagFragmnet extends BaseLoginFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;

    /**
     * Set only from the arguments in configViews; null when no bean was passed.
     */
    RegisteredAwardListBean mRegisteredAwardListBean;
    /**
     * The award stored under key "3" of the list bean. When it is null, the button and dialog use
     * default texts and requestWelfare simply closes the activity.
     */
    RegisteredAwardBean mRegisteredAwardBean;

    UserRequest mUserService = new UserRequest(this);
    ComicRequest comicService = new ComicRequest(this);

    /**
     * mData is shared with the adapter, so it is refilled in place and the adapter is notified,
     * rather than the list being replaced.
     */
    private AssemblyRecyclerAdapter mAdapter;
    private ArrayList<FollowGuideLabelBean> mData = new ArrayList<>();

    // 最终选中的标签
    private ArrayList<FollowGuideLabelBean> finalSelectedList = new ArrayList<>();
    // 用户点击选中的标签
    private ArrayList<FollowGuideLabelBean> selectedList = new ArrayList<>();

    /**
     * Set when the tag list arrives; stays 0 until then.
     */
    private long tjLabelStartTime;
    /**
     * The joined id string from the last successful upload; lets a repeated tap with an unchanged
     * selection skip the upload.
     */
    private String uploadedTagIds;

    public static LoginTagFragmnet newInstance(RegisteredAwardListBean bean) {

        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        LoginTagFragmnet fragment = new LoginTagFragmnet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_tag;
    }

    @Override
    protected boolean fullHeight() {
        return true;
    }

    @Override
    protected void configViews() {
        super.configViews();
        // newInstance always sets the arguments, but the bean inside them may still be null.
        mRegisteredAwardListBean = (RegisteredAwardListBean) getArguments().getSerializable("bean");
        if (mRegisteredAwardListBean != null) {
            mRegisteredAwardBean = mRegisteredAwardListBean.awards.get("3");
        }

        mActivity.setToolbar(false, "跳过", this::onSkipClicked);
        mBtnLogin.setEnabled(false);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Left and bottom padding scale with the width left over after 224dp. For example, a
        // 1080px screen at density 3 gives (1080 - 672) * 7 / 154 ≈ 18.5, which is truncated to
        // 18px.
        int margin = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(224)) * 7 / 154f);
        mRecyclerView.setPadding(margin, 0, 0, margin);
        mAdapter = new AssemblyRecyclerAdapter(mData);
        mAdapter.addItemFactory(new FactoryLoginTag().setListener(new FactoryLoginTag.Listener() {
            @Override
            public void onSelected(FollowGuideLabelBean bean) {
                // selectedList only grows and records every tag ever picked, while
                // finalSelectedList gains and loses tags and drives the button; the contains
                // checks keep both lists free of duplicates.
                if (bean.isSelceted) {
                    if (!selectedList.contains(bean)) {
                        selectedList.add(bean);
                    }
                    if (!finalSelectedList.contains(bean)) {
                        finalSelectedList.add(bean);
                    }
                } else {
                    finalSelectedList.remove(bean);
                }

                // Zero or one pick keeps the button disabled and shows a prompt. Two or more
                // enable it, and the reward label appears only when an award exists.
                int selectSize = finalSelectedList.size();
                if (selectSize == 0) {
                    mBtnLogin.setText("至少选择两个");
                    mBtnLogin.setEnabled(false);
                } else if (selectSize == 1) {
                    mBtnLogin.setText("再选一个");
                    mBtnLogin.setEnabled(false);
                } else {
                    mBtnLogin.setText((mRegisteredAwardBean != null) ? getString(R.string.login_default_reward_btn) : "下一步");
                    mBtnLogin.setEnabled(true);
                }
            }
        }));
        mRecyclerView.setAdapter(mAdapter);

        requestFollowGuide();
    }

    /**
     * 跳过
     *
     * @param view
     */
    private void onSkipClicked(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The same event records 1 when the skip dialog opens and 2 when onCheckBoxClicked closes
        // the activity.
        new PointLogBuilder("99063002").setKeys("times").setValues(1).upload();
        BaseDialog dialog = NormalDialog.newInstance(new NormalDialog.Setting()
                .setText1((mRegisteredAwardBean != null) ? mRegisteredAwardBean.jump_prompt_txt : getString(R.string.login_default_jump_dialog_text))
                .setBtn1((mRegisteredAwardBean != null) ? mRegisteredAwardBean.jump_left_btn : getString(R.string.login_default_jump_dialog_btn1)).setBtnStyle1(NormalDialog.Setting.getStorkCCBtn())
                .setBtn2((mRegisteredAwardBean != null) ? mRegisteredAwardBean.jump_right_btn : getString(R.string.login_default_jump_dialog_btn2)).setBtnStyle2(NormalDialog.Setting.getStorkRedBtn())
                .setShowBottomClose(false), this::onCheckBoxClicked, null);
        // Taps outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(getFragmentManager(), null);
    }

    private void onCheckBoxClicked(View view) {
        new PointLogBuilder("99063002").setKeys("times").setValues(2).upload();
        // Closes the activity without saving tags or claiming an award.
        mActivity.finish();
    }

    @OnClick({R.id.btn_login})
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.btn_login) {
            // Puts "|" between ids and none after the last one; tags "5" and "9", in pick order,
            // give "5|9".
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < finalSelectedList.size(); i++) {
                String tagId = finalSelectedList.get(i).tag_id;
                if (i < finalSelectedList.size() - 1) {
                    ids.append(tagId).append("|");
                } else {
                    ids.append(tagId);
                }
            }

            requestUpload(ids.toString());
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestFollowGuide();
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // Resets the start time only after a list has loaded, because onSuccess is what first sets
        // it; before that it stays 0.
        if (tjLabelStartTime > 0) {
            tjLabelStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void stopPageLog() {
        super.stopPageLog();
        // Nothing is logged while no tags have loaded.
        if (mData == null || mData.isEmpty()) {
            return;
        }

        JSONArray array = new JSONArray();
        for (FollowGuideLabelBean bean : mData) {
            JSONObject object = new JSONObject();
            // If a put fails, the error is printed and the possibly partial object is still added,
            // so the array keeps one entry per tag.
            try {
                object.put("tag_name", bean.tag_name);
                object.put("index", bean.index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            array.put(object);
        }
        // Whole seconds since tjLabelStartTime, truncated: 6500 ms gives 6.
        long times = (System.currentTimeMillis() - tjLabelStartTime) / 1000;
        PointLog.upload(new String[]{"list", "times"}, new String[]{array.toString(), String.valueOf(times)}, "06", "002", "001");
    }

    public void requestFollowGuide() {
        // The loading state remains until onSuccess dismisses it or onError shows the failure
        // layout.
        loadinglayout();
        comicService.getRecommendTags(new ParserSubscriber<FollowGuideLabelListBean>(getActivity()) {
            @Override
            protected void onError(ApiException e) {
                failedLayout(e);
            }

            @Override
            protected void onSuccess(FollowGuideLabelListBean data, CodeMsgBean status) {
                // Starting the timer here means stopPageLog measures from the moment the tags
                // appear.
                tjLabelStartTime = System.currentTimeMillis();

                mData.clear();
                mData.addAll(data.beanList);

                mAdapter.notifyDataSetChanged();
                dismissEmpty();
            }
        }, SexSkinUtils.isBoys() ? "1" : "3");
    }

    /**
     * 上传关注标签ID到服务器，进行收藏
     *
     * @param label_ids 上传的标签ID
     */
    private void requestUpload(String label_ids) {
        // Matching ids mean the tags are already saved, for example after an award claim failed,
        // so only the award step is retried.
        if (TextUtils.equals(label_ids, uploadedTagIds)) {
            requestWelfare();
            return;
        }

        // Logged before the request, so a failed upload still records the selection.
        PointLogFollowGuideUtils.uploadLabelSelect(selectedList, finalSelectedList);
        mActivity.showLoadingDialog();
        comicService.addTagFavorite(new ParserSubscriber<ObjectBean>(getActivity()) {
            @Override
            protected void onError(@NonNull ApiException e) {
                // Callbacks that arrive after the activity is gone do nothing.
                if (!checkActivity()) {
                    return;
                }

                ToastUtils.showShort(e.getMessage());
                mActivity.dismissLoadingDialog();
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean status) {
                if (!checkActivity()) {
                    return;
                }

                // Recorded only on success, so a failed upload is sent again on the next tap.
                uploadedTagIds = label_ids;
                requestWelfare();
            }
        }, label_ids);
    }

    /**
     * 注册领取福利
     */
    private void requestWelfare() {
        // Without an award the flow ends here; the loading dialog is dismissed because
        // requestUpload may have shown it.
        if (mRegisteredAwardBean == null) {
            mActivity.dismissLoadingDialog();
            mActivity.finish();
            return;
        }

        // Shown again because the shortcut path in requestUpload reaches this point without a
        // dialog.
        mActivity.showLoadingDialog();
        mUserService.subscribe(mUserService.api.receiveRegisteredAward(mRegisteredAwardBean.stage_type), new ParserSubscriber<RegisteredAwardReceiveBean>(getContext()) {
            @Override
            protected void onError(@NonNull ApiException e) {
                if (!checkActivity()) {
                    return;
                }

                // The server's message is shown even when the code is 2.
                ToastUtils.showShort(e.getMessage());
                // 服务端错误码 2 按成功处理
                if (e.isServerError() && e.code == 2) {
                    onSuccess(null, null);
                } else {
                    mActivity.dismissLoadingDialog();
                }
            }

            @Override
            protected void onSuccess(@NonNull RegisteredAwardReceiveBean data, CodeMsgBean status) {
                if (!checkActivity()) {
                    return;
                }

                // The activity finishes only after a successful claim or code 2; other errors
                // leave the user on this page to try again.
                mActivity.dismissLoadingDialog();
                mActivity.finish();
            }
        });
    }
}
