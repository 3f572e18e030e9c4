/*
 * Builds one row of the reward task list by inflating a shared item layout into itself, binding
 * its child views, and reading styled XML attributes into fields that disPlay then applies to the
 * views. Later, setData rewrites those same fields from a CreditItemBean, picking an icon, a
 * reward description, a progress fraction and one of five right-side modes, then applies them
 * through the setters. Only setRightTextMode sets the right-side view's look and clickability. Its
 * taps reach a caller only through the listener given to setOnTextRightClickListener.
 */
package com.sina.anime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.bean.credit.CreditItemBean;
import com.tortetor.common.view.statebutton.StateButton;

/**
 * 签到集猫币设置公用布局
 */
public class SettingItemLayout extends FrameLayout {

    private static final String LOGIN = "login";
    public static final String CHECK_IN = "checkin";
    private static final String READ_COMIC = "read";
    private static final String SHARE_COMIC = "share";
    private static final String COMMENT_COMIC = "comment";

    /**
     * Display modes for the right-side view, applied by setRightTextMode. The three button modes
     * hide the progress text and the two text modes show it. Only modes 1 and 2 leave the view
     * clickable.
     */
    public static final int MODE_BUTON_ENABLE = 1;//完成点击事件
    public static final int MODE_BUTON_GRAY_ENABLE = 2; //灰色样式
    public static final int MODE_BUTON_DISABLE = 3;//已完成灰色
    public static final int MODE_TEXT_ENABLE = 4;//进度未领取样式
    public static final int MODE_TEXT_DISABLE = 5; // 已领取灰色

    @BindView(R.id.textName)
    TextView mTextName;

    @BindView(R.id.textDes)
    TextView mTextDes;

    @BindView(R.id.textRight)
    StateButton mTextRight;

    /**
     * Routes taps on the right-side view to the caller's listener, and with no listener set the
     * tap is ignored. The binding class attaches this handler.
     */
    @OnClick({R.id.textRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textRight:
                if (mOnTextRightClickListener != null) {
                    mOnTextRightClickListener.onClick(view);
                }
                break;
        }
    }

    @BindView(R.id.rootView)
    ViewGroup mRootView;
    @BindView(R.id.viewLine)
    View mViewLine;
    @BindView(R.id.textProgress)
    TextView mTextProgress;

    private boolean isShowDivider;

    private String textName;
    private String textDes;
    private String textRight;
    private String textProgress;

    private int textRightMode;

    private int drawableResource;

    private View.OnClickListener mOnTextRightClickListener;

    public SettingItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public SettingItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The order is fixed: attributes are read before the views exist, and the views must be bound
     * before disPlay touches them.
     */
    public SettingItemLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setUp(attrs);

        initView();

