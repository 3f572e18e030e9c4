/*
 * Shows a three-column grid of avatar frames for one page (position 0 lists mineList, any other
 * value lists shopList) and keeps at most one selected frame, whose state decides the label and
 * click handler of a single action button. List data comes from the hosting AvatarFrameActivity:
 * configViews either uses the activity's cached data or shows the loading layout, and onSuccess
 * refills the grid. Wearing or removing a frame goes through AvatarExchangeService, and the reply
 * is applied to every AvatarFrameFragment in the activity so both pages agree. Each button update
 * also passes the selected frame to the activity.
 */
package com.sina.anime.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.avatar.AvatarFrameBean;
import com.sina.anime.bean.avatar.AvatarFrameListBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.AvatarFrameActivity;
import com.sina.anime.ui.dialog.AvatarFrameMobiDialog;
import com.sina.anime.ui.dialog.normal.NormalNewDialog;
import com.sina.anime.ui.dialog.normal.NormalNewDialogBuilder;
import com.sina.anime.ui.factory.AvatarFrameItemFactory;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.statebutton.StateButton;

import app.api.AvatarExchangeService;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class AvatarFrameFragment extends BaseAndroidFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btnGroup)
    View mBtnGroup;
    @BindView(R.id.btn)
    StateButton mBtn;
    /**
     * Page index read from the arguments in configViews; 0 means the user's own frames and
     * page_type 1 in logs, any other value means the shop and page_type 2.
     */
    int position;
    /**
     * Border width in pixels (1dp), used only for the outlined unwear button.
     */
    int strokeWidth = ScreenUtils.dpToPx(1.0F);
    AssemblyRecyclerAdapter mAdapter;
    /**
     * Backing list handed to the adapter; onSuccess clears and refills this same instance so the
     * adapter keeps its reference.
     */
    ArrayList<AvatarFrameBean> mDataList = new ArrayList<>();
    /**
     * The bean whose isSelected flag is set; when null, setBtnState hides the whole button group.
     */
    AvatarFrameBean mSelectedItem;
    AvatarExchangeService service = new AvatarExchangeService(this);

    /**
     * Status 1 requests removal; on success the frame stored on the logged-in user is cleared.
     */
    private void onUnwearClick(View v) {
        requestWear(1);
    }

    /**
     * Status 2 requests wearing; on success the user's stored frame becomes this frame's image and
     * end_time.
     */
    private void onWearClick(View v) {
        requestWear(2);
    }

    private void onExchangeClick(View v) {
        goGet();
    }

    /**
     * Visits every AvatarFrameFragment in the activity's fragment manager, this one included.
     * getActivity() must be non-null, so call only while attached.
     */
    private void forEachFragment(Consumer<AvatarFrameFragment> action) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();
        if (list != null && !list.isEmpty()) {
            for (Fragment fragment : list) {
                if (fragment instanceof AvatarFrameFragment) {
                    AvatarFrameFragment f = (AvatarFrameFragment) fragment;
                    action.accept(f);
                }
            }
        }
    }

    /**
     * Does nothing without a selection. Both branches log the frame id with page_type 1 or 2,
     * taken from position.
     */
    private void goGet() {
        if (mSelectedItem != null) {
            // frame_type 3 is obtained by exchange
            if (mSelectedItem.frame_type == 3) {
                AvatarFrameMobiDialog.newInstance(mSelectedItem, position).show(getChildFragmentManager(), "AvatarFrameMobiDialog");
                PointLogBuilder.build("04049005").setKeys("page_type", "id")
                        .setValues(position == 0 ? 1 : 2, mSelectedItem.frame_id).upload();
            } else {
                PointLogBuilder.build("04049004").setKeys("page_type", "id")
                        .setValues(position == 0 ? 1 : 2, mSelectedItem.frame_id).upload();
                // Non-exchange frames are obtained by jumping to the target described by the
                // bean's click_type, object_id and link_url.
                PushTransferHelper.jumpActivity(getContext(), PushBean.setValue(mSelectedItem.click_type, null, mSelectedItem.object_id, mSelectedItem.link_url,
                        null, 0));
            }
        }
    }

    private void onGoGetClick(View v) {
        goGet();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_avatar_frame;
    }

    /**
     * The position stored here is read back in configViews, before the adapter is built.
     */
    public static AvatarFrameFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        AvatarFrameFragment fragment = new AvatarFrameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Logs 04049003 for wear (2) or 04049006 for any other status, then shows the loading spinner
     * until the service replies.
     */
    private void requestWear(int status) {
        if (mSelectedItem == null) {
            return;
        }
        PointLogBuilder.build(status == 2 ? "04049003" : "04049006").setKeys("page_type", "id")
                .setValues(position == 0 ? 1 : 2, mSelectedItem.frame_id).upload();
        showCircleLoading();
        service.wearAvatarFrame(mSelectedItem.frame_id, status, new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                dismissCircleLoading();
                // server code 2: the selected frame has expired
                if (e.isServerError() && e.code == 2) {
                    // Every page gets the expiry applied before the dialog appears, so the button
                    // behind the dialog is already reset.
                    forEachFragment(fragment -> markFrameExpired(fragment));
                    NormalNewDialogBuilder.create()
                            .setText1("头像框已过期")
                            .setText2("您的" + mSelectedItem.frame_name + "头像框，已过期")
                            .setBtn2Text("重新获取")
                            .setImgRes(R.mipmap.ic_dialog_new_img_2)
                            .setCancelable(false)
                            .build()
                            .setBtn2ClickListener(dialog -> onRetryClick(dialog))
                            .show(getChildFragmentManager(), NormalNewDialog.class.getSimpleName());
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            private void onRetryClick(NormalNewDialog dialog) {
                // Clicking mBtn runs whatever handler setBtnState attached after the expiry was
                // applied, not the wear handler that failed.
                mBtn.performClick();
            }

            // Sets end_time to 1 on the first bean whose frame_id matches the selection. An empty
            // or null list skips both the change and the refresh.
            private void markFrameExpired(AvatarFrameFragment fragment) {
                if (fragment.mDataList != null && !fragment.mDataList.isEmpty()) {
                    for (AvatarFrameBean bean : fragment.mDataList) {
                        if (bean.frame_id == mSelectedItem.frame_id) {
                            bean.end_time = 1;
                            break;
                        }
                    }
                    fragment.mAdapter.notifyDataSetChanged();
                    fragment.setBtnState();
                }
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean codeMsgBean) {
                dismissCircleLoading();
                // Applies the reply to every page, because the same frame can appear in both the
                // mine and shop lists.
                forEachFragment(fragment -> applyWearResult(data, status, fragment));
            }

            // Only runs when the payload is a JSONObject. The matching bean takes the requested
            // status, end_time from the reply (optInt gives 0 if the key is absent) and hasLog.
            // The user record is updated and saved once for each page that contains the frame.
            private void applyWearResult(@NonNull ObjectBean data, int status, AvatarFrameFragment fragment) {
                if (data.mObject instanceof JSONObject) {
                    JSONObject object = (JSONObject) data.mObject;
                    if (fragment.mDataList != null && !fragment.mDataList.isEmpty()) {
                        for (AvatarFrameBean bean : fragment.mDataList) {
                            if (mSelectedItem.frame_id == bean.frame_id) {
                                bean.wear_status = status;
                                bean.end_time = object.optInt("end_time");
                                bean.hasLog = true;
                                UserBean userBean = LoginHelper.getUserData();
                                if (userBean != null) {
                                    if (status == 2) {
                                        userBean.setUserAvatarFrame(bean.frame_img, bean.end_time);
                                    } else {
                                        userBean.setUserAvatarFrame(null, 0);
                                    }
                                    userBean.save();
                                }
                            } else {
                                // Every other frame is set to status 1, so wearing one frame
                                // leaves no other frame marked as worn.
                                bean.wear_status = 1;
                            }
                        }
                        fragment.mAdapter.notifyDataSetChanged();
                        fragment.setBtnState();
                    }
                    dismissCircleLoading();
                }
            }
        });
    }

    /**
     * Chooses one of four button states in order: in time and worn gives outlined "卸下" (unwear);
     * in time and not worn gives filled "立即佩戴" (wear); not in time with frame_type 3 gives "立即兑换"
     * (exchange); otherwise "去获取" (go get).
     */
    private void setBtnState() {
        if (mSelectedItem != null) {
            if (mSelectedItem.isInTime()) {
                if (mSelectedItem.isWear()) {
                    mBtn.setText("卸下");
                    mBtn.setStateTextColor(0xffff6680, 0xffff6680, 0xffff6680);
                    mBtn.setStateStrokeWidth(strokeWidth, strokeWidth, strokeWidth);
                    mBtn.setStateBackgroundColor(0, 0, 0);
                    mBtn.setOnClickListener(this::onUnwearClick);
                } else {
                    mBtn.setText("立即佩戴");
                    mBtn.setStateTextColor(0xffffffff, 0xffffffff, 0xffffffff);
                    mBtn.setStateStrokeWidth(0, 0, 0);
                    mBtn.setStateBackgroundColor(0xffff6680, 0xffff6680, 0xffff6680);
                    mBtn.setOnClickListener(this::onWearClick);
                }
            } else if (mSelectedItem.frame_type == 3) {
                mBtn.setText("立即兑换");
                mBtn.setStateTextColor(0xffffffff, 0xffffffff, 0xffffffff);
                mBtn.setStateStrokeWidth(0, 0, 0);
                mBtn.setStateBackgroundColor(0xffff6680, 0xffff6680, 0xffff6680);
                mBtn.setOnClickListener(this::onExchangeClick);
            } else {
                mBtn.setText("去获取");
                mBtn.setStateTextColor(0xffffffff, 0xffffffff, 0xffffffff);
                mBtn.setStateStrokeWidth(0, 0, 0);
                mBtn.setStateBackgroundColor(0xffff6680, 0xffff6680, 0xffff6680);
                mBtn.setOnClickListener(this::onGoGetClick);
            }
            ((AvatarFrameActivity) getActivity()).setAvatarFrame(mSelectedItem);
            mBtnGroup.setVisibility(View.VISIBLE);
        } else {
            mBtnGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the old flag and redraws the old row, then flags and redraws the new row. indexOf
     * returns -1 for a null or absent bean, so that row's redraw is skipped. The bean passed in
     * must be non-null. The local position hides the field.
     */
    private void setSelectedItem(AvatarFrameBean bean) {
        if (mSelectedItem != null) {
            mSelectedItem.isSelected = false;
        }
        int position = mDataList.indexOf(mSelectedItem);
        if (position >= 0) {
            mAdapter.notifyItemChanged(position);
        }
        mSelectedItem = bean;
        mSelectedItem.isSelected = true;
        position = mDataList.indexOf(bean);
        if (position >= 0) {
            mAdapter.notifyItemChanged(position);
        }
        setBtnState();
    }

    @Override
    protected void configViews() {
        position = getArguments().getInt("position");
        // With no item animator, the notifyItemChanged calls in setSelectedItem redraw rows
        // without a change animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new AssemblyRecyclerAdapter(mDataList);
        mAdapter.addItemFactory(new AvatarFrameItemFactory(position, bean -> setSelectedItem(bean)));
        mRecyclerView.setAdapter(mAdapter);
        // Reuses the list the activity already holds; otherwise shows loading until data arrives.
        if (((AvatarFrameActivity) getActivity()).data == null) {
            loadinglayout();
        } else {
            onSuccess(((AvatarFrameActivity) getActivity()).data, null);
        }
    }

    @Override
    public String getPageName() {
        return position == 0 ? "我的挂件页" : "挂件商城页";
    }

    public void onError(@NonNull ApiException e) {
        // The failed layout offers "重新获取", which leads to onRetry.
        mEmptyLayoutView.failedLayout(e.getMessage(), "重新获取");
    }

    @Override
    public void onRetry() {
        super.onRetry();
        ((AvatarFrameActivity) getActivity()).requestList();
    }

    /**
     * On the mine page with nothing selected, the first frame is selected by default. If a frame
     * is already selected, the new bean with the same frame_id replaces it. When none matches, the
     * old bean object stays selected. For example, with mineList [id 5, id 9] and no selection, id
     * 5 is selected. The shop page never picks a default; an empty shopList clears the selection.
     */
    public void onSuccess(@NonNull AvatarFrameListBean data, CodeMsgBean codeMsgBean) {
        if (position == 0) {
            if (!data.mineList.isEmpty()) {
                if (mSelectedItem == null) {
                    mSelectedItem = data.mineList.get(0);
                    mSelectedItem.isSelected = true;
                    ((AvatarFrameActivity) getActivity()).setAvatarFrame(mSelectedItem);
                } else {
                    for (AvatarFrameBean bean : data.mineList) {
                        if (bean.frame_id == mSelectedItem.frame_id) {
                            mSelectedItem = bean;
                            bean.isSelected = true;
                        }
                    }
                }
            } else {
                mSelectedItem = null;
            }
        } else {
            if (mSelectedItem != null) {
                if (!data.shopList.isEmpty()) {
                    for (AvatarFrameBean bean : data.shopList) {
                        if (bean.frame_id == mSelectedItem.frame_id) {
                            mSelectedItem = bean;
                            bean.isSelected = true;
                        }
                    }
                } else {
                    mSelectedItem = null;
                }
            }
        }
        // Updated from the resolved selection before the grid is refilled; an empty list then
        // shows "暂无可用挂件".
        setBtnState();
        mDataList.clear();
        mDataList.addAll(position == 0 ? data.mineList : data.shopList);
        mAdapter.notifyDataSetChanged();
        if (mDataList.isEmpty()) {
            emptyLayout("暂无可用挂件");
        } else {
            dismissEmpty();
        }
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        ((AvatarFrameActivity) getActivity()).setAvatarFrame(mSelectedItem);
    }
}
