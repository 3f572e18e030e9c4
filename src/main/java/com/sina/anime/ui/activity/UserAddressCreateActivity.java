/*
 * Edits one delivery address and submits it to the server. It runs in create mode when the launch
 * extra from is 0 and in modify mode otherwise. start packs the mode, the caller's class name and
 * an optional AddressBean into the intent, and configViews reads them back before the toolbar and
 * form are filled from that bean. The area picker dialog and the submit path (check, then a
 * create, edit or delete request) all write into the one shared mAddressBean. Each successful
 * request sets mStatus on that bean, posts it on RxBus, hides the keyboard and finishes the
 * activity.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.address.AddressBean;
import com.sina.anime.bean.address.AddressCreateBean;
import com.sina.anime.bean.address.AreaBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.dialog.AppAddressEditDialog;
import com.sina.anime.ui.dialog.AppNotificationDialog;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.KeyboardUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;

import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class UserAddressCreateActivity extends BaseAndroidActivity {
    @BindView(R.id.agg_toolbar_title)
    TextView mAggToolbarTitle;
    @BindView(R.id.agg_toolbar_back)
    ImageView mAggToolbarBack;
    @BindView(R.id.agg_toolbar_right)
    TextView mAggToolbarRight;
    @BindView(R.id.agg_consignee_text_guard)
    TextView mAggConsigneeTextGuard;
    @BindView(R.id.agg_divider1)
    View mAggDivider1;
    @BindView(R.id.agg_phone_text_guard)
    TextView mAggPhoneTextGuard;
    @BindView(R.id.agg_divider2)
    View mAggDivider2;
    @BindView(R.id.agg_area_text_guard)
    TextView mAggAreaTextGuard;
    @BindView(R.id.agg_divider3)
    View mAggDivider3;
    @BindView(R.id.agg_detail_text_guard)
    TextView mAggDetailTextGuard;
    @BindView(R.id.agg_divider4)
    View mAggDivider4;
    @BindView(R.id.barrier_guard)
    Barrier mBarrierGuard;
    @BindView(R.id.agg_consignee_edit)
    EditText mAggConsigneeEdit;
    @BindView(R.id.agg_phone_edit)
    EditText mAggPhoneEdit;
    @BindView(R.id.agg_area_edit)
    TextView mAggAreaEdit;
    @BindView(R.id.agg_detail_edit)
    EditText mAggDetailEdit;
    @BindView(R.id.agg_address_add_btn)
    Button mAggAddressAddBtn;
    @BindView(R.id.agg_scrollView)
    NestedScrollView mAggScrollView;
    private AppAddressEditDialog mDialog;
    /**
     * Mode flag from the intent: 0 means create and any other value means modify; it picks the
     * title, the toolbar delete button, the page name and which request submit sends.
     */
    private int mFrom;
    /**
     * Working copy of the address; it may be null until check or applySelectedArea creates it, and
     * it is the object posted on RxBus after each request.
     */
    private AddressBean mAddressBean;
    private AppNotificationDialog mDeleteDialog;
    /**
     * Request helper built with this activity when the activity is constructed; all three server
     * calls go through it.
     */
    private UserRequest mService = new UserRequest(this);
    /**
     * Simple class name of the launching screen, compared in isFromSvipGrowActivity.
     */
    private String className;

    @Override
    public String getPageName() {
        // The page name follows mFrom: 0 gives the create title and anything else gives the modify
        // title.
        return mFrom == 0 ? "新增收货地址" : "修改收货地址";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_create_address;
    }

    /**
     * @param from          为 0 时进入新增地址页，其他情况进入修改收货地址页
     * @param addressBean   地址详情bean
     */
    public static void start(Context activity, int from, AddressBean addressBean, String className) {
        // The extra keys here must match those read in configViews; the bean is read back with
        // getSerializableExtra, and a null bean is allowed.
        Intent intent = new Intent(activity, UserAddressCreateActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("className",className);
        intent.putExtra("addressBean",addressBean);
        activity.startActivity(intent);
    }

    @Override
    protected void configViews() {
        // Extras are read before setToolbar and initView because both branch on mFrom and
        // mAddressBean.
        mFrom = getIntent().getIntExtra("from", 0);
        className = getIntent().getStringExtra("className");
        mAddressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");
        setToolbar();
        initView();
    }

    /**
     * 地址，选择城市，确定后填充显示
     */
    private void applySelectedArea(AddressBean bean) {
        // Only the four area levels are copied, so a name, phone or detail already stored in
        // mAddressBean survives a new area pick.
        if (mAddressBean == null) mAddressBean = new AddressBean();
        mAddressBean.provice = bean.provice;
        mAddressBean.city = bean.city;
        mAddressBean.town = bean.town;
        mAddressBean.street = bean.street;
        String text = splitArea(bean);
        mAggAreaEdit.setText(text);
    }

    private void initView() {
        if (mAddressBean != null) {
            mAggConsigneeEdit.setText(mAddressBean.receiver_name);
            mAggPhoneEdit.setText(mAddressBean.receiver_tel);

            // Prefills all four fields from the passed bean; in create mode with no bean they stay
            // empty.
            String text = splitArea(mAddressBean);
            mAggAreaEdit.setText(text);
            mAggDetailEdit.setText(mAddressBean.receiver_address);
        }
        mAggAreaEdit.setOnClickListener(this::onAreaClicked);
        mAggAddressAddBtn.setOnClickListener(this::onSubmitClicked);

    }

    private void onAreaClicked(View view) {
        onAddressSelector();
    }

    /**
     * 删除
     */
    private void onDeleteClicked(View view) {
        showDeleteDialog();
    }

    /**
     * 点击返回键
     */
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * 地址选择器
     */
    private void onAddressSelector() {
        mDialog = new AppAddressEditDialog();
        // The dialog is seeded only when a province exists, so a bean without an area opens the
        // picker blank.
        if (mAddressBean != null && mAddressBean.provice != null) {
            mDialog.setData(mAddressBean);
        }
        mDialog.setOnAddressSelectedListener(this::applySelectedArea);
        mDialog.show(getSupportFragmentManager(), AppAddressEditDialog.class.getSimpleName());

    }

    private void onSubmitClicked(View view) {
        // Drops repeated taps, which would otherwise send duplicate create or edit requests.
        if (ClickUtils.isFastClick()) return;
        // check both validates the form and copies the trimmed values into mAddressBean, so it
        // must run before either request reads the bean.
        if (!check()) return;

        if (mFrom == 0) {
            /* 新建地址*/
            requestCreateAddress();
        } else {
            /* 修改地址*/
            requestEditAddress();
        }
    }

    private boolean check() {
        // Each rule that fails shows its own message dialog, and checking stops at the first
        // failure; fields that passed earlier are already written into mAddressBean by then.
        if (mAddressBean == null) mAddressBean = new AddressBean();
        String name = mAggConsigneeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showNotificationDialog(R.string.address_username_empty);
            return false;
        } else if (name.length() <= 1) {
            showNotificationDialog(R.string.address_username_limit);
            return false;
        }
        mAddressBean.receiver_name = name;

        String phone = mAggPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showNotificationDialog(R.string.address_phone_empty);
            return false;
        } else if (!phone.startsWith("1") || phone.length() < 11) {
            showNotificationDialog(R.string.address_phone_limit);
            return false;
        }
        mAddressBean.receiver_tel = phone;

        // The area has no text input; provice is set only by applySelectedArea or by the bean from
        // the intent.
        if (mAddressBean.provice == null) {
            /* 位址为空*/
            showNotificationDialog(R.string.address_area_empty);
            return false;
        }

        String detail = mAggDetailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            showNotificationDialog(R.string.address_detail_empty);
            return false;
        }
        mAddressBean.receiver_address = detail;


        return true;
    }

    private void requestCreateAddress() {
        // Missing area levels are sent as empty strings, so a pick that stops at the city still
        // submits.
        mService.editAddress(mAddressBean.address_id == null ? null : mAddressBean.address_id,
                mAddressBean.receiver_name,
                mAddressBean.receiver_tel, "1",
                mAddressBean.provice == null ? "" : mAddressBean.provice.area_id,
                mAddressBean.city == null ? "" : mAddressBean.city.area_id,
                mAddressBean.town == null ? "" : mAddressBean.town.area_id,
                mAddressBean.street == null ? "" : mAddressBean.street.area_id,
                mAddressBean.receiver_address, new ParserSubscriber<AddressCreateBean>(this) {
                    @Override
                    protected void onError(@NonNull ApiException e) {
                        ToastUtils.showShort(e.getMessage());
                        // Besides the toast, an error with code 3 takes the same exit as success,
                        // except that mStatus and address_id are left unchanged.
                        if (e.code == 3) {
                            LoginHelper.setUserAddressState(true);
                            RxBus.post(mAddressBean);
                            hideSoftInput();
                            finish();
                        }
                    }

                    @Override
                    protected void onSuccess(@NonNull AddressCreateBean bean, CodeMsgBean codeMsgBean) {
                        ToastUtils.showShort("创建地址成功");
                        // mStatus 1 marks a created address in the posted bean; edit uses 2 and
                        // delete uses 3.
                        mAddressBean.mStatus = 1;
                        mAddressBean.address_id = bean.address_id;
                        // The isAddressDialogNeedUpdata flag is set only when className matches
                        // SvipGrowActivity's simple name.
                        if (isFromSvipGrowActivity()){
                            mAddressBean.isAddressDialogNeedUpdata = true;
                        }
                        LoginHelper.setUserAddressState(true);
                        RxBus.post(mAddressBean);
                        hideSoftInput();
                        finish();
                    }
                });
    }

    public boolean isFromSvipGrowActivity(){
        // TextUtils.equals treats two nulls as equal and null versus text as unequal, so a launch
        // without className returns false.
        return TextUtils.equals(className,SvipGrowActivity.class.getSimpleName());
    }

    private void requestDeleteAddress() {
        // Reachable only through the toolbar delete button, which setToolbar shows only in modify
        // mode.
        mService.deleteAddress(mAddressBean.address_id, new ParserSubscriber<ObjectBean>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean bean, CodeMsgBean codeMsgBean) {
                ToastUtils.showShort("删除地址成功");
                // On error the activity stays open with only a toast; on success the bean goes out
                // with mStatus 3.
                mAddressBean.mStatus = 3;
                RxBus.post(mAddressBean);
                hideSoftInput();
                finish();
            }
        });
    }

    private void requestEditAddress() {
        // Without an address_id there is nothing to modify, so the submit tap ends silently after
        // validation passes.
        if (mAddressBean == null || TextUtils.isEmpty(mAddressBean.address_id)) {
            return;
        }
        mService.editAddress(mAddressBean.address_id,
                mAddressBean.receiver_name,
                mAddressBean.receiver_tel, "1",
                mAddressBean.provice == null ? "" : mAddressBean.provice.area_id,
                mAddressBean.city == null ? "" : mAddressBean.city.area_id,
                mAddressBean.town == null ? "" : mAddressBean.town.area_id,
                mAddressBean.street == null ? "" : mAddressBean.street.area_id,
                mAddressBean.receiver_address,
                new ParserSubscriber<AddressCreateBean>(this) {
                    @Override
                    protected void onError(@NonNull ApiException e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    protected void onSuccess(@NonNull AddressCreateBean bean, CodeMsgBean codeMsgBean) {
                        ToastUtils.showShort("修改地址成功");
                        // The id returned by the server replaces the local one before the bean is
                        // posted.
                        mAddressBean.mStatus = 2;
                        mAddressBean.address_id = bean.address_id;
                        RxBus.post(mAddressBean);
                        hideSoftInput();
                        finish();
                    }
                });
    }

    private void setToolbar() {
        // The delete action and its click listener are wired only in modify mode; in create mode
        // the right toolbar item is hidden.
        if (mFrom == 0) {
            mAggToolbarTitle.setText(R.string.address_create);
            mAggToolbarRight.setVisibility(View.GONE);
        } else {
            mAggToolbarTitle.setText(R.string.address_modify);
            mAggToolbarRight.setVisibility(View.VISIBLE);
            mAggToolbarRight.setText(getString(R.string.btn_delete));
            mAggToolbarRight.setOnClickListener(this::onDeleteClicked);
        }
        mAggToolbarBack.setOnClickListener(this::onBackClicked);
    }

    private void showDeleteDialog() {
        mDeleteDialog = AppNotificationDialog.newInstance("", getString(R.string.address_delete_msg),
                getString(R.string.btn_giveup), getString(R.string.btn_enter));
        mDeleteDialog.setOnSendClickListener(new AppNotificationDialog.onFunctionClickListener() {
            @Override
            public void onLeftClicked() {
                mDeleteDialog.dismiss();
            }

            @Override
            public void onRightClicked() {
                // Confirm dismisses the dialog and then sends the delete request; the cancel
                // button only dismisses.
                mDeleteDialog.dismiss();
                requestDeleteAddress();
            }
        });
        mDeleteDialog.show(getSupportFragmentManager(), getClass().getSimpleName());
    }

    private void showNotificationDialog(@StringRes int res) {
        String message = getResources().getString(res);
        // The resource text is passed as the dialog's first argument with no second text, and
        // neither button gets a listener here.
        AppNotificationDialog.newInstance(message, null, "放弃", "确认")
                .show(getSupportFragmentManager(), AppNotificationDialog.class.getSimpleName());
    }

    private void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * 拼接地址
     */
    private String splitArea(AddressBean bean) {
        // Joins the non-null area names in the order province, city, town, street, with single
        // spaces between them; trim drops the leading space when province is null, so city B and
        // town C alone give "B C".
        StringBuffer stringBuffer = new StringBuffer();
        if (bean.provice != null) {
            stringBuffer.append(bean.provice.area_name);
        }
        if (bean.city != null) {
            stringBuffer.append(" ");
            stringBuffer.append(bean.city.area_name);
        }
        if (bean.town != null) {
            stringBuffer.append(" ");
            stringBuffer.append(bean.town.area_name);
        }
        if (bean.street != null) {
            stringBuffer.append(" ");
            stringBuffer.append(bean.street.area_name);
        }
        return stringBuffer.toString().trim();
    }

}
