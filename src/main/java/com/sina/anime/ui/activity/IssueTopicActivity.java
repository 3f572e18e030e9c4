/*
 * Composes and publishes a post made of text with topic tags, a three-column grid of picked
 * images, and, for audio-type topics, up to three short voice recordings. Publishing is a chain:
 * prePublish checks the text length and asks the server whether it contains forbidden words,
 * publish uploads recordings one at a time, then images one at a time, and issuePublish submits
 * the post with the collected upload ids. The upload steps share progress through nowUploadIndex,
 * uploadSuccessAudios, upLoadUrlMap, temUpImgs and the isUploading and isCancle flags, so each
 * step must finish before the next starts. A second group of height fields, fed by global-layout
 * callbacks, swaps the bottom area between the soft keyboard and a voice panel of the same height.
 * Recording is driven by touch on the record button: pressing starts it, sliding onto the preview
 * or cancel button picks the outcome, and releasing stops it.
 */
package com.sina.anime.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.topic.CheckPostForbidBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.TopicAudioFile;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.bean.topic.UploadAudioBean;
import com.sina.anime.bean.topic.UploadImgBean;
import com.sina.anime.control.MediaHelper;
import com.sina.anime.control.jump.DetailyWelfareLogHelper;
import com.sina.anime.control.topic.TopicMediaControl;
import com.sina.anime.rxbus.EventIssueTopic;
import com.sina.anime.rxbus.EventSendPostDialogDismiss;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.adapter.IssueImgAdapter;
import com.sina.anime.ui.dialog.UploadTopicAudioDialog;
import com.sina.anime.ui.dialog.UploadingDiaolog;
import com.sina.anime.ui.fragment.DetailPostsFragment;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.utils.AnimationUtil;
import com.sina.anime.utils.NavUtils;
import com.sina.anime.utils.PermissionUtil;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.sound.KCacheUtils;
import com.sina.anime.utils.sound.SoundMan;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.topic.ColorArcProgressBar;
import com.sina.anime.widget.topic.MentionEditText;
import com.sina.anime.widget.topic.TopicAudioPlayerView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.KeyboardUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.PictureUtil;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.TopicApi;
import callback.ParserSubscriber;

import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONArray;

import pub.devrel.easypermissions.EasyPermissions;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;
import sources.selector.bean.MediaBean;

/**
 * The adapter callbacks handle add, delete and drag of grid images. The TextWatcher keeps
 * inputString, the character counter and the publish button in step with the text. The permission
 * callbacks report a denied gallery request.
 */
