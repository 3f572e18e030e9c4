/*
 * Announces a reserved comic whose bean arrives in the arguments. On opening it shows the comic's
 * name, silently adds the comic to favourites if the user is logged in, and reports the
 * reservation as read. Pressing OK opens the comic's detail page and passes along whether the
 * favourite succeeded. Any other dismissal either toasts the favourite confirmation or retries the
 * favourite request with the toast enabled. Every dismissal uploads a point log whose type tells
 * OK apart from the other ways out.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.active.AppointmentComicBean;
import com.sina.anime.bean.user.FavBean;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.view.FavView;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.ActivityApi;
import app.api.FavApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class AppointMentDialog extends BaseDialog {

    @BindView(R.id.viewRoot)
    ConstraintLayout relRoot;
    @BindView(R.id.clGroup)
    ConstraintLayout clGroup;

    @BindView(R.id.textContentOne)
    TextView textOneContent;
    @BindView(R.id.textContentTwo)
    TextView textTwoContent;
    @BindView(R.id.textOk)
    TextView textOk;
    @BindView(R.id.textCancel)
    TextView textCancel;
    @BindView(R.id.textCenter)
    TextView textCenter;
    @BindView(R.id.iv_top_logo)
    ImageView imgDialogIcon;

    /**
     * Restored from the arguments in configView. Later steps such as the favourite request, the
     * read report and opening the detail page use its ids.
     */
    private AppointmentComicBean comicBean;

    private ActivityApi activeService;
    /**
     * Set to true only by the OK button. onDismiss reads it to choose between the OK path and the
     * other dismissal paths.
     */
    private boolean isOkDimiss;
    /**
     * Becomes true when the favourite request succeeds or reports error code 3. It decides whether
     * onDismiss only toasts or retries the request.
     */
    private boolean isFavSus = false;

    FavApi mFavService;

    /**
     * The service is created lazily on first use and reused by later requests.
     */
    private FavApi getFavService() {
        if (this.mFavService == null)
            this.mFavService = new FavApi(null);
        return this.mFavService;
    }

    public static AppointMentDialog newInstance(AppointmentComicBean appointmentComicBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("comicBean", appointmentComicBean);
        AppointMentDialog appointMentDialog = new AppointMentDialog();
        appointMentDialog.setArguments(bundle);
        return appointMentDialog;
    }

    /**
     * isAfter is false for the silent request made when the dialog opens, and true for the retry
     * from onDismiss, which shows the confirmation toast. Nothing is sent when the user is logged
     * out.
     */
    private void requestComicFav(final boolean isAfter) {
        if (!LoginHelper.isLogin()) return;
        getFavService().addFav(new ParserSubscriber<FavBean>(null) {
            @Override
            protected void onError(ApiException exception) {
                // code 3: the comic is already in the favourites
                if (exception.code == 3) {
                    sendFavState();
                    isFavSus = true;
                    if (isAfter)
                        ToastUtils.showShortRes(R.string.fav_appointment);
                } else {
                    isFavSus = false;

                }
            }

            @Override
            protected void onSuccess(FavBean result, CodeMsgBean codeMsgBean) {
                // A success sets the flag before posting the event, so a later onDismiss will not
                // request the favourite again.
                isFavSus = true;

                if (isAfter)
                    ToastUtils.showShortRes(R.string.fav_appointment);
                sendFavState();
            }
        }, comicBean.comic_id);
    }

    /**
     * Posts a favourite event with event type 1 for this comic on RxBus, so that subscribers can
     * update their favourite state.
     */
    private void sendFavState() {
        if (null == comicBean) return;
        RxBus.post(new EventFav().setTag("").setFavType(FavView.FAV_COMIC).setEventType(1).setObjectId(comicBean.comic_id));
    }

    private void startComicDetail() {
        if (null == comicBean) return;
        ComicDetailActivity.launcherFromAppointment(getActivity(),comicBean.comic_id,AppointMentDialog.this.getClass().getSimpleName(),isFavSus);
    }

    /**
     * The read report uses the bean's id rather than comic_id. Both callbacks are empty, so the
     * outcome does not affect the dialog.
     */
    private void updateComicRead() {
        if (null == comicBean) return;
        if (activeService == null) {
            activeService = new ActivityApi(this);
        }
        activeService.readReserveComic(comicBean.id, new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onError(@NonNull ApiException exception) {
            }

            @Override
            protected void onSuccess(@NonNull ObjectBean result, CodeMsgBean codeMsgBean) {
            }
        });
    }

    @Override
    protected void configView(View view) {
        // The bean must be read before textCenter is filled and before either request runs,
        // because they all use it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            comicBean = (AppointmentComicBean) bundle.getSerializable("comicBean");
        }
        // Being cancelable, the dialog can also be closed without OK, which takes the non-OK
        // branch in onDismiss.
        setCancelable(true);

        textCenter.setText(comicBean.comic_name);
        requestComicFav(false);
        updateComicRead();
    }

    @Override
    protected void configWindow(final Window window) {
        setFullSize(window);
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_appointment;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // If the dialog closes any way other than OK, the favourite is confirmed: by a toast if it
        // already succeeded, or by a new request that toasts on success.
        if (!isOkDimiss) {
            if (isFavSus) {
                ToastUtils.showShortRes(R.string.fav_appointment);
            } else {
                requestComicFav(true);
            }
        }
        String comicId = comicBean == null ? "" : comicBean.comic_id;
        // The log type is "0" when the dialog closed through OK and "1" otherwise. The comic id
        // falls back to an empty string when there is no bean.
        String type = isOkDimiss ? "0" : "1";
        PointLog.upload(new String[]{"comic_id","type"},new Object[]{comicId,type},"99","083","002");
    }

    @OnClick({R.id.textCancel, R.id.textOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textCancel:
                dismiss();
                break;
            case R.id.textOk:
                setShowNextDialogOnDismiss(false);
                dismiss();
                // Setting the flag marks this dismissal as OK, so onDismiss skips the favourite
                // toast and retry and logs type "0". startComicDetail then passes isFavSus to the
                // detail screen.
                isOkDimiss = true;
                startComicDetail();
                break;
            case R.id.viewRoot:
                if (isCancelableKeycodeBack) {
                    dismiss();
                }
                break;
        }
    }

}
