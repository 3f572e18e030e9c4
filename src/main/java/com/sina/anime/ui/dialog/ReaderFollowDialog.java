/*
 * Asks the reader to follow the comic, and for the back-press entry type closes the reader
 * activity when the prompt goes away. newInstance stores the comic id, chapter id and entry type
 * in the arguments, and onCreateView reads them back and derives isBack from the type. The follow
 * button checks login, launching it first if needed, then requestComicFav sends the request
 * through the FavApi created in configView. On success it closes the dialog, shows a credit
 * dialog, posts an EventFav on RxBus, records statistics and tells a ReaderActivityListener host
 * to mark the comic as followed. onDismiss uploads an event whose action code depends on whether
 * follow was tapped.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.user.FavBean;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.ui.listener.BtnEffectTouchListener;
import com.sina.anime.ui.listener.ReaderActivityListener;
import com.sina.anime.utils.tu.PointLogFavUtils;
import com.sina.anime.view.FavView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.FavApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ReaderFollowDialog extends BaseDialog {
    /**
     * Entry type values stored in typeForeTongji. TYPE_BACK makes dismissal finish the activity,
     * TYPE_URGE swaps the body text in configView, and every value is sent with the dismiss event.
     */
    public static final String TYPE_BACK = "01";
    public static final String TYPE_TIME = "02";
    public static final String TYPE_URGE = "03";
    /**
     * Set as soon as follow is tapped, before login or the request. The dismiss event therefore
     * reports the tap even if login is cancelled or the request fails.
     */
    private boolean isFavClick = false;
    private FavApi favService;
    private String mComicId;
    private String mChapterIdForTongji;
    private String typeForeTongji;//入口来源
    private boolean isBack = false;

    private void onFollowClick(View view) {
        isFavClick = true;
        if (LoginHelper.isLogin()) {
            requestComicFav();
        } else {
            LoginHelper.launch(getActivity(), "", new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    requestComicFav();
                }

                @Override
                public void onLoginCancel() {
                }
            });
        }
    }

    private void onRefuseClick(View view) {
        dismiss();
    }

    /**
     * Finishes only a host that implements ReaderActivityListener and is not already finishing. A
     * dismiss over any other activity leaves that activity open.
     */
    private void finishActivity() {
        if (getActivity() instanceof ReaderActivityListener) {
            if (!getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public static ReaderFollowDialog newInstance(String comicId, String chapterId, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("comicId", comicId);
        bundle.putString("chapterIdForTongji", chapterId);
        bundle.putString("typeForeTongji", type);

        ReaderFollowDialog dialog = new ReaderFollowDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    private void requestComicFav() {//关注漫画
        // favService is created in configView, so this can only run once the view is configured.
        favService.addFav(new ParserSubscriber<FavBean>(null) {
            @Override
            protected void onError(ApiException e) {
                if (e.code == 3) {// code 3 is handled as a success
                    // On that path onSuccess gets new empty beans, so the same close, event and
                    // statistics steps run as for a normal success.
                    onSuccess(new FavBean(), new CodeMsgBean());
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(FavBean bean, CodeMsgBean msg) {
                // Dismissing here runs onDismiss, which uploads the event with action 005 and, for
                // TYPE_BACK, finishes the activity. The calls below still run after that.
                ReaderFollowDialog.this.dismiss();
                if (bean != null)
                    WelfareCreditDialogShowHelper.showCreditDialog(bean.welfareCreditBean, R.string.add_subscription_comic, "关注");
                sendFavState();
                PointLogFavUtils.comic_diaog_fav_click(mComicId, mChapterIdForTongji, true, "tanch", typeForeTongji);
                // Only a host implementing ReaderActivityListener is told to set its follow view,
                // and this class's simple name is passed with the flag.
                if (getActivity() instanceof ReaderActivityListener)
                    ((ReaderActivityListener) getActivity()).setFavView(true,ReaderFollowDialog.class.getSimpleName());
            }
        }, mComicId);
    }

    /**
     * Posts the comic id with FavView.FAV_COMIC, so RxBus subscribers can pick up the new follow
     * for this comic.
     */
    private void sendFavState() {
        //发送状态
        RxBus.post(new EventFav()
                .setFavType(FavView.FAV_COMIC)
                .setEventType(1)
                .setObjectId(mComicId));
    }

    @Override
    protected void configView(View parent) {
        favService = new FavApi(null);

        // btnFollow and btnClose are used without a null check, while btnRefuse is wired only if
        // the layout contains it.
        View btnFollow = parent.findViewById(R.id.btnFollow);
        btnFollow.setOnClickListener(v -> onFollowClick(v));
        btnFollow.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_SCALE_9));

        View btnRefuse = parent.findViewById(R.id.btnRefuse);
        if (btnRefuse != null) {
            btnRefuse.setOnClickListener(v -> onRefuseClick(v));
            btnRefuse.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_SCALE_9));
        }

        View btnClose = parent.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(v -> onCloseClick(v));

        // Only the urge entry type replaces the layout's body text.
        if (TYPE_URGE.equals(typeForeTongji)) {
            TextView textContent = parent.findViewById(R.id.textContent);
            textContent.setText("点击关注，会比99%的小伙伴更快看到更新！还能在催更墙留下你的足迹哦~");
        }
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reader_exit_follow;
    }

    @Override
    protected void configWindow(Window window) {
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read before super.onCreateView, so the fields are filled before the
        // base class builds the view. Missing values default to "0" and TYPE_BACK. With no
        // arguments at all, isBack stays false.
        if (getArguments() != null) {
            mComicId = getArguments().getString("comicId", "0");
            mChapterIdForTongji = getArguments().getString("chapterIdForTongji", "0");
            typeForeTongji = getArguments().getString("typeForeTongji", TYPE_BACK);
            isBack = typeForeTongji.equals(TYPE_BACK);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether from follow success, refuse, close or cancel. Each
        // dismissal uploads one event with the comic id, chapter id and entry type.
        String actForTongji = isFavClick ? "005" : "004";

        PointLog.upload(new String[]{"comic_id", "chapter_id", "type"},
                new String[]{mComicId, mChapterIdForTongji, typeForeTongji},
                "99",
                "060",
                actForTongji);

        // Only the back-press entry type closes the reader once the prompt goes away, whatever the
        // user chose.
        if (isBack) finishActivity();
    }
}
