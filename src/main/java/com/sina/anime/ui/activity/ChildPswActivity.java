/*
 * Runs every step of the young-mode password flow from one screen, whose behaviour is picked by an
 * integer mode passed in the launch intent. The user types on an on-screen keypad into a
 * PasswordEditText, and a full entry enables Next. click() then either opens another instance of
 * this screen in the follow-up mode, carrying the typed password (and for changes the old one) as
 * extras, or calls YoungModeRequest to open, close, verify or change the password. Confirmation
 * steps compare the entry with the psw extra from the previous step. A successful change or
 * overtime check posts a ToggleState on RxBus, and each live instance finishes when it sees one,
 * so the stacked screens of the flow close together.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.event.ToggleState;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.AppContext;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.PasswordEditText;

import app.api.YoungModeRequest;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ChildPswActivity extends BaseAndroidActivity implements PasswordEditText.PasswordFullListener {
    /**
     * Mode values read from the "mode" extra. Set, then confirm, opens young mode. Change, then
     * new, then confirm-new changes the password. Close checks the password while switching the
     * mode off. Overtime asks for the password after the time limit and blocks Back.
     */
    public static final int MODE_SET_PSW = 0;
    public static final int MODE_CONFIRM_PSW = 1;
    public static final int MODE_CHANGE_PSW = 2;
    public static final int MODE_NEW_PSW = 3;
    public static final int MODE_CONFIRM_NEW_PSW = 4;
    public static final int MODE_CLOSE_PSW = 5;
    public static final int MODE_OVERTIME_PSW = 6;

    @BindView(R.id.tvState)
    TextView mTvState;
    @BindView(R.id.passwordEdt)
    PasswordEditText mPasswordEdt;
    @BindView(R.id.next)
    TextView mNext;
    @BindView(R.id.findPsw)
    TextView findPsw;
    /**
     * Visible only in MODE_OVERTIME_PSW; setDesHint hides it in every other mode.
     */
    @BindView(R.id.wocao)
    ImageView wocao;
    /**
     * Root of the keypad; each leaf view inside it gets a click listener from
     * setItemClickListener.
     */
    @BindView(R.id.agg_keyboard_container)
    ConstraintLayout mKeyboardContainer;

    /**
     * Whether the digits are shown as plain text; toggled by the toolbar menu icon and false on
     * start.
     */
    boolean isShow = false;

    /**
     * psw is the password from the previous step, compared in passwordFull; oldPsw is the current
     * password forwarded to the change request. Both stay null when their extras are absent, e.g.
     * after newInstance(context, mode).
     */
    private String psw,oldPsw;

    /**
     * The complete entry on this screen; passwordIng empties it whenever the input is partial, so
     * requests only send a full entry.
     */
    private String finalPsw;

    /**
     * True when the last full entry equals psw; only the two confirm modes read it.
     */
    private boolean isPswSure;
    /**
     * Falls back to MODE_SET_PSW (0) when the intent carries no mode.
     */
    private int curMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_psw;
    }

    @Override
    protected void configViews() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            curMode = mIntent.getIntExtra("mode", 0);
            psw = mIntent.getStringExtra("psw");
            oldPsw = mIntent.getStringExtra("oldPsw");
        }
        // Must run after curMode is read, because the title, texts and visibilities all come from
        // it.
        setDesHint();
        setItemClickListener(mKeyboardContainer);
        // Next stays disabled until passwordFull reports a complete entry.
        mNext.setEnabled(false);
        mPasswordEdt.setPasswordFullListener(this);
        initRxBus();
    }

    private void initRxBus() {
        // Receives every RxBus event; onRxEvent filters for ToggleState.
        addDisposable(RxBus.observe().subscribe(o -> onRxEvent(o)));
    }

    /**
     * Any ToggleState closes this screen, whatever its enabled flag. changePsw and the overtime
     * branch of verifyPsw post one on success, so every open password screen finishes together.
     */
    private void onRxEvent(Object o) throws Exception {
        if (o instanceof ToggleState) {
            finish();
        }
    }


    /**
     * 设置数字键盘的点击事件
     */
    private void setItemClickListener(View view) {
        // Recurses depth-first through nested groups, so listeners go only on leaf views (digit
        // TextViews and the delete ImageView), never on a ViewGroup itself.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int totalCount = group.getChildCount();
            for (int i = 0; i < totalCount; i++) {
                View child = group.getChildAt(i);
                setItemClickListener(child);
            }
        } else {
            view.setOnClickListener(v -> {
                onKeyClick(v);
            });
        }
    }
    /**
     * 点击键盘按键时，输入或删除一位
     */
    private void onKeyClick(View v) {
        // A TextView key inputs its trimmed label, e.g. a key showing "7" inputs "7"; an ImageView
        // key deletes one digit, and other view types are ignored.
        if (v instanceof TextView) {
            String message = ((TextView) v).getText().toString().trim();
            mPasswordEdt.inputChar(message);
        } else if (v instanceof ImageView) { //删除
            mPasswordEdt.deleteChar();
        }
    }

    /**
     * Sends oldPsw, verified in MODE_CHANGE_PSW and carried through MODE_NEW_PSW, together with
     * finalPsw. On success the posted ToggleState finishes this screen and the earlier ones
     * through onRxEvent.
     */
    private void changePsw() {
        if (childService == null)
            childService = new YoungModeRequest(this);
        showCircleLoading();
        childService.editYoungModePassword(new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean msgBean) {
                dismissCircleLoading();
                ToggleState toggleState = new ToggleState();
                toggleState.setEnabled(true);
                RxBus.post(toggleState);
                ToastUtils.showShort("密码修改成功");

            }

            @Override
            protected void onError(@NonNull ApiException e) {
                dismissCircleLoading();
                ToastUtils.showShort(e.getMessage());
            }
        }, oldPsw, finalPsw);
    }

    /**
     * Created lazily by whichever request method runs first, then reused by all four.
     */
    private YoungModeRequest childService;

    /**
     * Reachable only after a full entry has enabled Next. Change example: MODE_CHANGE_PSW verifies
     * 1234 and opens MODE_NEW_PSW with psw and oldPsw 1234. Typing 5678 there opens
     * MODE_CONFIRM_NEW_PSW with psw 5678 and oldPsw 1234. Typing 5678 again makes isPswSure true,
     * and changePsw sends 1234 and 5678.
     */
    private void click() {
        switch (curMode) {
            case MODE_SET_PSW:
                // The new entry travels as the psw extra so the confirm screen can compare against
                // it; this screen stays open underneath.
                newInstance(this, MODE_CONFIRM_PSW, finalPsw);
                break;
            case MODE_CONFIRM_PSW:
                if (isPswSure) {
                    openChildMode();
                } else {
                    ToastUtils.showShort("密码输入不一致");
                }
                break;
            case MODE_CHANGE_PSW:
            // Both modes begin with the same server check; verifyPsw branches on curMode once it
            // succeeds.
            case MODE_OVERTIME_PSW:
                verifyPsw();
                break;
            case MODE_NEW_PSW:
                newInstance(this, MODE_CONFIRM_NEW_PSW, finalPsw,oldPsw);
                break;
            case MODE_CONFIRM_NEW_PSW:
                if (isPswSure) {
                    changePsw();
                } else {
                    ToastUtils.showShort("密码输入不一致");
                }
                break;
            case MODE_CLOSE_PSW:
                closeChildMode();
                break;

        }

    }

    /**
     * Sends the typed password. A success does not post a ToggleState from here, so this screen is
     * not finished by onRxEvent. The point log records type 1, with status 0 on success and 1 on
     * failure.
     */
    private void closeChildMode() {
        if (childService == null)
            childService = new YoungModeRequest(this);
        showCircleLoading();
        childService.closeYoungMode(new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean msgBean) {
                new PointLogBuilder("99085002").
                        setKeys("type",
                                "status"
                        )
                        .setValues(
                                1,
                                0
                        )
                        .upload();
                dismissCircleLoading();
                ChildModeManager.getInstance().disableChildMode();
                Toast.makeText(AppContext.getContext(), "青少年模式已关闭", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                new PointLogBuilder("99085002").
                        setKeys("type",
                                "status"
                        )
                        .setValues(
                                1,
                                1
                        )
                        .upload();
                dismissCircleLoading();
                ToastUtils.showShort(e.getMessage());
            }
        }, finalPsw);
    }

    @Override
    public void onBackPressed() {
        // In overtime mode Back is swallowed, so the screen only goes away through a correct
        // password, whose ToggleState finishes it.
        if(curMode==MODE_OVERTIME_PSW)
            return;
        super.onBackPressed();
    }

    private void verifyPsw() {
        if (childService == null)
            childService = new YoungModeRequest(this);
        showCircleLoading();
        childService.verifyYoungModePassword(new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean msgBean) {
                dismissCircleLoading();
                if(curMode==MODE_CHANGE_PSW){
                    // Passes the verified password as both psw and oldPsw; the new-password step
                    // never reads isPswSure and forwards only oldPsw to the confirm step.
                    newInstance(ChildPswActivity.this,MODE_NEW_PSW,finalPsw,finalPsw);
                }else if(curMode==MODE_OVERTIME_PSW){
                    ToggleState toggleState = new ToggleState();
                    toggleState.setEnabled(true);
                    RxBus.post(toggleState);
                    ChildModeManager.getInstance().resetUsageTimer();
                    Toast.makeText(AppContext.getContext(), "密码正确 请继续浏览", Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            protected void onError(@NonNull ApiException e) {
                dismissCircleLoading();
                ToastUtils.showShort(e.getMessage());
                // Only the overtime lock clears the field after a failed check; in change mode the
                // wrong entry stays in place.
                if(curMode==MODE_OVERTIME_PSW){
                    mPasswordEdt.setText("");
                }
            }
        }, finalPsw);
    }

    /**
     * Called from MODE_CONFIRM_PSW once both entries match. Success switches ChildModeManager on
     * and logs type 0 with status 0. Failure logs status 1 and does not touch ChildModeManager.
     */
    private void openChildMode() {
        if (childService == null)
            childService = new YoungModeRequest(this);
        showCircleLoading();
        childService.openYoungMode(new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean msgBean) {
                new PointLogBuilder("99085002").
                        setKeys("type",
                                "status"
                        )
                        .setValues(
                                0,
                                0
                        )
                        .upload();
                ChildModeManager.getInstance().enableChildMode();
                dismissCircleLoading();
                Toast.makeText(AppContext.getContext(), "青少年模式已开启", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                new PointLogBuilder("99085002").
                        setKeys("type",
                                "status"
                        )
                        .setValues(
                                0,
                                1
                        )
                        .upload();
                ToastUtils.showShort(e.getMessage());
                dismissCircleLoading();
            }
        }, finalPsw);
    }

    @Override
    public String getPageName() {
        return "青少年模式";
    }

    @OnClick({R.id.toolbarMenuImg, R.id.next, R.id.findPsw})
    public void onViewClicked(View view) {
        // Taps that ClickUtils reports as fast repeats are dropped before any branch, so a quick
        // double tap on Next cannot start two requests.
        if (ClickUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.toolbarMenuImg:
                // Flips between masked and plain digits and swaps the toolbar icon to match;
                // refresh redraws the field with the new setting.
                isShow = !isShow;
                mToolbarMenuImg.setImageResource(isShow ? R.mipmap.icon_psw_show : R.mipmap.icon_psw_hide);
                mPasswordEdt.setIsPlain(isShow);
                mPasswordEdt.refresh();
                break;
            case R.id.next:
                click();
                break;
            case R.id.findPsw:
                ChildFindPswActivity.newInstance(this);
                break;
        }
    }

    @Override
    public void passwordIng(String str) {
        finalPsw = "";
        mNext.setEnabled(false);
    }

    /**
     * Starts from defaults (setting title, new-password text, Next label, both extra views hidden)
     * and overrides them per mode; MODE_CONFIRM_NEW_PSW only changes the title, so it keeps the
     * default text.
     */
    private void setDesHint() {
        String title = "设置密码";
        String des = "·您现在正在设置青少年模式新密码 \n·请确认您要修改的密码！";
        String nextHint = "下一步";
        int wocaoVis = View.GONE;
        int findPswVis = View.GONE;
        switch (curMode) {
            case MODE_SET_PSW:
                des = "·您现在正在启动青少年模式，需要先设置独立密码哦\n" +
                        "·密码为4位数字请牢记！如忘记密码可通过申诉重置密码";
                break;
            case MODE_CONFIRM_PSW:
                title = "确认密码";
                des = "·请您再次确认设置的青少年模式密码";
                nextHint = "确定";
                break;
            case MODE_CHANGE_PSW:
                title = "修改密码";
                des = "·您现在正在修改青少年模式密码 \n·请输入当前密码";
                findPswVis = View.VISIBLE;
                break;
            case MODE_NEW_PSW:
                title = "新密码";
                des = "·您现在正在设置青少年模式新密码";
                break;
            case MODE_CONFIRM_NEW_PSW:
                title = "确认新密码";
                break;
            case MODE_CLOSE_PSW:
                title = "关闭青少年模式";
                des = "·您现在正在关闭青少年模式\n·请输入密码确认";
                findPswVis = View.VISIBLE;
                break;
            case MODE_OVERTIME_PSW:
                // timeLockDuration is read when the hint is built, e.g. a value of 40 puts 40
                // before 分钟.
                des = "·您的单次浏览时间已达到" + ChildModeManager.getInstance().timeLockDuration + "分钟" + "，请输入青少年密码以继续访问";
                title = "请输入青少年模式密码";
                findPswVis = View.VISIBLE;
                wocaoVis = View.VISIBLE;
                break;
        }
        // The menu icon starts as the hidden-password image, matching isShow false.
        setBaseToolBar(title, R.mipmap.icon_psw_hide);
        wocao.setVisibility(wocaoVis);
        mTvState.setText(des);
        mNext.setText(nextHint);
        findPsw.setVisibility(findPswVis);
    }

    @Override
    public void passwordFull(String str) {
        finalPsw = str;
        mNext.setEnabled(true);
        isPswSure = TextUtils.equals(psw, str);
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }


    /**
     * Used for steps that need the previous entry as psw, such as MODE_CONFIRM_PSW.
     */
    public static void newInstance(Context mContext, int mode,String finalPsw) {
        Intent intent = new Intent(mContext, ChildPswActivity.class);
        intent.putExtra("mode",mode);
        intent.putExtra("psw",finalPsw);
        mContext.startActivity(intent);
    }

    /**
     * Used in the change flow, where the old password must travel alongside the new one.
     */
    public static void newInstance(Context mContext, int mode,String finalPsw,String oldPsw) {
        Intent intent = new Intent(mContext, ChildPswActivity.class);
        intent.putExtra("mode",mode);
        intent.putExtra("psw",finalPsw);
        intent.putExtra("oldPsw",oldPsw);
        mContext.startActivity(intent);
    }


    /**
     * Entry for first steps that carry no password extras.
     */
    public static void newInstance(Context context, int mode) {
        Intent intent = new Intent(context, ChildPswActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);

    }


}
