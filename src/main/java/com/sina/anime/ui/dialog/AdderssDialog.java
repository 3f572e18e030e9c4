/*
 * Bottom dialog that shows the delivery address for a growth reward and lets the user confirm it,
 * edit it or go add one. newInstance passes the reward and the default address through the
 * fragment arguments and keeps the callback in a static field. configView reads the arguments and
 * picks one of three views: the address already filed on the reward, the default address, or an
 * empty state. While open, address events from RxBus replace the shown address and are remembered,
 * and onViewClicked combines the reward flag with whichever address is known to choose the
 * callback.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.address.AddressBean;
import com.sina.anime.bean.svip.grow.SvipGrowRewardBean;
import com.sina.anime.ui.activity.SvipGrowActivity;
import com.sina.anime.ui.activity.UserAddressActivity;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;

public class AdderssDialog extends BaseDialog {


    @BindView(R.id.tvEdit)
    TextView tvEdit;

    @BindView(R.id.clEmpty)
    ConstraintLayout clEmpty;
    @BindView(R.id.clAdders)
    ConstraintLayout clAdders;

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvAddres)
    TextView tvAddres;
    private Context mContext;

    private String recipient_address;
    private SvipGrowRewardBean svipGrowRewardBean;

    /**
     * Static, so it is shared by every instance and outlives the one that set it; ownListener lets
     * onDestroy clear it only when no later newInstance has replaced it.
     */
    private static OnClickListenser onClickListenser;
    private OnClickListenser ownListener;

    private AddressBean defAddress;
    /**
     * Address received over RxBus while the dialog is open; null until such an event arrives, and
     * it takes precedence over defAddress when the button is pressed.
     */
    private AddressBean upDataAddressBean;
    @BindView(R.id.btn)
    TextView btn;


    /**
     * The static callback is set before the instance exists, so the latest call decides which
     * callback every open instance reports to.
     */
    public static AdderssDialog newInstance(SvipGrowRewardBean svipGrowRewardBean, AddressBean defAddress, OnClickListenser onClickListenserb) {
        onClickListenser = onClickListenserb;
        Bundle args = new Bundle();
        args.putSerializable("svipGrowRewardBean", svipGrowRewardBean);
        args.putSerializable("defAddress", defAddress);
        AdderssDialog fragment = new AdderssDialog();
        fragment.ownListener = onClickListenserb;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only AddressBean events with isAddressDialogNeedUpdata set are stored in upDataAddressBean
     * and refresh the views. The stored bean changes what the button does.
     */
    private void initRxBus() {
        addDisposable(RxBus.observe().subscribe(o -> {
            if (o instanceof AddressBean) {
                if (((AddressBean) o).isAddressDialogNeedUpdata) {
                    upDataAddressBean = (AddressBean) o;
                    updataAddress(upDataAddressBean);
                }
            }
        }));
    }

    /**
     * Switches to the filled-in view; the address id goes into the button's tag and the button
     * text becomes 确认 (confirm). A null address leaves the views as they are.
     */
    private void updataAddress(AddressBean addressBean) {
        if (addressBean == null) {
            return;
        }
        clEmpty.setVisibility(View.GONE);
        clAdders.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.VISIBLE);
        tvName.setText(addressBean.receiver_name);
        tvPhone.setText(addressBean.receiver_tel);
        tvAddres.setText(addressBean.getAllAddress());
        btn.setTag(addressBean.address_id);
        btn.setText("确认");
    }


    @Override
    protected int getDialogTheme() {
        return R.style.TouWeiDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_address;
    }

    @Override
    protected void configView(View view) {


        // Both beans come back from the arguments; svipGrowRewardBean must be present, since its
        // flag is read straight away.
        svipGrowRewardBean = (SvipGrowRewardBean) getArguments().getSerializable("svipGrowRewardBean");
        defAddress = (AddressBean) getArguments().getSerializable("defAddress");

        // Three cases: the reward already has an address, so its recipient fields are shown; no
        // address and no default, so the empty view asks the user to add one; otherwise the
        // default address fills the view.
        if (svipGrowRewardBean.isHasUpAddress) {//已填过地址
            clEmpty.setVisibility(View.GONE);
            clAdders.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);

            tvName.setText(svipGrowRewardBean.recipient_name);
            tvPhone.setText(svipGrowRewardBean.recipient_tel);
            recipient_address = svipGrowRewardBean.recipient_address;
            tvAddres.setText(recipient_address);
            btn.setText("确认");
        } else {//未填过地址
            if (defAddress == null) {
                clEmpty.setVisibility(View.VISIBLE);
                clAdders.setVisibility(View.GONE);
                tvEdit.setVisibility(View.GONE);
                btn.setText("去添加");
            } else {
                updataAddress(defAddress);
            }
        }
        // Subscribed after the first views are set, so a later event overwrites whatever the
        // arguments showed.
        initRxBus();
    }

    @Override
    protected void configWindow(Window window) {

        setShowBottomLocation(window);
    }

    @Override
    protected void onAttachToContext(Context context) {
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static callback only while it is still this instance's own, so destroying an
        // older dialog does not drop a newer dialog's callback.
        if (onClickListenser == ownListener) {
            onClickListenser = null;
        }
    }


    @OnClick({R.id.tvEdit, R.id.btn})
    public void onViewClicked(View view) {
        // Taps that ClickUtils.isFastClick flags are dropped, so one burst of taps cannot fire two
        // callbacks or open the editor twice.
        if (ClickUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.tvEdit:
                // Opens the address screen, passing the growth activity's simple name as the
                // caller tag.
                UserAddressActivity.start(getActivity(), SvipGrowActivity.class.getSimpleName());
                break;
            case R.id.btn:
                // Reward already has an address: with no new address the button just closes; with
                // one it reports updataAddress first and then closes.
                if (svipGrowRewardBean.isHasUpAddress) {//已填过地址
                    if (upDataAddressBean == null) {
                        dismiss();
                    } else {
                        if (onClickListenser != null)
                            onClickListenser.updataAddress(upDataAddressBean);
                        dismiss();
                    }

                } else {//未填过地址
                    // No address of any kind: the callback is asked to create one and the dialog
                    // stays open. Otherwise the newest address, the RxBus one ahead of the
                    // default, is sent to claim the reward and the dialog closes.
                    if (defAddress == null && upDataAddressBean == null) {
                        if (onClickListenser != null)
                            onClickListenser.gotoCreatAddress();
                    } else {
                        if (onClickListenser != null) {
                            onClickListenser.getRewardRecive(upDataAddressBean == null ? defAddress : upDataAddressBean);
                        }

                        dismiss();
                    }
                }
                break;
        }
    }


    public interface OnClickListenser {
        /**
         * 如果当前地址为空，去创建
         */
        void gotoCreatAddress();

        /**
         * 地址已经被修改
         */
        void updataAddress(AddressBean addressBean);

        /**
         * 领奖的回调
         */
        void getRewardRecive(AddressBean recipient_address);
    }
}
