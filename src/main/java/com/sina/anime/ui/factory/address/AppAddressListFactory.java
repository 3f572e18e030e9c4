/*
 * Builds a row of the shipping-address list from an AddressBean and forwards its three taps
 * (default mark, edit, whole row) to an AddressClickListener given at construction. Views are
 * found and listeners attached once when the row view is set up; each listener reads getData()
 * when tapped, so a recycled row reports the bean it currently shows.
 */
package com.sina.anime.ui.factory.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.address.AddressBean;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 收货地址列表项：收件人、电话、地址、默认地址勾选、编辑
 */
public class AppAddressListFactory extends AssemblyRecyclerItemFactory<AppAddressListFactory.Item> {

    /**
     * 从 SVIP 成长页进入时为选择地址模式
     */
    private boolean isSelectMode;
    /**
     * Null with the no-argument constructor; every tap then does nothing.
     */
    private AddressClickListener mListener;

    /**
     * Leaves isSelectMode false and no listener.
     */
    public AppAddressListFactory() {
    }

    public AppAddressListFactory(boolean isSelectMode, AddressClickListener listener) {
        this.isSelectMode = isSelectMode;
        this.mListener = listener;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof AddressBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup viewGroup) {
        return new Item(R.layout.item_app_address, viewGroup);
    }

    protected class Item extends AssemblyRecyclerItem<AddressBean> {
        TextView mName;
        TextView mTel;
        TextView mAddress;
        ImageView mDefaultCheck;
        View mEdit;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mName = (TextView) findViewById(R.id.addressName);
            mTel = (TextView) findViewById(R.id.addressTel);
            mAddress = (TextView) findViewById(R.id.addressDetail);
            mDefaultCheck = (ImageView) findViewById(R.id.addressDefaultCheck);
            mEdit = findViewById(R.id.addressEdit);
            // Tapping the mark of an address that is already checked does nothing; only an
            // unchecked address asks the listener to make it default.
            mDefaultCheck.setOnClickListener(v -> {
                if (mListener != null && !getData().isChecked) {
                    mListener.onSetDefaultAddressClick(getData());
                }
            });
            mEdit.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onEditClick(getData());
                }
            });
            getItemView().setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(getData());
                }
            });
        }

        @Override
        protected void onSetData(int position, AddressBean bean) {
            // The text comes from the bean fields and getAllAddress(), and setSelected sets the
            // check mark's selected state from isChecked on every bind.
            mName.setText(bean.receiver_name);
            mTel.setText(bean.receiver_tel);
            mAddress.setText(bean.getAllAddress());
            mDefaultCheck.setSelected(bean.isChecked);
        }
    }

    /**
     * Receives the bean of the tapped row; the factory calls it only when a listener was supplied.
     */
    public interface AddressClickListener {
        void onSetDefaultAddressClick(AddressBean bean);

        void onEditClick(AddressBean bean);

        void onItemClick(AddressBean bean);
    }
}
