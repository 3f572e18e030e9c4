/*
 * Lets the user pick a danmaku bubble style from a two-column grid, shows the chosen style in a
 * larger preview view, and saves the choice. configViews builds the style list and sets
 * selectedStyle to the default for the user's membership. It uses one Item class for both the grid
 * cells and the separate preview view. Tapping a grid cell changes selectedStyle, after membership
 * checks for VIP styles, and rebinds the adapter; while binding, the selected cell pushes its
 * style into the preview item. The save button writes selectedStyle to DanmakuSettings and logs
 * it.
 */
package com.sina.anime.ui.activity.danmaku;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.ui.listener.BtnEffectTouchListener;
import com.sina.app.comicreader.danmaku.DanmakuSettings;
import com.sina.app.comicreader.danmaku.style.BubbleStyleBuilder;
import com.sina.app.comicreader.danmaku.style.BubbleTextStyle;
import com.sina.app.comicreader.danmaku.style.BubbleVipStyle;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.GradientUtils;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.statebutton.StateButton;
import app.image.ImageLoader;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class DanmakuSettingActivity extends BaseAndroidActivity {
    AssemblyRecyclerAdapter mAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.danmakuPreview)
    View danmakuPreView;
    @BindView(R.id.btnSave)
    View mBtnSave;


    /**
     * Style code of the highlighted cell. Each cell compares it with its BubbleTextStyle.style
     * while binding, and the save button writes it out.
     */
    int selectedStyle;
    /**
     * Item wrapped around danmakuPreView rather than a recycled grid cell. Both Item callbacks
     * compare their own view with this item's view to tell the two roles apart, so it must be
     * assigned before any grid cell is configured or bound.
     */
    Item mBottomPreviewItem;
    List<BubbleTextStyle> mData;
    @Override
    protected void configViews() {
        setBaseToolBar("弹幕设置", "更多设置");
        // The toolbar menu text opens DanmakuSettingMoreActivity.
        mToolbarMenuTxt.setOnClickListener(view -> openMoreSettings(view));

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mData = BubbleStyleBuilder.buildStyle(this);
        mAdapter = new AssemblyRecyclerAdapter(mData);
        // The only factory accepts every data object, so every entry uses the Item layout.
        mAdapter.addItemFactory(new AssemblyRecyclerItemFactory() {
            @Override
            public boolean isTarget(Object data) {
                return true;
            }

            @Override
            public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
                return new Item(R.layout.item_danmaku_preview,parent);
            }
        });
        // Set before setAdapter so that the first bind already highlights the default style and
        // fills the preview.
        selectedStyle = DanmakuSettings.getDefaultStyle(LoginHelper.isFormalSvip(),LoginHelper.getSvipLevel());
        mRecyclerView.setAdapter(mAdapter);

        mBottomPreviewItem = new Item(danmakuPreView);
        // The adapter does not create this view, so onConfigViews is called here by hand to bind
        // its children. It gets no click listener because its view is mBottomPreviewItem's own
        // view.
        mBottomPreviewItem.onConfigViews(this);
        // Half of the screen width minus 32dp; for example, a 1080px screen at density 3 gives
        // (1080 - 96) / 2 = 492px.
        danmakuPreView.getLayoutParams().width = (ScreenUtils.getScreenWidth()-ScreenUtils.dp2px(32.0f))/2;

        mBtnSave.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_SCALE_95));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_danmaku_setting;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    private void openMoreSettings(View v) {
        DanmakuSettingMoreActivity.start(this);
    }

    @OnClick(R.id.btnSave)
    public void onClick() {
        // Ignores a repeat tap that ClickUtils counts as a fast double click, so the style is not
        // saved and logged twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // The saved style code is also sent as the "index" value of the event.
        DanmakuSettings.saveStyleSetting(selectedStyle);
        ToastUtils.showShort("选取成功");
        PointLogBuilder pointLogBuilder = new PointLogBuilder("99089006");
        pointLogBuilder.setKeys("index");
        pointLogBuilder.setValues(selectedStyle);
        pointLogBuilder.upload();
    }

    /**
     * Shows one BubbleTextStyle either as a plain StateButton or, for BubbleVipStyle, as a bubble
     * with a background, an avatar border and a label. The same class serves grid cells and the
     * bottom preview.
     */
    class Item extends AssemblyRecyclerItem<BubbleTextStyle> {

        @BindView(R.id.vip)View mVip;
        @BindView(R.id.vipBg)
        ImageView mVipBg;
        @BindView(R.id.vipAvatar)
        ImageView mVipAvatar;
        @BindView(R.id.vipAvatarBorder)
        ImageView mVipAvatarBorder;
        @BindView(R.id.vipText)
        TextView mVipText;

        @BindView(R.id.base)
        StateButton mBase;
        @BindView(R.id.selectBg)
        ImageView mImageView;
        public Item(int layoutResId, ViewGroup viewGroup) {
            super(layoutResId, viewGroup);
        }

        public Item(View itemView) {
            super(itemView);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Fills the @BindView fields through DanmakuSettingActivity$Item_ViewBinding, which
            // requires all seven ids in the item view.
            ButterKnife.bind(this,getItemView());
            if(getItemView() != mBottomPreviewItem.getItemView()) {
                getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The data is read at tap time, so a recycled cell acts on the style it
                        // currently shows.
                        BubbleTextStyle style = getData();
                        if (style instanceof BubbleVipStyle) {
                            // A VIP style can be chosen only by a formal SVIP whose level reaches
                            // the style's vipLevel. Otherwise one of two dialogs opens and
                            // selectedStyle stays unchanged.
                            if (!LoginHelper.isFormalSvip()) {
                                //非会员弹窗
                                NormalDialog.Setting setting = NormalDialog.buildSetting();
                                setting.btn1 = "再想想";
                                setting.btn2 = "开通会员";
                                setting.text1 = "您还不是会员";
                                setting.text2 = "开通会员！马上选用炫目弹幕！\n后续还有惊喜等着你！";
                                setting.btnStyle1 = NormalDialog.Setting.getStorkCCBtn();
                                setting.btnStyle2 = NormalDialog.Setting.getBgRedBtn();
                                setting.textColor1 = 0xFFFF6680;
                                setting.textColor2 = 0xFF333333;
                                setting.textSize1 = 18;
                                setting.textSize2 = 16;

                                NormalDialog dialog = NormalDialog.newInstance(setting, null, null);
                                // The second button opens the VIP page and logs action "1" through
                                // openVipForMembership.
                                dialog.setBtn2ClickListener(v1 -> {
                                    openVipForMembership(dialog, v1);
                                });
                                dialog.show(getSupportFragmentManager(), NormalDialog.class.getSimpleName());
                                // Closing the dialog any other way logs action "0".
                                dialog.setOnDismissListener(dialog1 -> {
                                    PointLogBuilder pointLogBuilder = new PointLogBuilder("99089005");
                                    pointLogBuilder.setKeys("action");
                                    pointLogBuilder.setValues("0");
                                    pointLogBuilder.upload();
                                });
                            } else if (LoginHelper.getSvipLevel() < ((BubbleVipStyle) style).vipLevel) {
                                //会员等级弹窗
                                NormalDialog.Setting setting = NormalDialog.buildSetting();
                                setting.btn1 = "再想想";
                                setting.btn2 = "开通会员";
                                setting.text1 = "会员等级未达标";
                                setting.text2 = "非常遗憾您的会员等级无法使用该样式，再开一次会员也许就能用了哟！会员时间会顺延哦";
                                setting.btnStyle1 = NormalDialog.Setting.getStorkCCBtn();
                                setting.btnStyle2 = NormalDialog.Setting.getBgRedBtn();
                                setting.textColor1 = 0xFFFF6680;
                                setting.textColor2 = 0xFF333333;
                                setting.textSize1 = 18;
                                setting.textSize2 = 16;

                                NormalDialog dialog = NormalDialog.newInstance(setting, null, null);
                                dialog.setBtn2ClickListener(v1 -> {
                                    openVipForLevel(dialog, v1);
                                });
                                dialog.show(getSupportFragmentManager(), NormalDialog.class.getSimpleName());
                                dialog.setOnDismissListener(dialog1 -> {
                                    PointLogBuilder pointLogBuilder = new PointLogBuilder("99089005");
                                    pointLogBuilder.setKeys("action");
                                    pointLogBuilder.setValues("0");
                                    pointLogBuilder.upload();
                                });
                            }  else {
                                selectedStyle = getData().style;
                                // Rebinding every visible cell moves the highlight and lets the
                                // newly selected cell refresh the preview.
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            selectedStyle = Item.this.getData().style;
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    private void openVipForMembership(NormalDialog dialog, View v1) {
                        OpenVIPActivity.launch(DanmakuSettingActivity.this,"","8",true);
                        // The dismiss listener is removed before action "1" is logged, so a later
                        // dismiss of this dialog does not also send action "0".
                        dialog.setOnDismissListener(null);
                        PointLogBuilder pointLogBuilder = new PointLogBuilder("99089005");
                        pointLogBuilder.setKeys("action");
                        pointLogBuilder.setValues("1");
                        pointLogBuilder.upload();
                    }

                    // Same as openVipForMembership except that it logs action "2".
                    private void openVipForLevel(NormalDialog dialog, View v1) {
                        OpenVIPActivity.launch(DanmakuSettingActivity.this,"","8",true);
                        dialog.setOnDismissListener(null);
                        PointLogBuilder pointLogBuilder = new PointLogBuilder("99089005");
                        pointLogBuilder.setKeys("action");
                        pointLogBuilder.setValues("2");
                        pointLogBuilder.upload();
                    }
                });
            }
        }

        @Override
        protected void onSetData(int i, BubbleTextStyle bubbleTextStyle) {
            if (bubbleTextStyle instanceof BubbleVipStyle) {
                mVip.setVisibility(View.VISIBLE);
                mBase.setVisibility(View.GONE);
                float r = ScreenUtils.dp2pxFloat(16.0f);
                BubbleVipStyle bubbleVipStyle = (BubbleVipStyle) bubbleTextStyle;
                GradientDrawable gradientDrawable;
                // Two or more colours make a gradient; otherwise only the first colour is used.
                // Both shapes get a 16dp corner radius.
                if (bubbleTextStyle.bgColor.length >= 2) {
                    gradientDrawable = GradientUtils.createGradient(bubbleTextStyle.bgColor, r, r, r, r);
                } else {
                    gradientDrawable = GradientUtils.createSolid(bubbleTextStyle.bgColor[0], r, r, r, r);
                }
                // A strokeColor of 0 means no border; any other value draws a 1dp stroke in that
                // colour.
                if (bubbleTextStyle.strokeColor != 0) {
                    gradientDrawable.setStroke(ScreenUtils.dp2px(1.0f), bubbleTextStyle.strokeColor);
                }
                mVipBg.setImageDrawable(gradientDrawable);
                mVipAvatarBorder.setImageDrawable(bubbleVipStyle.mAvatarBorderDrawable);

                //无论是否有vip，只要不是目标等级，就显示xxx专属
                if (bubbleVipStyle.vipLevel > 0 && (!LoginHelper.isFormalSvip() || LoginHelper.getSvipLevel()<bubbleVipStyle.vipLevel)) {
                    mVipText.setText("VIP" + bubbleVipStyle.vipLevel + "专属");
                }else{
                    mVipText.setText(bubbleVipStyle.styleName);
                }
                // Only the preview loads the user's avatar, with a placeholder while it loads;
                // grid cells leave mVipAvatar as it is.
                if(getItemView() == mBottomPreviewItem.getItemView()) {
                    ImageLoader.loadCenterCrop(getItemView().getContext(), LoginHelper.getUserAvatar(),R.mipmap.ic_danmaku_avatar_holder,mVipAvatar);
                }
            } else {
                mBase.setVisibility(View.VISIBLE);
                mVip.setVisibility(View.GONE);
                mBase.setText(bubbleTextStyle.styleName);
            }
            // The preview skips this block, so calling onSetData on it from here does not recurse.
            if(getItemView() != mBottomPreviewItem.getItemView()) {
                if (selectedStyle == bubbleTextStyle.style) {
                    // The preview follows the selection only through this call, so it changes when
                    // the selected cell is bound. Position 0 is passed because the preview has no
                    // adapter position.
                    mBottomPreviewItem.onSetData(0, bubbleTextStyle);
                    getItemView().setBackgroundResource(R.drawable.bg_danmaku_preview);
                    mImageView.setVisibility(View.VISIBLE);
                } else {
                    // Both branches set the background and the marker, because a recycled cell
                    // keeps the state of its previous style.
                    mImageView.setVisibility(View.GONE);
                    getItemView().setBackgroundResource(0);
                }
            }
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, DanmakuSettingActivity.class);
        context.startActivity(starter);
    }
}
