package com.sina.anime.control;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import data.orm.DbHelper;

import com.sina.anime.base.BaseActivity;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.db.EggInfoBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.dialog.ColorEggsDialog;
import com.sina.anime.view.EggFloatView;
import com.tortetor.common.utils.SpUtils;

import app.api.EggApi;

import io.reactivex.disposables.CompositeDisposable;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

import callback.ParserSubscriber;

/**
 * Decides when to ask the server for a reward egg and shows it. A lazily created singleton counts
 * reading seconds on a Handler loop driven by startTime, mRunable, stopTime and resetTime,
 * persists the count under EGG_READER_DUTATION, and once it reaches requireTime calls
 * requestEggInfo for the reading-duration scene; other scenes call requestEggInfo directly.
 * Successful responses open a ColorEggsDialog through showEggDiaolg, while canRequest and
 * isDialogShow keep the loop from firing new requests while a dialog or a blocking request is
 * pending. Server error code 2 records a per-scene limit that suppresses later requests until
 * clearData.
 */
public class ColorEggsHelper {
    // 1 购买漫画 2：阅读时长1  3：领取兑换卡时 4：兑换nobi时 5：发博成功 6：分享漫画成功 7：收藏漫画 8：消灭搜索不到 9：阅读时长2
    public static final int TYPE_BUY_CHAPTER = 1;
    public static final int TYPE_READ_DURATION_COMIC = 2;
    public static final int TYPE_RECIVE_MOBI = 3;
    public static final int TYPE_BUY_NOBI = 4;
    public static final int TYPE_SEND_POST = 5;
    public static final int TYPE_SHARE_COMIC = 6;
    public static final int TYPE_FAV_COMIC = 7;
    public static final int TYPE_SEARCH = 8;
    public static final int TYPE_READ_DURATION_CHAPTER = 9;
    private static ColorEggsHelper mColorEggsHelper;
    /**
     * Seconds counted by mRunable, one per run, since each run reposts itself 1000 ms later.
     */
    private long totalTime;
    /**
     * Threshold in seconds; a value of 0 or less keeps startTime from scheduling the loop.
     */
    private long requireTime = 0;
    private CompositeDisposable mCompositeDisposable;
    private EggApi eggService;
    private Handler mHander;
    private boolean isDialogShow;
    public boolean canRequest = true;
    /**
     * Keys from getTypeLimitKey set to true after the server answered with code 2; null means no
     * scene is limited.
     */
    private ArrayMap<String, Boolean> typeLimitData;
    /**
     * SystemClock.elapsedRealtime deadline until which a saved egg may still be shown again as a
     * float view.
     */
    public long readFloatRealEndTime;

    Runnable mRunable = new Runnable() {
        @Override
        public void run() {
            //检测api，来判断是否飘蛋
            totalTime++;
            // When the threshold is reached and nothing blocks, the run requests instead of
            // rescheduling, so the loop stays stopped until a failure or a dialog dismissal calls
            // startTime. With a restored count of 58 and requireTime 60, the first run reaches 59
            // and reschedules, the second reaches 60 and requests.
            if (isArriveTime() && canRequest && !isDialogShow) {
                requestEggInfo((BaseActivity) AppManager.getAppManager().currentActivity(), "",TYPE_READ_DURATION_COMIC,requireTime);
            } else {
                mHander.postDelayed(mRunable, 1000);
            }
        }
    };

    public static ColorEggsHelper getInstance() {
        if (mColorEggsHelper == null) {
            mColorEggsHelper = new ColorEggsHelper();
        }
        return mColorEggsHelper;
    }

    private String getTypeLimitKey(String objId,int scene_type) {
        String key = String.valueOf(scene_type);
        // Only the per-chapter duration scene is keyed per object, e.g. scene 9 with id 12 gives
        // "9_id_12"; every other scene uses the bare number, so one limit covers all its objects.
        if (scene_type == TYPE_READ_DURATION_CHAPTER) {
            key = key + "_id_" + objId;
        }
        return key;
    }
    /**
     * Stops the loop and writes a zero count, then drops the limits, the threshold and the float
     * deadline and deletes every saved egg row.
     */
    public void clearData() {
        resetTime();
        if (typeLimitData != null){
            typeLimitData = null;
        }
        requireTime = 0;
        readFloatRealEndTime = 0;
        deleteEggInfo();
    }