        disPlay();
    }

    /**
     * Colors and pixel sizes are cached once per instance for setRightTextMode. Java runs these
     * initializers right after the super call, so getContext() already works and the values exist
     * before setUp runs.
     */
    private int white = ContextCompat.getColor(getContext(), R.color.white);
    private int colorBase = ContextCompat.getColor(getContext(), R.color.colorBase);
    private int colorBaseLight = ContextCompat.getColor(getContext(), R.color.colorBaseLight);
    private int gray = ContextCompat.getColor(getContext(), R.color.gray);
    private int dimen_0_5dp = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_divider);
    private int dimen_2dp = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_2dp);
    private int dimen_5dp = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_5dp);
    private int dimen_9dp = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_9dp);

    /**
     * The progress text is not set here, so it keeps the layout's own text until setData or
     * setTextProgress changes it.
     */
    private void disPlay() {
        mViewLine.setVisibility(isShowDivider ? VISIBLE : GONE);
        setRightTextMode(textRightMode);
        mTextName.setText(textName);
        mTextDes.setText(textDes);
        mTextRight.setText(textRight);
        setDrawableResource(drawableResource);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext()); //加载布局
        // With attachToRoot true, inflate adds the item layout as a child and returns this layout
        // itself, so the bind call fills this object's annotated fields.
        View view = inflater.inflate(R.layout.layout_cat_cookie_item, this, true); //将该布局加载到当前类
        ButterKnife.bind(view, this);
    }

    private void setUp(AttributeSet attrs) {
        // The numeric indexes are positions within the SettingItemLayout styleable array, not
        // resource ids, so reordering that declaration makes each read below pick up a different
        // attribute.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable
                .SettingItemLayout);  //获取自定义属性
        // Defaults when an attribute is absent are: divider shown, no icon, null texts, and mode
        // 3, a gray unclickable button.
        isShowDivider = typedArray.getBoolean(1, true);
        drawableResource = typedArray.getResourceId(0, 0);
        textName = typedArray.getString(3);
        textDes = typedArray.getString(2);
        textRight = typedArray.getString(4);
        textRight = typedArray.getString(4);
        textRightMode = typedArray.getInteger(5, 3);
        typedArray.recycle();
    }

    /**
     * A null bean is ignored. config_en_name must not be null, because a switch on a null String
     * throws NullPointerException. Unknown names fall back to the check-in icon.
     */
    public void setData(CreditItemBean bean) {
        if (bean != null) {

            switch (bean.config_en_name) {
                case READ_COMIC:
                    drawableResource = R.mipmap.ic_sign_read;
                    break;
                case SHARE_COMIC:
                    drawableResource = R.mipmap.ic_sign_share;
                    break;
                case LOGIN:
                    drawableResource = R.mipmap.ic_sign_login;
                    break;
                case COMMENT_COMIC:
                    drawableResource = R.mipmap.ic_sign_comment;
                    break;
                case CHECK_IN:
                    drawableResource = R.mipmap.ic_sign_in;
                    break;
                default:
                    drawableResource = R.mipmap.ic_sign_in;
                    break;
            }

            // Check-in rows append the extra coin count only when continueVcoin is positive, so
            // creditSum 5 with continueVcoin 2 shows both amounts joined by a plus sign.
            if (CHECK_IN.equals(bean.config_en_name)) {
                if (bean.continueVcoin <= 0)
                    textDes = "喵饼 *" + bean.creditSum;
                else
                    textDes = "喵饼 *" + bean.creditSum + "+墨币 *" + bean.continueVcoin;
            } else {
                // A zero reward clears the description shown on screen.
                if (bean.creditSum <= 0)
                    textDes = "";
                else
                    textDes = "喵饼 *" + bean.creditSum;
            }

            // Progress below the limit shows the raw fraction, so 2 of 5 gives "2/5" in
            // MODE_TEXT_ENABLE. Progress at or past a positive limit is capped, so 7 of 5 gives
            // "5/5" in MODE_TEXT_DISABLE. With progress 0 and limit 0, or with negative progress,
            // neither branch runs and the earlier values stay.
            if (bean.currentProgress >= 0 && bean.currentProgress < bean.incr_credit_limit) {
                textRight = "完成";
                textProgress = bean.currentProgress + "/" + bean.incr_credit_limit;
                textRightMode = MODE_TEXT_ENABLE;
            } else if (bean.currentProgress >= bean.incr_credit_limit && bean.currentProgress > 0) {
                textRight = "完成";
                textProgress = bean.incr_credit_limit + "/" + bean.incr_credit_limit;
                textRightMode = MODE_TEXT_DISABLE;
            }

            // Check-in rows ignore progress and become a button, gray when already checked in and
            // active otherwise. setTextProgress skips their empty progress string, but both button
            // modes hide the progress view anyway.
            if (bean.config_en_name.equals(CHECK_IN)) {
                if (bean.isCheckIn) {
                    textRight = "已完成";
                    textProgress = "";
                    textRightMode = MODE_BUTON_GRAY_ENABLE;
                } else {
                    textRight = "去完成";
                    textProgress = "";
                    textRightMode = MODE_BUTON_ENABLE;
                }
            }

            setDrawableResource(drawableResource);
            setTextName(bean.config_cn_name);
            // The text is set directly instead of through setTextDes, because that setter skips
            // empty strings and so could not clear an old description.
            mTextDes.setText(textDes);
            setTextRight(textRight);
            setTextProgress(textProgress);
            setRightTextMode(textRightMode);

        }
    }

    public void setDrawableResource(int drawableResource) {
        this.drawableResource = drawableResource;
        mTextName.setCompoundDrawablesWithIntrinsicBounds(drawableResource, 0, 0, 0);
    }

    public void setOnTextRightClickListener(View.OnClickListener onClickListener) {
        this.mOnTextRightClickListener = onClickListener;
    }

    /**
     * Each mode restyles the right view, but the text modes only zero the stroke width and leave
     * the stroke color as it was. Any other value leaves the current look unchanged.
     */
    public void setRightTextMode(int mode) {
        switch (mode) {
            case MODE_BUTON_ENABLE:
                mTextRight.setSolidColor(white, white, white);
                mTextRight.setStrokeColor(colorBase, colorBaseLight, colorBase);
                mTextRight.setStrokeWidth(dimen_0_5dp, dimen_0_5dp, dimen_0_5dp);
                mTextRight.setTextColor(colorBase, colorBaseLight, colorBase);
                mTextRight.setPadding(dimen_9dp, dimen_5dp, dimen_9dp, dimen_5dp);
                mTextRight.setClickable(true);
                mTextProgress.setVisibility(GONE);
                break;
            case MODE_BUTON_GRAY_ENABLE:
                mTextRight.setSolidColor(white, white, white);
                mTextRight.setStrokeColor(gray, gray, gray);
                mTextRight.setStrokeWidth(dimen_0_5dp, dimen_0_5dp, dimen_0_5dp);
                mTextRight.setTextColor(gray, gray, gray);
                mTextRight.setPadding(dimen_9dp, dimen_5dp, dimen_9dp, dimen_5dp);
                mTextRight.setClickable(true);
                mTextProgress.setVisibility(GONE);
                break;
            case MODE_BUTON_DISABLE:
                mTextRight.setSolidColor(white, white, white);
                mTextRight.setStrokeColor(gray, gray, gray);
                mTextRight.setStrokeWidth(dimen_0_5dp, dimen_0_5dp, dimen_0_5dp);
                mTextRight.setTextColor(gray, gray, gray);
                mTextRight.setPadding(dimen_9dp, dimen_5dp, dimen_9dp, dimen_5dp);
                mTextRight.setClickable(false);
                mTextProgress.setVisibility(GONE);
                break;
            case MODE_TEXT_ENABLE:
                mTextRight.setSolidColor(white, white, white);
                mTextRight.setStrokeWidth(0, 0, 0);
                mTextRight.setTextColor(colorBase, colorBase, colorBase);
                mTextRight.setPadding(dimen_2dp, dimen_5dp, dimen_2dp, dimen_5dp);
                mTextProgress.setTextColor(colorBase);
                mTextRight.setClickable(false);
                mTextProgress.setVisibility(VISIBLE);
                break;
            case MODE_TEXT_DISABLE:
                mTextRight.setSolidColor(white, white, white);
                mTextRight.setStrokeWidth(0, 0, 0);
                mTextRight.setTextColor(gray, gray, gray);
                mTextRight.setPadding(dimen_2dp, dimen_5dp, dimen_2dp, dimen_5dp);
                mTextProgress.setTextColor(gray);
                mTextRight.setClickable(false);
                mTextProgress.setVisibility(VISIBLE);
                break;
        }
    }


    /**
     * Each of these setters ignores null or empty input and leaves the view's earlier text in
     * place, so callers cannot clear a field through them.
     */
    public void setTextDes(String textDes) {
        if (!TextUtils.isEmpty(textDes)) {
            this.textDes = textDes;
            this.mTextDes.setText(this.textDes);
        }
    }

    public void setTextName(String textName) {
        if (!TextUtils.isEmpty(textName)) {
            this.textName = textName;
            this.mTextName.setText(this.textName);
        }
    }

    public void setTextProgress(String textProgress) {
        if (!TextUtils.isEmpty(textProgress)) {
            this.textProgress = textProgress;
            this.mTextProgress.setText(this.textProgress);
        }
    }

    public void setTextRight(String textRight) {
        if (!TextUtils.isEmpty(textRight)) {
            this.textRight = textRight;
            this.mTextRight.setText(this.textRight);
        }
    }
}
