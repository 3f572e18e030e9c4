/*
 * Full-screen dialog where the user picks a constellation from a three-column grid and saves it to
 * the server. configView builds one ConstellationBean per icon pair and marks the entry matching
 * the stored id as selected. ConstellationFactory reports taps through onConstellationSelected,
 * which tracks the chosen position and whether it differs from the stored one. Save calls
 * postConstellation only in that case, and the request results and the close controls all dismiss
 * the dialog. Grid positions are zero-based while ids are one-based, so each conversion adds or
 * subtracts one.
 */
package com.sina.anime.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.user.ConstellationBean;
import com.sina.anime.bean.user.EditUserBean;
import com.sina.anime.ui.factory.ConstellationFactory;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;

import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ConstellationDialog extends BaseDialog {

    /**
     * Created on the first save; the host activity must be a BaseActivity because of the cast.
     */
    private UserRequest userService;

    /**
     * One entry per index of array and arrayPress, in the same order, so a grid position equals an
     * array index.
     */
    private List<ConstellationBean> constellations;

    private ConstellationFactory constellationFactory;
    @BindView(R.id.constellationHint)
    TextView mConstellationHint;
    @BindView(R.id.constellationSave)
    TextView mConstellationSave;
    @BindView(R.id.constellationList)
    RecyclerView mConstellationList;
    @BindView(R.id.constellationLayoutList)
    ConstraintLayout mConstellationLayoutList;
    @BindView(R.id.rootView)
    ConstraintLayout rootView;
    @BindView(R.id.imgClose)
    ImageView mImgClose;
    @BindView(R.id.llContent)
    LinearLayout llContent;

    /**
     * True only while the current selection differs from the stored constellation; it gates the
     * network call in onSaveClicked.
     */
    private boolean isSave = false;

    public static ConstellationDialog newInstance() {
        Bundle args = new Bundle();
        ConstellationDialog fragment = new ConstellationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_constellation;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void configView(View view) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Taps on the area outside the content close the dialog.
        view.setOnClickListener(v -> onBackgroundClicked(v));
        // swallow clicks on the content so they don't reach the background
        llContent.setOnClickListener(v -> {

        });
        constellations = new ArrayList<>();
        // The stored id is one-based, so id 3 selects position 2. An id outside 1 to 12 leaves
        // every entry unselected.
        int id = StringUtils.getConstellationId();

        // array and arrayPress are instance fields initialized at construction, so they are filled
        // before this runs even though they are declared below. If their lengths differ, the grid
        // stays empty.
        if (array.length == arrayPress.length) {
            for (int i = 0; i < array.length; i++) {
                if (id - 1 == i) {
                    constellations.add(new ConstellationBean().setValue(array[i], arrayPress[i], true));
                } else {
                    constellations.add(new ConstellationBean().setValue(array[i], arrayPress[i], false));
                }
            }
        }

        mConstellationList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(constellations);
        constellationFactory = new ConstellationFactory();
        constellationFactory.seleectPosition = id - 1;
        // The lambda captures the stored id, so each tap is compared with the original value
        // rather than with the previous tap.
        constellationFactory.setClickConstellation(seleectPosition -> onConstellationSelected(id, adapter, seleectPosition));
        adapter.addItemFactory(constellationFactory);
        mConstellationList.setAdapter(adapter);

        mImgClose.setOnClickListener(v -> onCloseClicked(v));
        mConstellationSave.setOnClickListener(v -> onSaveClicked(v));
    }

    private void onBackgroundClicked(View view) {
        dismiss();
    }

    /**
     * Moves the chosen position and colours the save button: gray when the choice is back at the
     * stored id, purple otherwise. notifyDataSetChanged then redraws the grid so the factory can
     * show the new position.
     */
    private void onConstellationSelected(int id, AssemblyRecyclerAdapter adapter, int seleectPosition) {
        if (constellations != null) {
            constellationFactory.seleectPosition = seleectPosition;
            if (id - 1 == seleectPosition) {
                isSave = false;
                mConstellationSave.setTextColor(getResources().getColor(R.color.gray));
            } else {
                isSave = true;
                mConstellationSave.setTextColor(getResources().getColor(R.color.text_purple_color));
            }
            adapter.notifyDataSetChanged();
        }

    }

    private void onCloseClicked(View view) {
        if (ClickUtils.isFastClick())
            return;
        dismiss();
    }

    /**
     * Tapping save with no change does nothing and leaves the dialog open.
     */
    private void onSaveClicked(View view) {
        if (ClickUtils.isFastClick())
            return;
        if (isSave)
            postConstellation();

    }

    private void postConstellation() {
        if (userService == null) userService = new UserRequest((BaseActivity) getActivity());
        // Converts back to a one-based id, so position 4 is sent as 5.
        int id = constellationFactory.seleectPosition + 1;
        userService.editConstellation(id, new ParserSubscriber<EditUserBean>(getActivity()) {
            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showShort(e.getMessage());
                ConstellationDialog.this.dismiss();
            }

            @Override
            protected void onSuccess(@NonNull EditUserBean editUserBean, CodeMsgBean codeMsgBean) {
                // A toast appears only for result codes 1 and 3; every success closes the dialog
                // either way.
                if (editUserBean != null && (codeMsgBean.code == 3 || codeMsgBean.code == 1)) {
                    ToastUtils.showShort(codeMsgBean.message);
                }
                ConstellationDialog.this.dismiss();
            }
        });

    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    /**
     * Normal icon for each grid cell; arrayPress holds the matching pressed icons at the same
     * indices.
     */
    private int array[] = new int[]{R.mipmap.ic_aries, R.mipmap.ic_libra, R.mipmap.ic_taurus, R.mipmap.ic_scorpio, R.mipmap.ic_gemini,
            R.mipmap.ic_sagittarius, R.mipmap.ic_cacer, R.mipmap.ic_capricom, R.mipmap.ic_leo, R.mipmap.ic_aquarius, R.mipmap.ic_virgo, R.mipmap.ic_pisces};

    private int arrayPress[] = new int[]{R.mipmap.ic_aries_p, R.mipmap.ic_libra_p, R.mipmap.ic_taurus_p, R.mipmap.ic_scorpio_p, R.mipmap.ic_gemini_p,
            R.mipmap.ic_sagittarius_p, R.mipmap.ic_cacer_p, R.mipmap.ic_capricom_p, R.mipmap.ic_leo_p, R.mipmap.ic_aquarius_p, R.mipmap.ic_virgo_p,
            R.mipmap.ic_pisces_p};
}