    public void deleteEggInfo(){
        try {
            DbHelper.deleteAll(EggInfoBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public EggInfoBean getEgginfoBean() {
        try {
            return DbHelper.first(EggInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean getTypeLimit(String objId,int scene_type) {
        if (typeLimitData != null) {
            return typeLimitData.getOrDefault(getTypeLimitKey(objId,scene_type),false);
        }
        return false;
    }

    public boolean isArriveTime() {
        return totalTime >= requireTime;
    }

    public void requestEggInfo(final BaseActivity activity, final String obj_id, final int scene_type, final long requireTime) {
        if (!LoginHelper.isLogin()) {
            return;
        }

        // A limited scene is not requested again until clearData drops the map or the process
        // restarts.
        if (getTypeLimit(obj_id,scene_type)) {
            return;
        }

        if (eggService == null) {
            eggService = new EggApi(activity);
        }
        // In the reader, buy, favourite and share requests block duration requests until an error,
        // a response that shows no dialog, or a dialog dismissal sets canRequest back to true.
        if (activity instanceof ReaderActivity &&
                (scene_type == TYPE_BUY_CHAPTER || scene_type == TYPE_FAV_COMIC || scene_type == TYPE_SHARE_COMIC)) {
            canRequest = false;
        } else {
            canRequest = true;
        }
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        if (scene_type == TYPE_READ_DURATION_COMIC) {
            // A new duration request disposes every pending request in the set, not only earlier
            // duration ones.
            mCompositeDisposable.clear();
        }
        final io.reactivex.subscribers.DisposableSubscriber subscriber = eggService.triggerEggs(obj_id, scene_type, requireTime, new ParserSubscriber<EggInfoBean>() {
            @Override
            protected void onSuccess(@NonNull EggInfoBean eggInfoBean, CodeMsgBean msgBean) {
                // An isNull response shows nothing. canRequest is reset here only when no dialog
                // is open; otherwise the dismiss listener resets it.
                if (!eggInfoBean.isNull) {
                    showEggDiaolg(activity, obj_id, eggInfoBean);
                }
                if (!isDialogShow) {
                    canRequest = true;
                }
                // 阅读时长场景保存飘蛋信息
                if (scene_type == TYPE_READ_DURATION_COMIC) {
                    // The row is saved even when isNull is set, and the deadline is kept in memory
                    // so showFloatViewOrStartTime can show the egg again.
                    eggInfoBean.save();
                    readFloatRealEndTime = eggInfoBean.readFloatRealEndTime;
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                // 错误码为 2 时记录该场景的限制
                if (e.code == 2) {
                    setTypeLimit(obj_id, scene_type);
                }
                // 如果是阅读来源重置时间同时开始计算。
                if (scene_type == TYPE_READ_DURATION_COMIC) {
                    // A failed duration request restarts counting from zero; if requireTime is 0
                    // or less, startTime only creates the Handler and the loop stays stopped.
                    resetTime();
                    startTime();
                }
                canRequest = true;
            }
        });
        mCompositeDisposable.add(subscriber);
    }


    public void resetTime() {
        if (mHander != null) {
            mHander.removeCallbacks(mRunable);
        }
        totalTime = 0;
        // Zero is persisted too, so a later startTime cannot restore the older count.
        SpUtils.getInstance().putLong("EGG_READER_DUTATION", totalTime);
    }

    public void setReadFloatTime( long readFloatRealEndTime) {
        this.readFloatRealEndTime = readFloatRealEndTime;
    }

    public void setRequireTime(long requireTime) {
        this.requireTime = requireTime;
    }

    public void setTypeLimit(String objId,int scene_type) {
        try {
            if (typeLimitData == null) {
                typeLimitData = new ArrayMap<>();
            }
            typeLimitData.put(getTypeLimitKey(objId,scene_type), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEggDiaolg(final BaseActivity activity, final String objId, final EggInfoBean eggInfoBean) {
        if (eggInfoBean == null) {
            return;
        }
        final AppCompatActivity currentActivity = AppManager.getAppManager().currentActivity();
        // Per-chapter duration eggs show on whatever activity is in front; other eggs only when
        // the front activity has the same class as the requesting one, so a response that arrives
        // after leaving that screen shows nothing and leaves isDialogShow false.
        if (TYPE_READ_DURATION_CHAPTER == eggInfoBean.eggs_scene_type
                || currentActivity.getClass().equals(activity.getClass())) {
            final ColorEggsDialog colorEggsDialog = ColorEggsDialog.newInstance(objId, eggInfoBean);
            colorEggsDialog.show(currentActivity.getSupportFragmentManager(), ColorEggsDialog.class.getSimpleName());
            isDialogShow = true;
            colorEggsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only a reading-duration egg dismissed inside the reader affects the timer: a
                    // claimed reward deletes the saved egg and restarts counting from zero, while
                    // an unclaimed one shows the float view again and leaves the loop stopped.
                    if (currentActivity instanceof ReaderActivity && eggInfoBean.eggs_scene_type == TYPE_READ_DURATION_COMIC) {
                        resetTime();
                        if (colorEggsDialog.isRewardSus) {
                            ColorEggsHelper.getInstance().deleteEggInfo();
                            startTime();
                        } else {
                            EggFloatView eggView = ((ReaderActivity) currentActivity).eggView;
                            if (eggView != null) {
                                eggView.show();
                            }
                        }
                    }
                    isDialogShow = false;
                    canRequest = true;
                }
            });
        }
    }

    public void showFloatViewOrStartTime(ReaderActivity readerActivity) {
        if (!LoginHelper.isLogin()) {
            return;
        }
        //检测旧的的飘蛋
        if (SystemClock.elapsedRealtime() < readFloatRealEndTime) {

            if (getEgginfoBean() != null && !isDialogShow) {
                stopTime();
                EggFloatView eggView = readerActivity.eggView;
                eggView.show();
            } else {
                startTime();
            }
        } else {
            if (readerActivity.eggView.getVisibility() == View.GONE
                    && !isDialogShow) {
                startTime();
            }
        }
    }


    /**
     * The Handler is bound to the calling thread's Looper even when requireTime is unset, so the
     * first call must come from a thread that has one.
     */
    public void startTime() {
        if (mHander == null) {
            mHander = new Handler();
        }
        if (requireTime <= 0) {
            return;
        }
        mHander.removeCallbacks(mRunable);
        // The persisted count is restored only when the in-memory count is zero, e.g. after a
        // process restart; a nonzero count simply continues.
        if (totalTime == 0)
            totalTime = SpUtils.getInstance().getLong("EGG_READER_DUTATION", 0);
        mHander.removeCallbacks(mRunable);
        mHander.post(mRunable);
    }

    public void stopTime() {
        if (mHander != null) {
            mHander.removeCallbacks(mRunable);
        }
        // Saving the count lets a later startTime continue from where counting stopped.
        SpUtils.getInstance().putLong("EGG_READER_DUTATION", totalTime);
    }
}