public class IssueTopicActivity extends BaseAndroidActivity implements IssueImgAdapter.OnItemClickListener,
        TextWatcher, EasyPermissions.PermissionCallbacks {
    /**
     * The same code goes to requestGalleryPermission and to the AfterPermissionGranted annotation
     * on galleryTask, so galleryTask runs again once the user grants the request.
     */
    public static final int REQUEST_GALLERY_PERMISSION_CODE = 2;
    /**
     * hasGalleryPermission needs both entries granted; if only one is held, the request is made
     * again.
     */
    private static final String[] permissionGallery = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @BindView(R.id.id_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.id_text_max_size)
    TextView mMaxTextSize;
    @BindView(R.id.id_scrollew)
    ScrollView mScrollView;
    @BindView(R.id.id_edittext)
    MentionEditText mEditText;
    @BindView(R.id.id_img_add)
    ImageView mImgAdd;
    @BindView(R.id.id_img_keyboard)
    ImageView mImgKeyboard;
    @BindView(R.id.id_btm_view)
    ConstraintLayout mBtmView;
    @BindView(R.id.rootView)
    View mRootView;
    @BindView(R.id.id_textSize)
    TextView mTextSize;

    @BindView(R.id.ll_audio_group)
    LinearLayout mAudioGroup;

    @BindView(R.id.toolbar_cancle)
    TextView mToolbarCancle;
    @BindView(R.id.toolbar_issue)
    TextView mToolbarIssue;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.record_progress_bar)
    ColorArcProgressBar mRecordProgressBar;
    @BindView(R.id.tv_record_time)
    TextView mTvRecordTime;
    @BindView(R.id.time_group)
    LinearLayout mTimeGroup;
    @BindView(R.id.tips_view)
    TextView mRecordTips;

    @BindView(R.id.btn_add_topic)
    ImageButton mAddTopicBtn;
    @BindView(R.id.ll_input_number_group)
    LinearLayout mInputNumberGroup;

    //预览
    @BindView(R.id.cl_preview_audio_group)
    ConstraintLayout mPreviewAudioGroup;
    @BindView(R.id.tv_re_record)
    TextView mAudioReRecord;
    @BindView(R.id.tv_preview_record_time)
    TextView mPreviewRecordTime;
    @BindView(R.id.tv_audio_send)
    TextView mPreviewSend;
    @BindView(R.id.btn_preview_player_audio)
    ImageButton mPreviewPlayerAudio;

    @BindView(R.id.btn_switch_voice_model)
    ImageButton mSwitchVoiceModel;

    //动画
    @BindView(R.id.cancel_anim)
    LottieAnimationView mCancelAnim;

    //语音相关
    @BindView(R.id.btn_audio_preview)
    ImageButton mPreviewRecordBtn;
    @BindView(R.id.btn_audio_record)
    ImageButton mAudioRecord;
    @BindView(R.id.btn_cancel_record)
    LinearLayout mCancelRecordBtn;
    @BindView(R.id.cl_voice_model_view)
    ConstraintLayout mVoiceModelView;
    @BindView(R.id.cl_time_warn)
    View mClTimeWarn;

    /**
     * Registered on the root view in initListener; onDestroy passes it to
     * removeOnGlobalLayoutListener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;

    private InputMethodManager mInputManager;
    private TopicApi mTopicService;

    /**
     * Latest editor text. afterTextChanged and setEditHint update it, and prePublish reads it
     * again from the editor just before sending. It drives the publish button and is sent trimmed
     * by issuePublish.
     */
    private String inputString;
    /**
     * Caller tag from the start intent. The is* helpers compare it with class simple names,
     * optionally with a FROM_STAR_* suffix, to pick the stats location and the screen to show
     * after a post succeeds.
     */
    private String whereFrome;
    private UploadingDiaolog mUploadingDiaolog;
    private Dialog mLoadingDialog;


    /**
     * Passed to the progress bar's setCurrentValues one second after a recording starts. The
     * seconds counter separately ends a recording at 60 seconds.
     */
    private final static int MAX_RECORD_TIME = 62000;
    public final static String CURRENTTOPICID = "currenttopicid";//默认选中的话题id
    public final static String CURRENTTOPICTITLE = "currenttopictitle";//默认选中的话题名称
    public final static String CURRENT_OBJECT_ID = "object_id";//帖子id
    public final static String CURRENT_POST_SOURCE = "post_source";//帖子source
    /**
     * configViews treats the string "2" as an audio topic, which shows the voice switch button and
     * lets issuePublish send audio ids.
     */
    public final static String CURRENT_TOPIC_TYPE = "issue_topic_type";
    public final static String CURRENT_FROM = "current_from";
    /**
     * start puts this extra only for SOURCE_DIMENSION with a non-null list, and configViews reads
     * it only for that source.
     */
    public final static String TOPIC_LIST_FROM_DIM = "topic_list_from_dim";
    public final static int SOURCE_TOPIC = 1;//帖子来自话题
    public final static int SOURCE_CHARACTER = 2;//帖子来自角色
    public final static int SOURCE_DIMENSION = 3;//次元
    public final static String FROM_STAR_BOTTOM = "from_star_bottom";
    public final static String FROM_STAR_GUARD = "from_star_guard";//守护
    /**
     * Read from the intent with a default of 0, so any missing extra leaves the matching field at
     * 0.
     */
    private int post_source, object_id, topicId;
    /**
     * Number of topic names in the editor when publish runs; used only in stats calls.
     */
    private int topicNum;//选中话题数量
    private List<MediaBean> mAdapterList;

    /**
     * True while one image is being compressed or uploaded. upLoad refuses to start another while
     * it is set, and every success, error, cancel and retry path clears it.
     */
    private boolean isUploading;
    /**
     * Set when the user taps cancel in the uploading dialog. upLoad consumes it once, clearing it
     * and returning without uploading, and uploadImageSuccess will not auto-publish while it is
     * set.
     */
    private boolean isCancle;//上传取消
    private boolean isAudioTopicType;//是否是音频话题
    private boolean isHasNavigationBar;
    private boolean hasNavigation;

    /**
     * Stats flag string: "1", then one digit each for images, audio and GIF. For example, images
     * plus audio without a GIF gives "1110".
     */
    private String postContents = "1";//发表帖子包含的内容
    private ArrayList<String> topic_id_list = new ArrayList<>();

    private ItemTouchHelper mItemTouchHelper;
    /**
     * Maps an image Uri string to its server upload id. Its size is the number of finished images
     * and is used as the index of the next image to upload in temUpImgs.
     */
    private Map<String, String> upLoadUrlMap = new HashMap<>();
    private ArrayList<TopicBean> topicListFromDim = null;
    private IssueImgAdapter mAdapter;
    /**
     * Snapshot of the grid without the trailing add tile, taken when image upload begins.
     * issuePublish reads upload ids in this order, so the post keeps the grid order after drags.
     */
    private ArrayList<MediaBean> temUpImgs = new ArrayList<>();
    /**
     * Mirrors the publish button state set by setPublishBtnStyle; the toolbar issue tap does
     * nothing while it is false.
     */
    private boolean clickAble = false;
    /**
     * "1" when any grid item is a GIF and "0" otherwise, recomputed on every setPublishBtnStyle
     * call and copied into postContents.
     */
    private String isGif = "0";
    private int statusHeight;//状态栏高度
    private int todayStarRoleNum;
    /**
     * Makes onResume pop the keyboard only on the first resume, not on every return from the
     * picker or selector.
     */
    private boolean mFirstShow = true;

    //键盘相关
    private boolean isKeyboardShowing;//键盘是否显示
    /**
     * Last measured keyboard height. The voice panel is given this height so the content area does
     * not move when the keyboard is swapped for the panel.
     */
    private int lastKeyboardHeight = 0;//上次键盘高度
    /**
     * Height the scroll view has when neither keyboard nor voice panel takes space.
     * scrollContentHeight equal to this means both are closed.
     */
    private int checkHeight;//可用高度
    private int scrollContentHeight;//ScrollView当前高度
    private int btnGroupHeight;//底部按钮区域高度
    private int deviceHeight;//设备高度
    private int virtualBarHeigh;//虚拟键盘高度
    private int navHeight;//底部导航高度
    private int inputNumberGroupHeight;
    private int toolbarHeight;

    //录制相关
    private Handler mRecordHandler = new Handler();
    /**
     * Enables slide detection over the preview and cancel buttons; it is set only if the record
     * button is still pressed one second after the press.
     */
    private boolean isCheck = false;
    private boolean isFloatPreviewBtn = false;//是否上浮至预览按钮
    private boolean isFloatCancelBtn = false;//是否上浮至取消按钮
    /**
     * Constraint sets for the voice panel: preRecord is the idle layout cloned from the live view,
     * recording is loaded from the alternate layout resource. Applying one switches the panel's
     * button arrangement.
     */
    private ConstraintSet preRecord;
    private ConstraintSet recording;
    private TopicRecordUtils mTopicRecordUtils = null;
    /**
     * Count of recordings that will be sent; passed to startRecord as the new recording's index
     * and resynced to the list size when a player view is removed.
     */
    private int preSendVoiceNum = 0;//准备发送语音总条数
    private ArrayList<TopicAudioFile> recordResultValues = new ArrayList<>();
    private ArrayList<TopicAudioPlayerView> playerViews = new ArrayList<>();//播放view组合
    /**
     * Whole seconds recorded so far, raised by mRecordTimeRunnable. TopicRecordUtils.stop returns
     * no file when it is still 0.
     */
    private int nowRecordTime = 0;//当前录制到的时间(当前计算单位： s)
    /**
     * Time of the last record-button press, for the 500 ms double-press guard in startRecord.
     */
    private long clickTime = 0;

    //预览
    private MediaPlayer mPreviewMediaPlayer;
    private Handler mPreviewPlayerHandler = new Handler();
    private int nowPreviewAudioTime = 0;//当前播放时间
    private boolean isPreviewAudioPlaying = false;//是否播放
    private int previewAudioTime = 0;//预览播放的音频时间

    /**
     * Window locations of the preview and cancel buttons, fetched on the first slide check while
     * the x entry is still 0. Only the y entries are used; horizontal bounds come from getLeft and
     * getRight.
     */
    int[] previewBtnLocationPosition = new int[2];
    int[] cancelBtnLocationPosition = new int[2];

    /**
     * Touch coordinates: x1 and y1 are taken on ACTION_DOWN and x2 and y2 on each ACTION_MOVE, to
     * detect a drag that should hide the keyboard.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    /**
     * Launch helper for the extras read in configViews. The topic list is attached only for
     * SOURCE_DIMENSION, because the topic selector reads it only for that source.
     */
    public static void start(Activity activity,
                             String topicTitile,
                             int topicId,
                             String audioTopicType,
                             int object_id,
                             int post_source,
                             String fromType,
                             ArrayList<TopicBean> topicList) {
        Intent intent = new Intent(activity, IssueTopicActivity.class);
        intent.putExtra(CURRENTTOPICTITLE, topicTitile);
        intent.putExtra(CURRENTTOPICID, topicId);
        intent.putExtra(CURRENT_TOPIC_TYPE, audioTopicType);
        intent.putExtra(CURRENT_OBJECT_ID, object_id);
        intent.putExtra(CURRENT_POST_SOURCE, post_source);
        intent.putExtra(CURRENT_FROM, fromType);
        if (post_source == SOURCE_DIMENSION && topicList != null) {
            intent.putExtra(TOPIC_LIST_FROM_DIM, topicList);
        }
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_topic;
    }

    /**
     * Must run after initRecyclerView because mAdapter is dereferenced on the first line. The
     * button is enabled when text is non-empty, or when there are both grid items and recordings.
     * For example, empty text with two images and no recording leaves it disabled. The title view
     * also gets clickable, selected and enabled flags that match.
     */
    public void setPublishBtnStyle() {
        ArrayList<MediaBean> imgPaths = mAdapter.getList();
        if ((inputString != null && inputString.length() > 0) ||
                (imgPaths != null && imgPaths.size() > 0 && recordResultValues.size() > 0)) {
            clickAble = true;
            mToolbarIssue.setTextColor(getResources().getColor(R.color.normal_font_primary));
            mToolbarTitle.setClickable(true);
            mToolbarTitle.setSelected(true);
            mToolbarTitle.setEnabled(true);
        } else {
            clickAble = false;
            mToolbarIssue.setTextColor(getResources().getColor(R.color.normal_font_tertiary));
            mToolbarTitle.setClickable(false);
            mToolbarTitle.setSelected(false);
            mToolbarTitle.setEnabled(false);
        }

        // Reset before the scan, so removing the last GIF turns the flag back to "0".
        isGif = "0";
        if (mAdapter != null && mAdapter.getList() != null && !mAdapter.getList().isEmpty()) {
            for (MediaBean mediaBean : mAdapter.getList()) {
                if (mediaBean.isGif) {
                    isGif = "1";
                    break;
                }
            }
        }
    }

    @Override
    protected void configViews() {
        // Reads the launch extras and then runs the init steps in order. initRecyclerView must
        // come before setPublishBtnStyle and setEditHint, which both use mAdapter.
        Intent intent = getIntent();
        String topicName = intent.getStringExtra(CURRENTTOPICTITLE);
        topicId = intent.getIntExtra(CURRENTTOPICID, 0);
        object_id = intent.getIntExtra(CURRENT_OBJECT_ID, 0);
        post_source = intent.getIntExtra(CURRENT_POST_SOURCE, 0);
        isAudioTopicType = TextUtils.equals("2", intent.getStringExtra(CURRENT_TOPIC_TYPE));
        whereFrome = intent.getStringExtra(CURRENT_FROM);

        if (post_source == SOURCE_TOPIC) {
            mToolbarTitle.setText(getResources().getString(R.string.send_topic_post));
        } else {
            mToolbarTitle.setText(getResources().getString(R.string.send_post));
        }

        if (post_source == SOURCE_DIMENSION) {
            topicListFromDim = (ArrayList<TopicBean>) getIntent().getSerializableExtra(TOPIC_LIST_FROM_DIM);
        }

        mTopicService = new TopicApi(this);
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initRxBus();
        initKeyboardShowHideListener();
        initVoiceModel();
        initRecyclerView();
        initListener();
        setPublishBtnStyle();
        getNativeBarHeight();
        setEditHint(topicName);
        // One-shot layout callback: after the toolbar is measured, the content group is pushed
        // below it. On API 19 and above the status bar height is subtracted from the toolbar
        // height. The listener then removes itself so the margin is not recomputed on every
        // layout.
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout linearLayout = findViewById(R.id.ll_content_group);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) linearLayout.getLayoutParams();
                if (Build.VERSION.SDK_INT < 19) {
                    params.topMargin = mToolbar.getHeight();
                } else {
                    params.topMargin = mToolbar.getHeight() - StatusBarUtils.getStatusBarHeight(IssueTopicActivity.this);
                }
                linearLayout.setLayoutParams(params);
                mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Only audio topics show the switch button, so the voice panel cannot be opened for other
        // posts.
        if (isAudioTopicType) {
            mSwitchVoiceModel.setVisibility(View.VISIBLE);
        } else {
            mSwitchVoiceModel.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up recording. The Lottie cancel animation is loaded from assets. preRecord is cloned
     * from the current panel before anything changes it, so recordUp can restore that layout. The
     * touch listener starts recording on DOWN, checks sliding on MOVE and finishes on UP. It
     * returns true to consume every event, so the button gets no ordinary click handling. The
     * method ends by hiding the panel and showing the keyboard.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initVoiceModel() {
        //init voice model
        recordResultValues.clear();

        mCancelAnim.setImageAssetsFolder("lottie/voiceCancel/images");
        mCancelAnim.setAnimation("lottie/voiceCancel/data.json");
        preRecord = new ConstraintSet();
        recording = new ConstraintSet();
        preRecord.clone(mVoiceModelView);
        recording.clone(this, R.layout.view_issue_topic_voice_visibility);
        KCacheUtils.init(this);
        mTopicRecordUtils = new TopicRecordUtils();
        mAudioRecord.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                recordUp();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The recording layout is applied only if recording really started; a refused
                // start, such as a double press, a full list or a missing permission, leaves the
                // panel unchanged.
                if (startRecord()) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        TransitionManager.beginDelayedTransition(mVoiceModelView);
                    }
                    recording.applyTo(mVoiceModelView);
                    mAudioRecord.setPressed(true);
                    // Slide detection waits one second, and enableRecordCheck then checks that the
                    // button is still pressed, so a quick tap never counts as a slide.
                    new Handler().postDelayed(() -> enableRecordCheck(), 1000);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                checkRecordBtnRange(event);
            }
            return true;
        });
        voiceBtnShowKeyboard();
    }

    /**
     * Character posts get a hint only. Topic posts with a name get the text "#name#", so "abc"
     * becomes "#abc#" and the counter shows 5. Any other case clears the text. inputString and the
     * counter are synced by hand here as well.
     */
    @SuppressLint("SetTextI18n")
    private void setEditHint(String topicName) {
        mEditText.requestFocus();
        mEditText.requestFocusFromTouch();
        if (post_source == SOURCE_CHARACTER) {
            mEditText.setHint(getString(R.string.hint_guardian));
        } else if (post_source == SOURCE_TOPIC && !StringUtils.isEmpty(topicName)) {
            mEditText.setText("#" + topicName + "#");
        } else {
            mEditText.setText("");
        }
        inputString = mEditText.getText().toString();
        mTextSize.setText(String.valueOf(inputString.length()));
        setPublishBtnStyle();
    }

    /**
     * Records whether a navigation bar exists and its height. In this class the values are only
     * logged; keyboard math uses getHeightParams instead.
     */
    private void getNativeBarHeight() {
        isHasNavigationBar = ScreenUtils.checkDeviceHasNavigationBar(this);
        if (isHasNavigationBar) {
            virtualBarHeigh = ScreenUtils.getVirtualBarHeigh(this);
        }
        LogUtils.info("getNativeBarHeight isHasNavigationBar virtualBarHeigh ", isHasNavigationBar + "   " + virtualBarHeigh);
    }

    /**
     * Wires the activity's own TextWatcher and a second one for counter colors. The recycler touch
     * hook hides the keyboard on a press but returns false, so taps and drags still reach the
     * grid.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mEditText.addTextChangedListener(this);
        mLayoutChangeListener = () -> {

        };
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        mRecyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && isKeyboardShowing) {
                KeyboardUtils.hideKeyboard(mEditText);
            }
            return false;
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // At 2000 characters or more both counter labels switch color; nothing here trims
                // the text.
                if (mEditText.getText().toString().length() >= 2000) {
                    mTextSize.setTextColor(getResources().getColor(R.color.topic_max_size_color));
                    mMaxTextSize.setTextColor(getResources().getColor(R.color.topic_max_size_color));
                } else {
                    mTextSize.setTextColor(getResources().getColor(R.color.topic_normal_size_color));
                    mMaxTextSize.setTextColor(getResources().getColor(R.color.topic_normal_size_color));
                }
                mScrollView.invalidate();
            }
        });
    }

    /**
     * Three-column grid with a 1-unit right and bottom divider on every cell. Item callbacks come
     * back to this activity. Nested scrolling is off so the outer ScrollView does the scrolling,
     * and children are not clipped so the drag scale animation can draw past cell edges.
     */
    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder()
                        .setRightSideLine(true, 0, 1, 0, 0)
                        .setBottomSideLine(true, 0, 1, 0, 0);
                return builder.create();
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new IssueImgAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListenser(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setClipChildren(false);
        setRVHelper();
    }

    /**
     * The subscription goes to addDisposable in the base activity. Every bus event arrives here,
     * but onRxEvent acts on only one type.
     */
    private void initRxBus() {
        addDisposable(RxBus.observe().subscribe(o -> onRxEvent(o)));
    }

    /**
     * In the guard flow issuePublish shows a credit dialog instead of finishing. When that dialog
     * closes, this sends the stored star value in EventIssueTopic and closes the screen.
     */
    private void onRxEvent(Object o) throws Exception {
        if (o instanceof EventSendPostDialogDismiss) {
            RxBus.post(new EventIssueTopic().sendIssueTopic(todayStarRoleNum));
            finish();
        }
    }

    /**
     * Every layout pass of the scroll view reruns updateKeyboardState, which is how keyboard open
     * and close are noticed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initKeyboardShowHideListener() {
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateKeyboardState());
        mEditText.setOnTouchListener((v, event) -> onEditTouch(v, event));
    }

    /***************************        键盘相关           *******************************/
    private boolean onEditTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return false;
        if (mVoiceModelView.isShown() && !isKeyboardShowing) {
            voiceBtnShowKeyboard();
            isKeyboardShowing = true;
            return true;
        }
        return false;
    }

    /**
     * The icon shows the mode a tap will switch to: the voice icon while typing, the keyboard icon
     * while the voice panel is open.
     */
    private void switchNowInputModel(boolean isShowVoice) {
        if (isShowVoice) {
            mSwitchVoiceModel.setImageResource(R.mipmap.icon_input_voice);
        } else {
            mSwitchVoiceModel.setImageResource(R.mipmap.icon_input_keyboard);
        }
    }

    private void showVoiceTipsText() {
        if (mRecordTips != null) {
            mRecordTips.setText(R.string.topic_voice_tips);
        }
    }

    private void resetRecordTimeText() {
        if (mTvRecordTime != null) {
            mTvRecordTime.setText("00 ''");
        }
    }

    /**
     * Looks up the input service again rather than using mInputManager, and focuses the editor
     * before asking for the keyboard; showKeyBoard calls it after a 100 ms delay.
     */
    private void requestEditFocusAndShowKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            mEditText.requestFocus();
            inputManager.showSoftInput(mEditText, 0);
        }
    }

    private void showEditSoftInput() {
        mInputManager.showSoftInput(mEditText, 0);
    }

    /**
     * Runs when the user confirms cancel. The index goes back to 0, but ids already in
     * uploadSuccessAudios and files marked uploaded stay, so a later publish skips those files.
     */
    private void resetUploadAudioState(View v) {
        nowUploadIndex = 0;
        uploadTopicAudioDialog.dismiss();
    }

    /**
     * Runs when the user declines cancel: upload continues from nowUploadIndex, or goes on to
     * images and the post if every file is done.
     */
    private void uploadNextRecordAudio(View v) {
        if (recordResultValues.size() > nowUploadIndex) {
            uploadAudioToServices(recordResultValues.get(nowUploadIndex));
        } else {
            //全部录音上传成功
            uploadAudioSuccess();
        }
    }

    /**
     * The current request is disposed before asking. The dialog cannot be dismissed by back or
     * outside taps, so one of its two buttons must be chosen to leave it.
     */
    private void confirmCancelAudioUpload() {
        if (uploadAudioDisposable != null && !uploadAudioDisposable.isDisposed()) {
            uploadAudioDisposable.dispose();
        }
        Dialog dialog = DiaLogHelper.showNotification(this, getString(R.string.issue_cancel_upload_audio), v -> resetUploadAudioState(v), v -> uploadNextRecordAudio(v));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Retry after an error. onError has already reset nowUploadIndex to 0, so this starts from the
     * first file, and uploadAudioToServices skips files already marked uploaded.
     */
    private void resumeAudioUpload() {
        if (recordResultValues.size() > nowUploadIndex) {
            uploadAudioToServices(recordResultValues.get(nowUploadIndex));
        } else {
            //上传成功
            uploadAudioSuccess();
        }
    }

    private void stopAudioUpload() {
        if (uploadAudioDisposable != null && !uploadAudioDisposable.isDisposed()) {
            uploadAudioDisposable.dispose();
        }
    }

    private void hideTimeWarning() {
        if (mClTimeWarn != null) {
            mClTimeWarn.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only if the button is still pressed one second after the start.
     */
    private void setRecordProgressMax() {
        if (mRecordProgressBar != null && mAudioRecord.isPressed()) {
            mRecordProgressBar.setCurrentValues((float) MAX_RECORD_TIME);
        }
    }

    /**
     * Drops the previewed recording: it is never added to recordResultValues.
     */
    private void onPreviewReRecordClick(View v) {
        stopPreviewAudio();
        mPreviewAudioGroup.setVisibility(View.GONE);
    }

    /**
     * Accepts the previewed recording, which adds its player view and refreshes the publish
     * button.
     */
    private void onPreviewSendClick(TopicAudioFile cacheBean, View v) {
        stopPreviewAudio();
        mPreviewAudioGroup.setVisibility(View.GONE);
        addRecordAudioData(cacheBean);
    }

    /**
     * Appends a bare "#" to the current text.
     */
    @SuppressLint("SetTextI18n")
    private void addNormalTopic() {
        mEditText.setText(mEditText.getText() + "#");
    }

    /**
     * Builds a player for the last entry of recordResultValues, so it must be called right after
     * that list grows. Each view gets 10 dp margins except at the bottom and a delete callback.
     * The scroll waits 100 ms so the new view is laid out first.
     */
    private void addPlayerAudioView() {
        if (recordResultValues.size() > 3) {
            return;
        }
        if (recordResultValues.size() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.player_audio_view_height)
            );
            int dp10 = getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
            params.setMargins(dp10, dp10, dp10, 0);
            TopicAudioFile cacheBean = recordResultValues.get(recordResultValues.size() - 1);
            TopicAudioPlayerView playerView = new TopicAudioPlayerView(this);
            playerView.setLayoutParams(params);
            playerView.initPlayerView(cacheBean);
            playerView.setDelCallback(view -> removePlayerAudioView(view));
            playerViews.add(playerView);
            mAudioGroup.addView(playerView);

            mAudioGroup.postDelayed(() -> scrollToAudioGroup(), 100);
        }
    }

    /**
     * Finds the recording by file path. If it was already uploaded, its upload result is dropped
     * too so issuePublish will not send it. preSendVoiceNum is then set to the list size. The view
     * is removed from the layout even when no path matches.
     */
    private void removePlayerAudioView(TopicAudioPlayerView view) {
        String path = view.getTopicAudioFile().getFilePath();
        int index = getAudioFileIndexByPath(path);
        if (index != -1) {
            preSendVoiceNum--;
            if (recordResultValues.get(index).isFileUploadSuccess()) {
                uploadSuccessAudios.remove(getUploadSuccessAudioFileIndexById(recordResultValues.get(index).getAudio_id()));
            }
            recordResultValues.remove(index);
            playerViews.remove(view);
            preSendVoiceNum = recordResultValues.size();
        }
        mAudioGroup.removeView(view);
        setPublishBtnStyle();
    }

    /**
     * Returns the position of the first upload result with that audio id, or -1 when none matches.
     */
    private int getUploadSuccessAudioFileIndexById(String audioId) {
        for (int i = 0; i < uploadSuccessAudios.size(); i++) {
            if (TextUtils.equals(uploadSuccessAudios.get(i).audio_id, audioId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the recording, raises the pending count, creates its player view and rechecks the
     * publish button.
     */
    private void addRecordAudioData(TopicAudioFile cacheBean) {
        recordResultValues.add(cacheBean);
        preSendVoiceNum++;
        addPlayerAudioView();

        setPublishBtnStyle();
    }

    /**
     * Toggles preview playback. Both branches reset the shown time first; starting from a stopped
     * state plays the file from the beginning.
     */
    private void onPreviewPlayClick(TopicAudioFile cacheBean, View view) {
        if (isPreviewAudioPlaying) {
            stopPreviewAudio();
            initPreviewPlayerInfo();
            mPreviewPlayerAudio.setImageResource(R.mipmap.icon_topic_audio_preview_start);
        } else {
            initPreviewPlayerInfo();
            playerPreviewAudio(cacheBean.getFilePath());
            mPreviewPlayerAudio.setImageResource(R.mipmap.icon_topic_audio_preview_stop);
        }
    }

    private void onPreviewCompletion(MediaPlayer mediaPlayer) {
        stopPreviewAudio();
    }

    /**
     * Only one preview player exists at a time; a non-null player means playback is active and the
     * call is ignored. prepare runs synchronously on the calling thread. On success the shown time
     * starts at 00'' and the timer ticks each second. IOExceptions are printed.
     */
    @SuppressLint("SetTextI18n")
    private void playerPreviewAudio(String filePath) {
        if (mPreviewMediaPlayer != null) {
            return;
        }
        mPreviewMediaPlayer = new MediaPlayer();
        try {
            mPreviewMediaPlayer.setDataSource(filePath);
            mPreviewMediaPlayer.prepare();

            mPreviewMediaPlayer.setOnCompletionListener(mediaPlayer -> onPreviewCompletion(mediaPlayer));

            mPreviewRecordTime.setText("00''");
            mPreviewMediaPlayer.start();
            isPreviewAudioPlaying = true;
            mPreviewPlayerHandler.postDelayed(mPreviewTimeRunnable, 1000);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases and nulls the player so the next play builds a new one. It also removes the pending
     * timer tick and resets the shown time and button icon. It does nothing when no player exists.
     */
    private void stopPreviewAudio() {
        if (mPreviewMediaPlayer != null) {
            isPreviewAudioPlaying = false;

            mPreviewMediaPlayer.stop();
            mPreviewMediaPlayer.release();
            mPreviewMediaPlayer = null;

            mPreviewPlayerHandler.removeCallbacks(mPreviewTimeRunnable);
            hidePreviewAudioProgressBar();
            initPreviewPlayerInfo();
        }
    }

    private void hidePreviewAudioProgressBar() {

    }

    /**
     * Scales a button by how far the finger has gone into the gap toward it. For a 100 px gap with
     * the finger 50 px left of the record button, p is 0.5 and the preview button scales to 1.25.
     * Past the button's edge the scale is fixed at 1.5. The cancel animation's progress follows p
     * on that side.
     */
    private void changePreviewSize(MotionEvent event) {
        int previewBtnDis = mAudioRecord.getLeft() - mPreviewRecordBtn.getRight();
        int cancelBtnDis = mCancelRecordBtn.getLeft() - mAudioRecord.getRight();
        if (event.getRawX() >= mPreviewRecordBtn.getRight() && event.getRawX() <= mAudioRecord.getLeft()) {
            float p = (mAudioRecord.getLeft() - event.getRawX()) / previewBtnDis;
            mPreviewRecordBtn.setScaleX(1 + p / 2);
            mPreviewRecordBtn.setScaleY(1 + p / 2);
        }

        if (event.getRawX() >= mAudioRecord.getRight() && event.getRawX() <= mCancelRecordBtn.getLeft()) {
            float p = Math.abs(mAudioRecord.getRight() - event.getRawX()) / cancelBtnDis;
            mCancelRecordBtn.setScaleX(1 + p / 2);
            mCancelRecordBtn.setScaleY(1 + p / 2);
            mCancelAnim.setProgress(p);
        }

        if (event.getRawX() <= mPreviewRecordBtn.getRight()) {
            mPreviewRecordBtn.setScaleX(1.5f);
            mPreviewRecordBtn.setScaleY(1.5f);
        }
        if (event.getRawX() >= mCancelRecordBtn.getLeft()) {
            mCancelRecordBtn.setScaleX(1.5f);
            mCancelRecordBtn.setScaleY(1.5f);
            mCancelAnim.setProgress(1);
        }
    }

    /**
     * Runs only after enableRecordCheck has set isCheck. The finger is over the preview button,
     * over the cancel button, or over neither. Each case sets isFloatPreviewBtn and
     * isFloatCancelBtn, which stopRecord reads to decide the outcome, then updates highlight,
     * alpha, scale and tip text. changePreviewSize then adjusts scale for positions between the
     * buttons.
     */
    private void checkRecordBtnRange(MotionEvent event) {
        if (!isCheck) return;

        if (previewBtnLocationPosition[0] == 0) {
            mPreviewRecordBtn.getLocationInWindow(previewBtnLocationPosition);
            mCancelRecordBtn.getLocationInWindow(cancelBtnLocationPosition);
        }
        if (event.getRawX() >= mPreviewRecordBtn.getLeft() &&
                event.getRawY() >= previewBtnLocationPosition[1] &&
                event.getRawX() <= mPreviewRecordBtn.getRight() &&
                event.getRawY() <= previewBtnLocationPosition[1] + mPreviewRecordBtn.getHeight()) {
            isFloatPreviewBtn = true;
            isFloatCancelBtn = false;
            mPreviewRecordBtn.setSelected(true);
            mPreviewRecordBtn.setAlpha(1f);
            mPreviewRecordBtn.setScaleX(1.5f);
            mPreviewRecordBtn.setScaleY(1.5f);

            mCancelRecordBtn.setAlpha(0.5f);
            mCancelRecordBtn.setScaleX(1f);
            mCancelRecordBtn.setScaleY(1f);
            mCancelAnim.setProgress(0);
            showPreviewTips();
        } else if (event.getRawX() >= mCancelRecordBtn.getLeft() &&
                event.getRawY() >= cancelBtnLocationPosition[1] &&
                event.getRawX() <= mCancelRecordBtn.getRight() &&
                event.getRawY() <= cancelBtnLocationPosition[1] + mCancelRecordBtn.getHeight()) {
            isFloatPreviewBtn = false;
            isFloatCancelBtn = true;
            mCancelRecordBtn.setSelected(true);
            mCancelRecordBtn.setAlpha(1f);
            mCancelRecordBtn.setScaleX(1.5f);
            mCancelRecordBtn.setScaleY(1.5f);
            mCancelAnim.setProgress(1);

            mPreviewRecordBtn.setAlpha(0.5f);
            mPreviewRecordBtn.setScaleX(1f);
            mPreviewRecordBtn.setScaleY(1f);

            showCancelTips();
        } else {
            isFloatPreviewBtn = false;
            isFloatCancelBtn = false;
            mPreviewRecordBtn.setSelected(false);
            mCancelRecordBtn.setSelected(false);
            resetRecordBtns();
            showNormalTips();
        }

        changePreviewSize(event);
    }

    /**
     * Null-safe because it runs from a delayed post that can fire after the view is gone.
     */
    private void enableRecordCheck() {
        if (mAudioRecord != null && mAudioRecord.isPressed()) {
            isCheck = true;
        }
    }

    /**
     * Finds the text cursor's position by reflection: TextView's editor, that editor's cursor
     * drawables, and the hidden padding and offset methods. Bounds of the first drawable plus
     * padding give an offset inside the editor, added to the editor's own x and y. If any lookup
     * fails, the offset stays 0 and the editor's own position is returned.
     */
    private float[] getCursorCoordinate() {
        int cosmeticTop = 0, cosmeticLeft = 0;
        try {
            final Class<? super EditText> textViewClass = EditText.class.getSuperclass();
            final Field editorField = textViewClass.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            final Object editor = editorField.get(mEditText);

            final Field cursorDrawableField = Class.forName("android.widget.Editor").getDeclaredField("mCursorDrawable");
            cursorDrawableField.setAccessible(true);
            final Drawable[] cursorDrawables = (Drawable[]) cursorDrawableField.get(editor);

            final Method getVerticalOffset = textViewClass.getDeclaredMethod("getVerticalOffset", boolean.class);
            final Method getCompoundPaddingLeft = textViewClass.getDeclaredMethod("getCompoundPaddingLeft");
            final Method getExtendedPaddingTop = textViewClass.getDeclaredMethod("getExtendedPaddingTop");
            getVerticalOffset.setAccessible(true);
            getCompoundPaddingLeft.setAccessible(true);
            getExtendedPaddingTop.setAccessible(true);

            if (cursorDrawables != null && cursorDrawables.length > 0 && cursorDrawables[0] != null) {
                Drawable drawable = cursorDrawables[0];
                Rect bounds = drawable.getBounds();
                cosmeticLeft = (int) getCompoundPaddingLeft.invoke(mEditText) + bounds.left;
                cosmeticTop = (int) getExtendedPaddingTop.invoke(mEditText)
                        + (int) getVerticalOffset.invoke(mEditText, false) + bounds.bottom;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return new float[]{mEditText.getX() + cosmeticLeft, mEditText.getY() + cosmeticTop};
    }

    /**
     * A null map counts as 0 uploaded images.
     */
    private int getUploadMapSize() {
        return upLoadUrlMap != null ? upLoadUrlMap.size() : 0;
    }

    /**
     * Stats key for the calling screen. The first matching tag wins, and an unknown or missing tag
     * gives an empty string.
     */
    private String getLocation() {
        String str = "";

        if (isComicDetail()) {
            str = "comic_detailp";
        } else if (isTopicDetail()) {
            str = "topic_detailp";
        } else if (isDimensionalDetail()) {
            str = "dimensionp";
        } else if (isStarRoleActivityAndBottom()) {
            str = "virtual_personp";
        } else if (isStarRoleActivityAndStar()) {
            str = "virtual_personp_star";
        }

        return str;
    }

    private boolean isComicDetail() {
        return DetailPostsFragment.class.getSimpleName().equals(whereFrome);
    }

    private boolean isTopicDetail() {
        return TopicDetailActivity.class.getSimpleName().equals(whereFrome);
    }

    private boolean isDimensionalDetail() {
        return DimensionalDetailActivity.class.getSimpleName().equals(whereFrome);
    }

    private boolean isStarRoleActivityAndBottom() {
        // The tag is the class simple name plus the suffix, so the same screen can be told apart
        // by entry point.
        return (StarRoleActivity.class.getSimpleName() + FROM_STAR_BOTTOM).equals(whereFrome);
    }

    private boolean isStarRoleActivityAndStar() {
        return (StarRoleActivity.class.getSimpleName() + FROM_STAR_GUARD).equals(whereFrome);
    }

    /**
     * Runs on each resume to drop images whose media no longer exists. The add tile is assumed to
     * be last: it is stripped, the images are filtered, then a tile is added back only if images
     * remain. The adapter is refreshed only when the size changed. For example, 3 images plus the
     * tile is 4; if one is deleted the list becomes 2 plus the tile, which is 3, and the adapter
     * is refreshed.
     */
    private void checkFileExist() {
        ArrayList<MediaBean> dataList = mAdapter.getList();
        if (dataList != null && dataList.size() > 0) {
            int index = dataList.size();
            if (isContainAddPic(dataList)) {
                dataList.remove(dataList.size() - 1);
            }
            Iterator<MediaBean> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                MediaBean mediaBean = iterator.next();
                if (!MediaHelper.isMediaExist(this, mediaBean.getUri())) {
                    iterator.remove();
                }
            }
            if (dataList.size() > 0) {
                dataList.add(dataList.size(), MediaBean.createAddPic());
            }
            if (dataList.size() != index) {
                mAdapter.setDataList(dataList);
            }
        }
    }

    /**
     * Runs on the io scheduler from upLoadImgs; the integer argument only carries the stream value
     * and is ignored. Returns the path of the compressed file to upload.
     */
    private String compressImage(MediaBean mediaBean, Integer integer) throws Exception {
        // 图片压缩
        return PictureUtil.compressImage(this, mediaBean.getUri(), 3788.8F, 3000, PictureUtil.getMediaOptions(this, mediaBean));
    }

    /**
     * A non-empty upload_id means the server already has this image from an earlier attempt.
     */
    private boolean checkNowImageIsUploadSuccess(MediaBean mediaBean) {
        if (!TextUtils.isEmpty(mediaBean.upload_id)) {
            return true;
        }
        return false;
    }

    /**
     * Called after each finished image. While the map holds fewer ids than there are images, the
     * next one is started at index getUploadMapSize(). Once all are done the dialog shows success,
     * and the post is submitted 500 ms later unless the user has tapped cancel.
     */
    private void uploadImageSuccess(int listSize) {
        isUploading = false;
        if (getUploadMapSize() < listSize) {
            mUploadingDiaolog.setUpLoadMode(UploadingDiaolog.UPLOADING);
            this.upLoad(getUploadMapSize());
        } else {
            if (mUploadingDiaolog != null && mUploadingDiaolog.isShowing()) {
                mUploadingDiaolog.setUpLoadProgress(getUploadMapSize());
                mUploadingDiaolog.setUpLoadMode(UploadingDiaolog.UPLOADSUCCESS);
            }

            if (!isCancle) {
                new Handler().postDelayed(() -> dismissUploadingAndPublish(), 500);
            }
        }
    }

    /**
     * The success handler ignores replies that arrive after isUploading was cleared, for example
     * after the user cancelled and dismissed. An id is stored only if the Uri has none yet, and
     * only then does the chain move on. An empty id counts as failure: the map is cleared, so a
     * retry starts at index 0, while images that kept their upload_id are re-added without a new
     * request.
     */
    private void uploadImageFile(String type, MediaBean mediaBean, int listSize, String newPath) throws Exception {
        mTopicService.uploadImage(type, newPath, new ParserSubscriber<UploadImgBean>(this) {
            @Override
            protected void onSuccess(@NonNull UploadImgBean uploadImgBean, CodeMsgBean codeMsg) {
                if (!isUploading) {
                    return;
                }
                isUploading = false;
                if (!TextUtils.isEmpty(uploadImgBean.upload_id)) {
                    if (TextUtils.isEmpty(upLoadUrlMap.get(mediaBean.getUri().toString()))) {
                        upLoadUrlMap.put(mediaBean.getUri().toString(), uploadImgBean.upload_id);
                        mediaBean.upload_id = uploadImgBean.upload_id;
                        mUploadingDiaolog.setUpLoadProgress(getUploadMapSize());

                        uploadImageSuccess(listSize);
                    }
                } else {
                    mUploadingDiaolog.setUpLoadMode(UploadingDiaolog.UPLOADFAILED);
                    upLoadUrlMap.clear();
                }
            }

            @Override
            protected void onError(@NonNull ApiException ex) {
                // Reports failure only while images remain; the dialog switches to its failed
                // state, where retry calls onReUpload.
                isUploading = false;
                if (getUploadMapSize() < listSize) {
                    mUploadingDiaolog.setUpLoadMode(UploadingDiaolog.UPLOADFAILED);
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showShortRes(R.string.error_net_unavailable);
                    } else {
                        ToastUtils.showShort(ex.getMessage());
                    }
                    PointLogTopicUtils.topic_issue_click(object_id, topicNum, postContents, "failure", getLocation(), topic_id_list);
                }
            }
        });
    }

    /**
     * Images uploaded in an earlier attempt are put back into the map and counted without a
     * request. Otherwise the type is "2" for a GIF and "1" for anything else, the image is
     * compressed on the io scheduler, and the upload request is sent. uploadDisposable keeps this
     * chain so the cancel button can dispose it.
     */
    public void upLoadImgs(MediaBean mediaBean, int listSize) {
        if (checkNowImageIsUploadSuccess(mediaBean)) {
            upLoadUrlMap.put(mediaBean.getUri().toString(), mediaBean.upload_id);
            mUploadingDiaolog.setUpLoadProgress(getUploadMapSize());
            uploadImageSuccess(listSize);
            return;
        }
        String type = ((mediaBean.isGif) ? "2" : "1");
        uploadDisposable = io.reactivex.Observable.just(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(integer -> compressImage(mediaBean, integer))
                .subscribe(newPath -> uploadImageFile(type, mediaBean, listSize, newPath), throwable -> runOnUiThread(() -> {
                    // An image that cannot be compressed fails the upload, so a retry can start it again.
                    isUploading = false;
                    mUploadingDiaolog.setUpLoadMode(UploadingDiaolog.UPLOADFAILED);
                }));

    }

    /**
     * Forgets the stored upload id for a deleted image so it is neither counted nor sent. Only the
     * first matching key is removed.
     */
    public void changeUploadUrls(Uri uri) {
        Iterator<String> iter = upLoadUrlMap.keySet().iterator();
        while (iter.hasNext()) {
            String keyUri = iter.next();
            if (TextUtils.equals(keyUri, uri.toString())) {
                iter.remove();
                break;
            }
        }
    }

    /**
     * With no text, no images and no recordings the screen closes at once and stats get "0".
     * Otherwise a confirm dialog asks first. Its quit button ignores fast repeat clicks, logs "1"
     * and closes the screen.
     */
    private void showCancleDialog() {
        if (TextUtils.isEmpty(inputString) && (mAdapter.getList() == null || mAdapter.getList().size() <= 0)
                && recordResultValues.size() <= 0) {
            PointLogTopicUtils.topic_cancel_click(topicId, "0");
            finish();
            return;
        }

        DiaLogHelper.showNotification(this, getString(R.string.issue_cancle_edit),
                "", getString(R.string.issue_quit_edit), getString(R.string.issue_continue_edit), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        PointLogTopicUtils.topic_cancel_click(topicId, "1");
                        finish();
                    }
                });
    }


    /**
     * The dialog is created once and reused; later calls only show it again if it is hidden.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DiaLogHelper.showLoadingDialog(this, R.string.issue_publishing);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        } else if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Does nothing when there are no images. The add tile is removed from the snapshot so the
     * progress maximum counts only real images. A new dialog and listener are built on every call.
     * The listener's private helpers serve as the two buttons of the cancel confirm dialog.
     */
    private void showUploadingDialog() {
        if (null == temUpImgs || temUpImgs.size() <= 0) {
            return;
        }

        if (isContainAddPic(temUpImgs)) {
            temUpImgs.remove(temUpImgs.size() - 1);
        }
        mUploadingDiaolog = new UploadingDiaolog(this);
        mUploadingDiaolog.setOnUploadListener(new UploadingDiaolog.UploadListener() {
            @Override
            public void onCancelClick() {
                // isCancle stays set so that a reply already on its way stops the chain: upLoad
                // returns once for a later image, or uploadImageSuccess skips publishing after the
                // last.
                isCancle = true;
                uploadDisposable.dispose();
                Dialog dialog = DiaLogHelper.showNotification(IssueTopicActivity.this,
                        getString(R.string.issue_cancle_upload),
                        view -> cancelAndDismiss(view),
                        view -> retryUpload(view));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }

            private void cancelAndDismiss(View v) {
                // Confirmed cancel: clears the map so the next publish counts from zero. Images
                // keep their upload_id and skip a new request.
                isCancle = false;
                isUploading = false;
                upLoadUrlMap.clear();
                mUploadingDiaolog.dismiss();
            }

            // Declined cancel: resumes from the number of images already stored.
            private void retryUpload(View v) {
                isCancle = false;
                isUploading = false;
                mUploadingDiaolog.setUpLoadMode(UploadingDiaolog.UPLOADING);
                mUploadingDiaolog.setUpLoadProgress(getUploadMapSize());
                upLoad(getUploadMapSize());
            }

            @Override
            public void onReUpload() {
                mUploadingDiaolog.setUpLoadMode(UploadingDiaolog.UPLOADING);
                mUploadingDiaolog.setUpLoadProgress(getUploadMapSize());
                upLoad(getUploadMapSize());
            }

            @Override
            public void onCancelUpload() {
                upLoadUrlMap.clear();
                mUploadingDiaolog.dismiss();
            }
        });
        mUploadingDiaolog.show();
        mUploadingDiaolog.setUpLoadMode(UploadingDiaolog.UPLOADING);
        mUploadingDiaolog.setProgressMax(temUpImgs.size());
    }

    /**
     * Reached 500 ms after the last image succeeds, so the success state stays on screen for a
     * moment before the post is sent.
     */
    private void dismissUploadingAndPublish() {
        mUploadingDiaolog.dismiss();
        issuePublish();
    }

    /**
     * Runs after a successful post and in onDestroy. Besides clearing the lists, it deletes the
     * record folder under the cache directory, the same place TopicRecordUtils.stop builds
     * recording paths, so recorded files do not outlive the screen.
     */
    private void clearTemData() {
        if (upLoadUrlMap.size() > 0) {
            upLoadUrlMap.clear();
        }
        if (temUpImgs.size() > 0) {
            temUpImgs.clear();
        }
        if (recordResultValues.size() > 0) {
            recordResultValues.clear();
        }

        File file = new File(KCacheUtils.getCacheDirectory() + "/record");
        KCacheUtils.deleteDirWihtFile(file);
    }

    /**
     * Builds three JSON arrays: image ids in temUpImgs order, audio ids only for audio topics, and
     * topic names parsed by the editor. It then submits the post with the trimmed text. On success
     * the screen either opens the new post's detail page or, in the guard flow, waits for the
     * credit dialog before closing.
     */
    private void issuePublish() {
        showLoadingDialog();

        //图片
        JSONArray postPics = new JSONArray();
        if (temUpImgs != null && temUpImgs.size() > 0) {
            String picId;
            for (int i = 0; i < temUpImgs.size(); i++) {
                // Images without a stored id are left out, so the post can carry fewer pictures
                // than the grid shows.
                if (getUploadMapSize() > 0) {
                    picId = upLoadUrlMap.get(temUpImgs.get(i).getUri().toString());
                    if (!TextUtils.isEmpty(picId)) {
                        postPics.put(picId);
                    }
                }
            }
        }
        //音频
        JSONArray postAudios = uploadSuccessAudios.size() > 0 && isAudioTopicType ? new JSONArray() : null;
        if (postAudios != null) {
            for (UploadAudioBean audio : uploadSuccessAudios) {
                postAudios.put(audio.audio_id);
            }
        }

        //话题
        JSONArray topics = new JSONArray();
        List<String> topic_names = mEditText.getTopic_names();
        for (String name : topic_names) {
            topics.put(name);
        }

        //话题内容，用于统计
        postContents = "1";
        postContents += checkPublishImage() ? "1" : "0";
        postContents += postAudios != null && postAudios.length() > 0 ? "1" : "0";
        postContents += isGif;
        mTopicService.addPost(object_id, post_source, topicId, inputString.trim(), postPics, postAudios, topics, new ParserSubscriber<PostBean>(this) {
            @Override
            protected void onError(@NonNull ApiException ex) {
                PointLogTopicUtils.topic_issue_click(object_id, topicNum, postContents, "failure", getLocation(), topic_id_list);
                dismissLoadingDialog();

                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showShortRes(R.string.error_net_unavailable);
                } else if (!TextUtils.isEmpty(ex.getMessage())) {
                    ToastUtils.showShort(ex.getMessage());
                } else {
                    ToastUtils.showShortRes(R.string.issue_publish_failed);
                }
                // The next attempt rebuilds the map; images that kept their upload_id are re-added
                // by upLoadImgs without new requests.
                upLoadUrlMap.clear();
            }

            @Override
            protected void onSuccess(@NonNull PostBean post, CodeMsgBean codeMsg) {
                // The avatar frame is filled in from the logged-in user before the post object is
                // passed on.
                post.userInfoBean.avatarFrameImg = LoginHelper.getUserAvatarFrame();
                if (post.mTopicIdList != null) {
                    topic_id_list.clear();
                    topic_id_list.addAll(post.mTopicIdList);
                }
                PointLogTopicUtils.topic_issue_click(object_id, topicNum, postContents, "success", getLocation(), topic_id_list);
                dismissLoadingDialog();
                DetailyWelfareLogHelper.getInstance().upDataCount(5, "" + topicId);
                clearTemData();
                if ((StarRoleActivity.class.getSimpleName() + FROM_STAR_GUARD).equals(whereFrome)) {
                    //判断如果积分大于0的话不刷新数据直接弹窗，否则走老流程
                    if (post.welfareCreditBean == null || post.welfareCreditBean.user_total_experience == 0 || post.welfareCreditBean.incr_experience_num == 0) {
                        RxBus.post(new EventIssueTopic().sendIssueTopic(post.today_role_star_value));
                        finish();
                    } else {
                        todayStarRoleNum = post.today_role_star_value;
                        WelfareCreditDialogShowHelper.showCreditDialog(post.welfareCreditBean, 0, "", true);
                    }
                } else {
                    PostDetailActivity.launcherFormPostBean(IssueTopicActivity.this, topicId + "", post);
                    finish();
                }

            }
        });
    }

    /**
     * Keyboard to voice panel: the scroll view height is fixed, the panel is given the keyboard's
     * height, the keyboard is hidden, and the weight is restored after 100 ms. The text area
     * therefore keeps its size through the swap.
     */
    private void voiceBtnHideKeyboard(int keyboardHeight) {
        lockContentHeight();
        resetVoiceModelViewHeight(keyboardHeight);
        hideSoftInput();
        unlockContentHeightDelayed();
        switchNowInputModel(false);
    }

    /**
     * Voice panel to keyboard, with the same height lock when the panel is visible. Every path
     * hides the panel and stops any preview playback, and isKeyboardShowing is set at once rather
     * than waiting for the layout callback.
     */
    private void voiceBtnShowKeyboard() {
        if (mVoiceModelView.isShown()) {
            lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪，锁定内容高度
            showSoftInput();//开启软件盘
            clearVoiceModelSize();
            unlockContentHeightDelayed();//延迟解锁内容高度，和显示软键盘的时间差
        } else {
            showSoftInput();
        }
        isKeyboardShowing = true;
        switchNowInputModel(true);
        clearVoiceModelSize();
        if (mPreviewMediaPlayer != null) {
            stopPreviewAudio();
        }
    }

    /**
     * Height 0 as well as GONE, because updateKeyboardState and clickSwitchVoiceBtn test the
     * stored height to tell the panel is closed.
     */
    private void clearVoiceModelSize() {
        mVoiceModelView.getLayoutParams().height = 0;
        mVoiceModelView.setVisibility(View.GONE);
    }

    private void showCancelTips() {
        mTimeGroup.setVisibility(View.GONE);
        mRecordTips.setVisibility(View.VISIBLE);
        mRecordTips.setText(R.string.topic_record_tips_cancel);
    }

    private void showPreviewTips() {
        mTimeGroup.setVisibility(View.GONE);
        mRecordTips.setVisibility(View.VISIBLE);
        mRecordTips.setText(R.string.topic_record_tips_preview);
    }

    private void showNormalTips() {
        mTimeGroup.setVisibility(View.VISIBLE);
        mRecordTips.setVisibility(View.GONE);
        mRecordTips.setText(R.string.topic_voice_tips);
    }

    private void resetRecordBtns() {
        mCancelRecordBtn.setScaleX(1);
        mCancelRecordBtn.setScaleY(1);

        mPreviewRecordBtn.setScaleX(1);
        mPreviewRecordBtn.setScaleY(1);

        mPreviewRecordBtn.setAlpha(0.5f);
        mCancelRecordBtn.setAlpha(0.5f);
        mCancelAnim.setProgress(0);
    }

    /**
     * Heights are measured first. If neither keyboard nor panel takes space, the panel opens at
     * the last keyboard height. If the panel is open with a real height, the keyboard comes back.
     * In every other case the keyboard is taken to be open: its height is measured and saved, and
     * the panel replaces it.
     */
    private void clickSwitchVoiceBtn() {
        getHeightParams();
        if (!mVoiceModelView.isShown() && scrollContentHeight == checkHeight) {
            resetVoiceModelViewHeight(lastKeyboardHeight);
        } else if (mVoiceModelView.isShown() && scrollContentHeight < checkHeight &&
                mVoiceModelView.getLayoutParams().height > 0) {
            voiceBtnShowKeyboard();
        } else {
            lastKeyboardHeight = getKeyboardHeight();
            voiceBtnHideKeyboard(lastKeyboardHeight);
        }
    }

    /**
     * Works out keyboard visibility from heights, since the platform gives no direct callback. An
     * open panel means no keyboard. Otherwise a scroll view at its full height with no panel
     * height means closed, and anything shorter means open, in which case the keyboard's height is
     * saved for later.
     */
    private void updateKeyboardState() {
        getHeightParams();
        if (mVoiceModelView.isShown()) {
            isKeyboardShowing = false;
            mImgKeyboard.setVisibility(View.GONE);
        } else {
            mImgKeyboard.setVisibility(View.VISIBLE);
            if (scrollContentHeight == checkHeight && !mVoiceModelView.isShown()
                    && mVoiceModelView.getLayoutParams().height <= 0) {
                mImgKeyboard.setImageResource(R.mipmap.icon_keyb_open);
                isKeyboardShowing = false;
            } else {
                mImgKeyboard.setImageResource(R.mipmap.icon_keyb_close);
                isKeyboardShowing = true;
                lastKeyboardHeight = getKeyboardHeight();
            }
        }
    }

    /**
     * checkHeight is the device height minus status bar, bottom buttons, counter row, toolbar and,
     * when counted, the navigation bar. For example, 2000 - 60 - 120 - 40 - 100 = 1680 without a
     * nav bar. The nav bar counts only when the device has one, the gesture check is false, and
     * the device is taller than the root view.
     */
    private void getHeightParams() {
        scrollContentHeight = mScrollView.getMeasuredHeight();
        btnGroupHeight = mBtmView.getHeight();
        deviceHeight = getWindow().getDecorView().getRootView().getHeight();
        navHeight = NavUtils.getNavigationBarSize(this).y;
        hasNavigation = NavUtils.deviceHasNavigationBar() && !NavUtils.vivoNavigationGestureEnabled(this)
                && deviceHeight > mRootView.getHeight();
        statusHeight = ScreenUtils.getStatusBarHeight(this);
        inputNumberGroupHeight = mInputNumberGroup.getHeight();

        // The toolbar's measured height includes the status bar area, which is subtracted
        // separately.
        toolbarHeight = mToolbar.getHeight() - statusHeight;
        checkHeight = hasNavigation ? deviceHeight - statusHeight - btnGroupHeight - navHeight - inputNumberGroupHeight - toolbarHeight :
                deviceHeight - statusHeight - btnGroupHeight - inputNumberGroupHeight - toolbarHeight;
    }

    /**
     * Always equals checkHeight - scrollContentHeight. With checkHeight 1680 and a scroll view
     * 1000 tall, the keyboard is 680.
     */
    private int getKeyboardHeight() {
        if (hasNavigation) {
            return deviceHeight - navHeight - toolbarHeight - scrollContentHeight - statusHeight - inputNumberGroupHeight - btnGroupHeight;
        }
        return deviceHeight - toolbarHeight - scrollContentHeight - statusHeight - inputNumberGroupHeight - btnGroupHeight;
    }

    private void contentScrollYTo(int y) {
        if (mScrollView != null) {
            mScrollView.smoothScrollTo(0, y);
        }
    }

    /**
     * Fixing the height and dropping the weight stops the layout from resizing the text area while
     * the keyboard or panel changes.
     */
    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
        params.height = mScrollView.getHeight();
        params.weight = 0.0F;
    }

    private void restoreContentWeight() {
        ((LinearLayout.LayoutParams) mScrollView.getLayoutParams()).weight = 1.0F;
    }

    /**
     * The 100 ms delay covers the gap between asking for the keyboard or panel and the window
     * actually changing size.
     */
    private void unlockContentHeightDelayed() {
        mEditText.postDelayed(() -> restoreContentWeight(), 100L);
    }

    /**
     * Opening the panel counts as keyboard hidden, and the switch icon changes to match.
     */
    private void resetVoiceModelViewHeight(int keyboardHeight) {
        mVoiceModelView.getLayoutParams().height = keyboardHeight;
        mVoiceModelView.setVisibility(View.VISIBLE);
        isKeyboardShowing = false;
        switchNowInputModel(false);
    }

    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * The show call is posted so it runs after focus has been applied to the editor.
     */
    private void showSoftInput() {
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        mEditText.post(() -> showEditSoftInput());
    }

    private void showKeyBoard() {
        getWindow().getDecorView().postDelayed(() -> requestEditFocusAndShowKeyboard(), 100L);
    }

    /**
     * Called once from onResume so the keyboard appears when the screen first opens.
     */
    private void showKeyboardDelayed() {
        mEditText.requestFocus();
        isKeyboardShowing = true;
        voiceBtnShowKeyboard();
    }

    /**
     * Returns the position of the first recording with that file path, or -1 when none matches.
     */
    private int getAudioFileIndexByPath(String path) {
        for (int i = 0; i < recordResultValues.size(); i++) {
            TopicAudioFile cacheBean = recordResultValues.get(i);
            if (TextUtils.equals(cacheBean.getFilePath(), path)) {
                return i;
            }
        }
        return -1;
    }

    private void scrollToRecyclerBottom() {
        if (mRecyclerView != null) {
            contentScrollYTo(mRecyclerView.getBottom());
        }
    }

    private void scrollToAudioGroup() {
        contentScrollYTo(mAudioGroup.getTop());
    }

    /**
     * Drag in four directions, no swiping, and no long-press start; drags begin from an item
     * handle through onItemTouchClick. When the add tile is present, a drop on the last position
     * is changed to size - 2 so the tile stays last. For example, with 3 images plus the tile,
     * dropping on position 3 moves the image to position 2.
     */
    private void setRVHelper() {
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //设置支持的方向，设置了拖拽就不要设置侧滑了
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // 不可以长按拖拽(通过手柄控制)
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                mAdapterList = mAdapter.getList();
                //获取创建的List数据集的长度
                int size = mAdapter.getItemCount();
                // 内容交换 如果是添加按钮
                if (!isContainAddPic(mAdapterList)) {
                    //交换位置
                    swapList(mAdapterList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    mAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                } else {
                    //交换位置
                    swapList(mAdapterList, viewHolder.getAdapterPosition(), target.getAdapterPosition() == size - 1 ? size - 2 : target.getAdapterPosition());
                    mAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition() == size - 1 ? size - 2 : target.getAdapterPosition());
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // 不做处理
            }

            // On drop the item scales back from 1.1 to 1.0 and fades back from 0.8 to full alpha
            // over 200 ms, reversing the pick-up animation below.
            @Override
            public void clearView(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder) {
                if (viewHolder != null && viewHolder.itemView != null) {
                    AnimationUtil.scalingAndAlphaAnimWithDecelerateInterpolator(
                            viewHolder.itemView, 1.1f, 1.0F, 1.1f, 1.0f, 0.8f, 1.0f, 200);
                }
                super.clearView(recyclerView, viewHolder);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (viewHolder != null && viewHolder.itemView != null) {
                    AnimationUtil.scalingAndAlphaAnimWithDecelerateInterpolator(
                            viewHolder.itemView, 1.0f, 1.1f, 1.0f, 1.1f, 1.0f, 0.8f, 200);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }
        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * 交换list中 fromPosition位置和toPosition位置的数据
     *
     * @param mAdapterList List
     * @param fromPosition 拖动的位置
     * @param toPosition   放置的位置
     */
    private void swapList(List<MediaBean> mAdapterList, int fromPosition, int toPosition) {
        // Repeated neighbor swaps move one item and shift the rest, which matches notifyItemMoved.
        // For example, moving 0 to 2 turns [a, b, c] into [b, c, a].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mAdapterList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mAdapterList, i, i - 1);
            }
        }
    }

    /**
     * Any non-empty grid list counts as having images. The add tile is only ever added alongside
     * at least one image.
     */
    private boolean checkPublishImage() {
        ArrayList<MediaBean> dataList = mAdapter.getList();
        if (null != dataList && dataList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * The picker result replaces the grid, with the add tile kept last. Height: cell = (screen
     * width - 2×15 dp - 2×1 dp) / 3 + 2, and rows = size / 3 + 1, counting the tile. For a 1080 px
     * screen where 15 dp is 45 px and 1 dp is 3 px, the cell is 330 px, and 3 images plus the tile
     * need 2 rows, so the height is 680 px.
     */
    private void setData(ArrayList<MediaBean> datas) {
        if (null != datas && datas.size() > 0) {
            if (isContainAddPic(datas)) {
                //处于编辑状态下添加图片
                datas.remove(datas.size() - 1);
            }
            datas.add(datas.size(), MediaBean.createAddPic());
            mAdapter.setDataList(datas);
            setPublishBtnStyle();
            int mRVWidth = ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dpToPxInt(15f) - 2 * ScreenUtils.dpToPxInt(1);
            int imgSize = mRVWidth / 3 + 2;
            int rows = Math.max(1, datas.size() / 3 + 1);
            mRecyclerView.getLayoutParams().height = imgSize * rows + 20;
            mRecyclerView.invalidate();
        }
    }

    /*********************        上传内容相关   * **********************/
    private void uploadAudio() {
        if (uploadSuccessAudios.size() >= recordResultValues.size()) {
            if (checkPublishImage()) {
                publishImage(mAdapter.getList());
            } else {
                issuePublish();
            }
            return;
        }
        showUploadAudioDialog();
        uploadAudioToServices(recordResultValues.get(nowUploadIndex));
    }

    /**
     * Created once by showUploadAudioDialog and reused for later attempts.
     */
    private UploadTopicAudioDialog uploadTopicAudioDialog;
    /**
     * Server results for recordings uploaded so far, kept across retries; issuePublish sends their
     * ids.
     */
    private ArrayList<UploadAudioBean> uploadSuccessAudios = new ArrayList<>();
    /**
     * The running audio request, so stopping or cancelling can dispose it.
     */
    private DisposableSubscriber uploadAudioDisposable;
    /**
     * Index of the recording being uploaded. It is reset to 0 on error, on confirmed cancel and
     * when all are done.
     */
    private int nowUploadIndex = 0;

    /**
     * Listeners are attached only when the dialog is first built. Each show resets the maximum to
     * the current recording count and the progress to the current index.
     */
    private void showUploadAudioDialog() {
        if (uploadTopicAudioDialog == null) {
            uploadTopicAudioDialog = new UploadTopicAudioDialog(this, recordResultValues.size());

            uploadTopicAudioDialog.setUploadAudioCancelListener(() -> confirmCancelAudioUpload());
            uploadTopicAudioDialog.setUploadAudioRetryListener(() -> resumeAudioUpload());
            uploadTopicAudioDialog.setUploadAudioStopListener(() -> stopAudioUpload());
        }
        uploadTopicAudioDialog.updateMaxProgress(recordResultValues.size());
        uploadTopicAudioDialog.updateNowProgress(nowUploadIndex);
        uploadTopicAudioDialog.show();
    }

    private void dismissUploadAudioDialog() {
        if (uploadTopicAudioDialog != null) {
            uploadTopicAudioDialog.dismiss();
        }
    }

    /**
     * Files already marked uploaded are skipped recursively, so a retry from index 0 resumes where
     * it stopped. Each file is sent as raw octet-stream with its length in seconds as a string. On
     * success the id goes into the bean and the result list, progress shows the success count, and
     * the next file starts.
     */
    private void uploadAudioToServices(TopicAudioFile fileBean) {
        if (recordResultValues.size() <= 0) {
            return;
        }
        if (fileBean.isFileUploadSuccess()) {
            nowUploadIndex++;
            if (recordResultValues.size() > nowUploadIndex) {
                uploadAudioToServices(recordResultValues.get(nowUploadIndex));
            } else {
                uploadAudioSuccess();
            }
            return;
        }
        File audioFile = new File(fileBean.getFilePath());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), audioFile);
        uploadTopicAudioDialog.uploading();
        uploadAudioDisposable = mTopicService.uploadAudio("" + fileBean.getRecordTime(), requestBody, new ParserSubscriber<UploadAudioBean>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                LogUtils.debug("uploadError:" + e.getMessage());
                uploadTopicAudioDialog.uploadError();
                nowUploadIndex = 0;
                PointLogTopicUtils.topic_issue_click(object_id, topicNum, postContents, "failure", getLocation(), topic_id_list);
            }

            @Override
            protected void onSuccess(@NonNull UploadAudioBean uploadAudioBean, CodeMsgBean codeMsg) {
                LogUtils.debug("上传成功");
                LogUtils.debug("resultData:" + uploadAudioBean.audio_id);

                uploadSuccessAudios.add(uploadAudioBean);
                nowUploadIndex++;
                fileBean.setAudio_id(uploadAudioBean.audio_id);
                fileBean.setFileUploadSuccess(true);

                uploadTopicAudioDialog.updateNowProgress(uploadSuccessAudios.size());
                if (recordResultValues.size() > nowUploadIndex) {
                    uploadAudioToServices(recordResultValues.get(nowUploadIndex));
                } else {
                    //上传成功
                    uploadAudioSuccess();
                }
            }
        });
    }

    /**
     * With images still to go, image upload starts and the audio dialog closes 200 ms later.
     * Otherwise the post is submitted and the dialog closes at once.
     */
    private void uploadAudioSuccess() {
        nowUploadIndex = 0;
        uploadTopicAudioDialog.uploadSuccess();
        if (checkPublishImage()) {
            publishImage(mAdapter.getList());
            new Handler().postDelayed(() -> dismissUploadAudioDialog(), 200L);
        } else {
            issuePublish();
            uploadTopicAudioDialog.dismiss();
        }
    }

    /**
     * Existing upload ids are copied only onto the same objects, compared by identity. The new
     * snapshot is then taken, and image upload always starts at index 0; images that already have
     * upload ids are skipped by upLoadImgs.
     */
    private void publishImage(ArrayList<MediaBean> list) {
        //先保留上次的上传成功结果
        if (temUpImgs.size() > 0) {
            for (MediaBean bean : list) {
                for (MediaBean uploadedBean : temUpImgs) {
                    if (bean == uploadedBean && !TextUtils.isEmpty(uploadedBean.upload_id)) {
                        bean.upload_id = uploadedBean.upload_id;
                        break;
                    }
                }
            }
        }
        temUpImgs.clear();
        temUpImgs.addAll(list);
        showUploadingDialog();
        upLoad(0);
    }

    /**
     * Guards run in order: a pending cancel is consumed once and stops the chain, and an upload
     * already in flight blocks a second. When uploadCount equals the image count, everything is
     * done and the post is submitted. Otherwise the add tile is stripped and the image at
     * uploadCount is uploaded.
     */
    private void upLoad(int uploadCount) {
        if (isCancle) {// 为true时停止上传
            isCancle = false;
            return;
        }
        if (isUploading) {//正在上传中。。。
            return;
        }

        isUploading = true;
        if (null != temUpImgs && temUpImgs.size() > 0) {
            if (uploadCount == temUpImgs.size()) {
                if (null != mUploadingDiaolog) {
                    mUploadingDiaolog.dismiss();
                }
                issuePublish();
                return;
            }
        }

        if (null != temUpImgs && temUpImgs.size() > 0) {
            if (isContainAddPic(temUpImgs)) {
                temUpImgs.remove(temUpImgs.size() - 1);
            }
            upLoadImgs(temUpImgs.get(uploadCount), temUpImgs.size());
        }
    }

    private Disposable uploadDisposable;

    /**
     * Scans the whole list, but callers remove the last element when this returns true, relying on
     * the tile always being last.
     */
    private boolean isContainAddPic(List<MediaBean> mediaBeans) {
        if (mediaBeans != null) {
            for (int i = 0; i < mediaBeans.size(); i++) {
                MediaBean mediaBean = mediaBeans.get(i);
                if (mediaBean.isAddPic) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The text is read again from the editor through a byte round trip in the default charset.
     * Trimmed text shorter than 15 characters is refused, and a "#name#" prefix counts toward that
     * length. The server's forbidden-word check then decides whether publishing goes ahead.
     */
    private void prePublish() {
        inputString = new String(mEditText.getText().toString().getBytes());
        if (TextUtils.isEmpty(inputString) || inputString.trim().length() < 15) {
            ToastUtils.showShortRes(R.string.issue_toast_15);
            return;
        }
        showLoadingDialog();
        mTopicService.checkPostForbid(inputString, new ParserSubscriber<CheckPostForbidBean>(this) {
            @Override
            protected void onSuccess(@NonNull CheckPostForbidBean checkPostForbidBean, CodeMsgBean codeMsg) {
                dismissLoadingDialog();
                if (checkPostForbidBean != null && checkPostForbidBean.is_have_forbid) {
                    ToastUtils.showShort(checkPostForbidBean.forbid_message);
                } else {
                    publish();
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showShort(e.getMessage());
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fixes the publish order: recordings first, then images, then the post. Each stage calls the
     * next when it completes.
     */
    private void publish() {
        if (mEditText != null && mEditText.getTopic_names() != null) {
            topicNum = mEditText.getTopic_names().size();
        }
        if (recordResultValues.size() != 0) {
            uploadAudio();
        } else if (checkPublishImage()) {
            publishImage(mAdapter.getList());
        } else {
            issuePublish();
        }
    }

    /*********************        事件回调         **************************/
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            x2 = event.getX();
            y2 = event.getY();
            if ((Math.abs(x1 - x2) > 50 || Math.abs(y1 - y2) > 50) && isKeyboardShowing) {
                KeyboardUtils.hideKeyboard(mEditText);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("data")) {
                ArrayList<MediaBean> list = (ArrayList<MediaBean>) data.getExtras().getSerializable("data");
                setData(list);
                mRecyclerView.post(() -> {
                    scrollToRecyclerBottom();
                });
            }
        }

        if (requestCode == SelectTopicActivity.SELECT_TOPIC_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data.getExtras().containsKey("data")) {
                String topicName = data.getExtras().getString("data");
                if (!TextUtils.isEmpty(topicName)) {
                    int index = mEditText.getSelectionStart();
                    if (index >= 0 && index < mEditText.length()) {
                        mEditText.getText().insert(index, topicName);
                    } else {
                        mEditText.getText().append(topicName);
                    }
                }
            }
        }
    }

    @Override
    public void onItemAddClick() {
        galleryTask();
    }

    @Override
    public void onItemDel(IssueImgAdapter.ItemViewHolder viewHolder, int position) {
        int index = viewHolder.getAdapterPosition();
        ArrayList<MediaBean> lists = mAdapter.getList();
        if (lists != null && lists.size() > 0) {
            if (!TextUtils.isEmpty(lists.get(index).upload_id)) {
                changeUploadUrls(lists.get(index).getUri());
            }
            LogUtils.info(getTAG() + "onItemDel", lists.get(index).getUri().toString());
            //有加号图片
            if (isContainAddPic(lists)) {
                if (lists.size() <= 2) {
                    lists.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    lists.remove(index);
                    mAdapter.notifyItemRemoved(index);
                }
            } else {
                lists.remove(index);
                lists.add(lists.size(), MediaBean.createAddPic());
                mAdapter.setDataList(lists);
            }
        }
        setPublishBtnStyle();
    }

    @Override
    public void onItemTouchClick(IssueImgAdapter.ItemViewHolder viewHolder, int position) {
        // The only way a drag starts, since long-press drag is off in setRVHelper.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        clearTemData();

        if (playerViews != null && playerViews.size() > 0) {
            for (TopicAudioPlayerView view : playerViews) {
                if (view != null) {
                    view.clear();
                }
            }
        }
        if (mPreviewPlayerHandler != null) {
            mPreviewPlayerHandler.removeCallbacksAndMessages(null);
        }
        if (mRecordHandler != null) {
            mRecordHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        showCancleDialog();
    }

    private boolean hasGalleryPermission() {
        //判断是否获取到全部权限
        return EasyPermissions.hasPermissions(this, permissionGallery);
    }

    private void requestGalleryPermission() {
        //获取权限
        EasyPermissions.requestPermissions(this, getString(R.string.permission_request_gallery),
                REQUEST_GALLERY_PERMISSION_CODE, permissionGallery);
    }

    /**
     * Also rerun by the permission library after the gallery permissions are granted.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(REQUEST_GALLERY_PERMISSION_CODE)
    private void galleryTask() {
        if (hasGalleryPermission()) {
            startMediaActivity();
        } else {
            requestGalleryPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_GALLERY_PERMISSION_CODE) {
            ToastUtils.showShortRes(R.string.permission_gallery_denied_up);
        }
    }

    /**
     * The current images, without the add tile, are passed to the picker under "data". Code 1001
     * routes the result to setData in onActivityResult.
     */
    private void startMediaActivity() {
        ArrayList list = new ArrayList();
        ArrayList adapterList = mAdapter.getList();
        if (adapterList != null && adapterList.size() > 0) {
            list.addAll(adapterList);
            if (isContainAddPic(list)) {
                list.remove(list.size() - 1);
            }
        }
        Intent intent = new Intent(this, MediaSelctorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", list);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPreviewMediaPlayer != null) {
            stopPreviewAudio();
        }
        if (mTopicRecordUtils != null && mTopicRecordUtils.isRecord) {
            stopRecord();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkFileExist();
        if (mFirstShow) {
            int time = 50;
            if (SpUtils.getInstance().getBoolean("isnight", false)) {//皮肤为夜间模式
                time = 350;
            }
            mFirstShow = false;
            mEditText.postDelayed(this::showKeyboardDelayed, time);//延迟弹出键盘
        }
    }


    @Override
    public void afterTextChanged(Editable editable) {
        inputString = editable.toString();
        mTextSize.setText(String.valueOf(inputString.length()));
        setPublishBtnStyle();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public String getPageName() {
        return "参与话题页";
    }

    @OnClick({R.id.btn_switch_voice_model, R.id.toolbar_cancle, R.id.toolbar_issue, R.id.btn_add_topic, R.id.id_img_keyboard, R.id.id_img_add})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_add_topic:
                if (mEditText.getTopicCount() >= 3) {
                    ToastUtils.showLong(getResources().getString(R.string.add_topic_max_num_warning));
                } else {
                    SelectTopicActivity.lunch(this, SelectTopicActivity.SELECT_TOPIC_REQUEST_CODE, 3,
                            post_source == SOURCE_DIMENSION ? topicListFromDim : null);
                }
                break;
            case R.id.id_img_add:
                galleryTask();
                break;
            case R.id.toolbar_cancle:
                showCancleDialog();
                break;
            case R.id.toolbar_issue:
                if (clickAble) {
                    prePublish();
                }
                break;
            case R.id.btn_switch_voice_model:
                clickSwitchVoiceBtn();
                break;
            case R.id.id_img_keyboard:
                if (isKeyboardShowing) {
                    clearVoiceModelSize();
                    hideSoftInput();
                    isKeyboardShowing = false;
                    switchNowInputModel(true);
                } else {
                    voiceBtnShowKeyboard();
                }
                break;
        }
    }


    /*****************************   语音相关    ********************************/

    private Runnable mRecordTimeRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Ticks once a second while the button is pressed and pads one digit, so 7 shows as
            // "07 ''". At 60 it ends the recording through recordUp; releasing the button stops
            // the rescheduling.
            if (mTvRecordTime != null && mAudioRecord.isPressed()) {
                nowRecordTime++;
                if (("" + nowRecordTime).length() <= 1) {
                    mTvRecordTime.setText("0" + nowRecordTime + " ''");
                } else {
                    mTvRecordTime.setText(nowRecordTime + " ''");
                }

                if (nowRecordTime >= 60) {
                    //结束录制
                    recordUp();
                } else {
                    mRecordHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * A press within 500 ms of the last one is refused and resets the timer. Three recordings is
     * the limit, and no user data means no start. On a successful start the time text resets,
     * other topic media stops, the progress bar is set after one second, and the seconds counter
     * begins.
     */
    @SuppressLint("SetTextI18n")
    private boolean startRecord() {
        //重复点击屏蔽
        if (System.currentTimeMillis() - clickTime < 500) {
            LogUtils.debug("重复点击了：" + (System.currentTimeMillis() - clickTime));
            this.clickTime = System.currentTimeMillis();
            return false;
        }
        this.clickTime = System.currentTimeMillis();

        if (recordResultValues.size() >= 3) {
            ToastUtils.showShortRes(R.string.topic_record_max_num);
            return false;
        }

        nowRecordTime = 0;
        if (LoginHelper.getUserData() == null) return false;

        if (mTopicRecordUtils.startRecord(preSendVoiceNum)) {
            mTvRecordTime.setText("00 ''");
            TopicMediaControl.getInstance().stop();
            new Handler().postDelayed(() -> {
                setRecordProgressMax();

            }, 1000);

            mRecordHandler.postDelayed(mRecordTimeRunnable, 1000);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Does nothing unless recording. It restores the idle panel layout, stops the counter,
     * releases the button and turns off slide detection. stopRecord must run before the slide
     * flags are cleared, because it reads them to decide the outcome. Tip text and time text come
     * back after 400 ms and 500 ms.
     */
    @SuppressLint("SetTextI18n")
    private void recordUp() {
        if (!mTopicRecordUtils.isRecord) return;
        //动画
        if (Build.VERSION.SDK_INT >= 19) {
            TransitionManager.beginDelayedTransition(mVoiceModelView);
        }
        preRecord.applyTo(mVoiceModelView);

        mRecordHandler.removeCallbacks(mRecordTimeRunnable);
        mAudioRecord.setPressed(false);
        isCheck = false;

        stopRecord();

        mTimeGroup.setVisibility(View.GONE);
        if (mRecordTips != null) {
            if (mRecordTips.getHandler() != null) {
                mRecordTips.getHandler().removeCallbacksAndMessages(null);
            }
            mRecordTips.postDelayed(() -> showVoiceTipsText(), 400);
        }

        mPreviewRecordBtn.setSelected(false);
        mCancelRecordBtn.setSelected(false);
        resetRecordBtns();

        isFloatPreviewBtn = false;
        isFloatCancelBtn = false;

        new Handler().postDelayed(() -> resetRecordTimeText(), 500);
    }

    /**
     * A null file means under one second was recorded, so only the warning shows. Release over
     * preview opens the preview, release over cancel drops the file, and any other release adds it
     * to the post.
     */
    private void stopRecord() {
        TopicAudioFile file = mTopicRecordUtils.stop();
        mRecordProgressBar.stopAnimation();
        if (file != null) {
            if (isFloatPreviewBtn) {
                switchPreviewAudioGroup(file);
            } else if (!isFloatCancelBtn) {
                addRecordAudioData(file);
            }
        } else {
            showVoiceTimeWarningToast();
        }
    }

    /**
     * Click listeners are rebound on every preview so they always act on the newest file.
     */
    private void switchPreviewAudioGroup(TopicAudioFile file) {
        mPreviewAudioGroup.setVisibility(View.VISIBLE);
        mAudioReRecord.setOnClickListener(v -> onPreviewReRecordClick(v));
        mPreviewSend.setOnClickListener(v -> onPreviewSendClick(file, v));
        mPreviewPlayerAudio.setOnClickListener(v -> onPreviewPlayClick(file, v));

        previewAudioTime = file.getRecordTime();
        initPreviewPlayerInfo();
    }

    /**
     * The warning stays visible for 2 seconds; calls while it is visible are ignored, so the hide
     * timer is not stacked.
     */
    private void showVoiceTimeWarningToast() {
        if (mClTimeWarn.getVisibility() == View.VISIBLE) return;
        mClTimeWarn.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> hideTimeWarning(), 2000);
    }

    private Runnable mPreviewTimeRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Counts up each second but stops at the clip length, so a 5-second clip stays at
            // "05''" until playback completes or is stopped; stopPreviewAudio removes the tick.
            if (isPreviewAudioPlaying) {
                nowPreviewAudioTime++;
                if (nowPreviewAudioTime >= previewAudioTime) {
                    nowPreviewAudioTime = previewAudioTime;
                }
                if (("" + nowPreviewAudioTime).length() <= 1) {
                    mPreviewRecordTime.setText("0" + nowPreviewAudioTime + "''");
                } else {
                    mPreviewRecordTime.setText(nowPreviewAudioTime + "''");
                }
                mPreviewPlayerHandler.postDelayed(this, 1000);
            }
        }
    };

    @SuppressLint("SetTextI18n")
    private void initPreviewPlayerInfo() {
        nowPreviewAudioTime = 0;
        if (("" + previewAudioTime).length() <= 1) {
            mPreviewRecordTime.setText("0" + previewAudioTime + "''");
        } else {
            mPreviewRecordTime.setText(previewAudioTime + "''");
        }
        isPreviewAudioPlaying = false;
        mPreviewPlayerAudio.setImageResource(R.mipmap.icon_topic_audio_preview_start);
    }

    /**
     * Wraps SoundMan for one recording at a time. isRecord blocks a second start. fileName is a
     * fresh random name ending in .amr for each recording, and stop must be given the same name to
     * reach the same recorder.
     */
    private class TopicRecordUtils {
        private String fileName;
        private boolean isRecord = false;
        private int nowIndex = 0;

        private void record() {
            if (isRecord) {
                return;
            }
            // The generated name is stored in fileName in the same statement, because stop and the
            // result path need it.
            SoundMan mSoundMan = SoundMan.getInstance(fileName = UUID.randomUUID().toString() + ".amr");
            mSoundMan.start();
            isRecord = true;
        }

        private TopicAudioFile stop() {
            SoundMan.getInstance(fileName).stop();
            // The path is built as the cache directory plus /record/ plus the file name, the
            // folder clearTemData deletes. A length of 0 seconds returns null, which stopRecord
            // treats as too short.
            TopicAudioFile audioBean = nowRecordTime >= 1 ? new TopicAudioFile(nowIndex, KCacheUtils.getCacheDirectory() + "/record/" + fileName, fileName, nowRecordTime) : null;
            isRecord = false;
            return audioBean;
        }

        boolean startRecord(int nowIndex) {
            // Without microphone permission it asks for it and returns false. The user has to
            // press the button again after granting, because the empty callbacks do not restart
            // recording.
            if (PermissionUtil.checkPermission(mContext, PermissionUtil.MICROPHONE[0]) == PackageManager.PERMISSION_GRANTED) {// 已经获取到了权限
                if (isRecord) {
                    return false;
                } else {
                    record();
                    this.nowIndex = nowIndex;
                    return true;
                }
            } else {
                PermissionUtil.requestPermissions(mContext, PermissionUtil.MICROPHONE, 1024, "获取录音权限，发表音频评论", new PermissionUtil.OnPermissionResult() {

                    @Override
                    public void granted(int requestCode) {

                    }

                    @Override
                    public void denied(int requestCode) {

                    }
                });
            }
            return false;
        }
    }

}
