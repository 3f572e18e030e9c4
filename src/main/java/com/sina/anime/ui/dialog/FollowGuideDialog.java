/*
 * Runs a two-step onboarding dialog: the user first picks interest tags in a 4-column grid, then
 * confirms recommended comics in a 2-column grid, and each step's selection is joined with "|" and
 * posted to the server. show() opens the dialog only for a logged-in user whose stored version
 * code is older than the app's, and initView() stores the current version so the dialog appears at
 * most once per version. Submitting tags both posts them and fetches comics; a large enough result
 * switches the view to the comic step. Attach and detach callbacks on both adapters time how long
 * each item stays on screen, and items on screen for more than 3000 ms are uploaded in batches
 * when each step's button is pressed.
 */
package com.sina.anime.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.base.BaseDialogFragment;
import com.sina.anime.bean.follow.FollowGuideLabelBean;
import com.sina.anime.bean.follow.FollowGuideLabelListBean;
import com.sina.anime.bean.follow.LabelComicBean;
import com.sina.anime.bean.follow.LabelComicListBean;
import com.sina.anime.rxbus.FollowGuideEvent;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.FollowGuideComicFactory;
import com.sina.anime.ui.factory.FollowGuideLabelFactory;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.ui.listener.BtnEffectTouchListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.statistic.GuideStatisticUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.app.LoadingDialogs;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.weibo.comic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ComicRequest;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * description : 关注引导弹窗
 */

public class FollowGuideDialog extends BaseDialogFragment implements FollowGuideComicFactory.OnComicItemClickListener, FollowGuideLabelFactory.OnLabelClickListener {
    @BindView(R.id.aa3)
    RelativeLayout llContent;
    @BindView(R.id.sh)
    ImageView btnClose;
    @BindView(R.id.atd)
    TextView textNext;
    @BindView(R.id.ash)
    TextView textFollow;
    @BindView(R.id.ayt)
    TextView tvHint;
    @BindView(R.id.a2o)
    RecyclerView mRecyclerView1;
    @BindView(R.id.a2p)
    RecyclerView mRecyclerView2;
    @BindView(R.id.a6e)
    ImageView imgStar;
    @BindView(R.id.aa6)
    RelativeLayout llFollow;
    @BindView(R.id.zl)
    EmptyLayoutView empty;

    /**
     * Filled by attachContext(); showLabelStep(), the layout managers, the toasts and the loading
     * dialog all read it, so it must be set before initView() runs.
     */
    private Context context;
    /**
     * Created in submitFollowLabels() and dismissed in both callbacks of fetchLikedComics().
     */
    private Dialog loadingDialog;
    private AssemblyRecyclerAdapter labelAdapter;
    private AssemblyRecyclerAdapter comicAdapter;
    private FollowGuideLabelListBean labelListBean;
    private Animation starAnimation;
    /**
     * Created lazily by whichever of postLabelIds(), fetchLikedComics() or postComicIds() runs
     * first, then shared by all three.
     */
    private ComicRequest apiClient;

    /**
     * Backing list handed to labelAdapter; it is filled once, in initLabelList().
     */
    private ArrayList<Object> labelItems = new ArrayList<>();
    /**
     * Backing list handed to comicAdapter; it stays empty until fetchLikedComics() returns more
     * than 3 comics.
     */
    private List<Object> comicItems = new ArrayList<>();
    private ArrayList<FollowGuideLabelBean> selectedLabels = new ArrayList<>();//当前选中的标签列表，用于提交数据
    private ArrayList<FollowGuideLabelBean> pickedLabels = new ArrayList<>();//选中过的标签列表，取消选中时不移除，用于统计
    private ArrayList<LabelComicBean> selectedComics = new ArrayList<>();//选中的漫画列表
    private ArrayList<LabelComicBean> pickedComics = new ArrayList<>();//获取到的全部漫画列表，用于统计

    //曝光上报
    private Map<String, Long> labelClickTimes = new HashMap<>();
    /**
     * Keyed by comic_id. The value is the ms time recorded when a holder is attached to the window. An
     * entry older than 3000 ms counts as an exposure.
     */
    private Map<String, Long> comicClickTimes = new HashMap<>();
    /**
     * Labels judged exposed, with no duplicates added on detach; reportLabelExposure() uploads and
     * clears them.
     */
    private ArrayList<FollowGuideLabelBean> exposedLabels = new ArrayList<>();
    /**
     * Comics judged exposed; reportComicExposure() uploads and clears them.
     */
    private ArrayList<LabelComicBean> exposedComics = new ArrayList<>();
    /**
     * Set by showLabelStep(); reportLabelExposure() turns the gap to now into whole seconds.
     */
    private long labelStepStartTime;
    /**
     * Set by showComicStep() and read the same way by reportComicExposure().
     */
    private long comicStepStartTime;

    /**
     * Passed to onGuideDismissed() to tell which step the user left at; showLoadFailed() also
     * clears it.
     */
    private boolean labelStepActive;//true 标签步骤，false漫画步骤
    /**
     * Set only after the comic post succeeds, and before dismiss(), so onDismiss() skips the
     * abandon statistic.
     */
    private boolean followSubmitted;//标记是否已提交关注数据
    /**
     * Stores the tag list under "datalist"; initView() reads it back under the same key, so both
     * must change together.
     */
    public static FollowGuideDialog newInstance(FollowGuideLabelListBean labelListBean) {

        Bundle args = new Bundle();

        args.putSerializable("datalist", labelListBean);

        FollowGuideDialog fragment = new FollowGuideDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 当前版本高于该用户记录的版本时请求标签列表，不少于 8 个标签才弹出（RN 页调起）
     */
    public static void show(Activity activity) {
        // Key is "last_version_and_userid" plus the user id; a user with no stored value reads 0,
        // so any positive version code passes the check.
        String userId = LoginHelper.getUserId();
        long oldVersionCode = SpUtils.getInstance().getLong("last_version_and_userid" + userId, 0L);
        // Leaves with no request when the user is logged out or the app version is not newer than
        // the one stored.
        if (!LoginHelper.isLogin() || AppUtils.getVersionCode() <= oldVersionCode) {
            return;
        }
        // The request argument depends only on SexSkinUtils.isBoys().
        new ComicRequest(null).getRecommendTags(new ParserSubscriber<FollowGuideLabelListBean>() {
            @Override
            protected void onSuccess(FollowGuideLabelListBean labelListBean, CodeMsgBean codeMsg) {
                // A null result or fewer than 8 tags opens no dialog. The cast below requires the
                // activity to be a FragmentActivity, or it throws ClassCastException.
                if (labelListBean == null || labelListBean.beanList.size() < 8) {
                    return;
                }
                newInstance(labelListBean).show(((FragmentActivity) activity).getSupportFragmentManager(), "FollowGuideDialog");
            }

            // A failed request is ignored and no dialog opens.
            @Override
            protected void onError(ApiException e) {
            }
        }, SexSkinUtils.isBoys() ? "1" : "3");
    }

    @Override
    protected void initView(View view) {
        // Without arguments labelListBean stays null and the label grid remains empty.
        Bundle args = getArguments();
        if (args != null) {
            labelListBean = (FollowGuideLabelListBean) getArguments().getSerializable("datalist");
        }
        // Sets the hint text and visibility for the label step before the grids are filled.
        showLabelStep();
        initRecyclerViews();
        // The version is saved as soon as the view is built, so closing the dialog without
        // submitting still stops show() from opening it again for this version.
        long versionCode = AppUtils.getVersionCode();
        String userId = LoginHelper.getUserId();
        SpUtils.getInstance().putLong("last_version_and_userid" + userId, versionCode);

        //点击反馈
        btnClose.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_ALPHA_6));
    }

    @Override
    protected boolean isDialogCancelable() {
        return false;
    }

    private void initRecyclerViews() {
        initLabelList();
        initComicList();
    }

    private void initLabelList() {
        // Four columns with vertical scrolling turned off, so only items laid out inside the
        // grid's bounds get attached and timed.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView1.setLayoutManager(layoutManager);
        // Each label cell gets 4f on the left and right and 24f below.
        mRecyclerView1.addItemDecoration(new Y_DividerItemDecoration(mRecyclerView1.getContext()) {
            @Override
            public Y_Divider getDivider(int position) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                builder.setLeftSideLine(true, 0, 4f, 0, 0);
                builder.setRightSideLine(true, 0, 4f, 0, 0);
                builder.setBottomSideLine(true, 0, 24f, 0, 0);
                return builder.create();
            }
        });
        labelAdapter = new AssemblyRecyclerAdapter(labelItems) {
            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                // A repeated attach for the same tag_id overwrites the earlier time, so timing
                // restarts.
                super.onViewAttachedToWindow(holder);
                if(holder instanceof FollowGuideLabelFactory.MyItem){
                    FollowGuideLabelBean labelBean = ((FollowGuideLabelFactory.MyItem) holder).getData();
                    if(labelBean!=null&&!TextUtils.isEmpty(labelBean.tag_id)) {
                        //Manga_tablabel_exposure
                        labelClickTimes.put(labelBean.tag_id,System.currentTimeMillis());
                    }
                }

            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                // A label counts at most once, and only if it was attached over 3000 ms; the time
                // entry is removed either way. Example: attached at t=1000 and detached at t=4500
                // gives 3500 ms, so it counts; detached at t=3900 gives 2900 ms, so the entry is
                // dropped and the label is not counted.
                super.onViewDetachedFromWindow(holder);
                if(holder instanceof FollowGuideLabelFactory.MyItem){
                    FollowGuideLabelBean labelBean = ((FollowGuideLabelFactory.MyItem) holder).getData();
                    if(labelBean!=null&&!TextUtils.isEmpty(labelBean.tag_id)&&!exposedLabels.contains(labelBean)) {
                        Long time = labelClickTimes.get(labelBean.tag_id);
                        if(time!=null){
                            if(System.currentTimeMillis()-time>3*1000){
                                exposedLabels.add(labelBean);
                            }
                            labelClickTimes.remove(labelBean.tag_id);
                        }
                    }
                }
            }
        };
        labelAdapter.addItemFactory(new FollowGuideLabelFactory().setOnLabelClickListener(this));
        mRecyclerView1.setAdapter(labelAdapter);
        // selectRandomLabels() preselects labels in the same list objects before they are added to
        // the adapter.
        if (labelListBean != null) {
            List<FollowGuideLabelBean> labelList = selectRandomLabels(labelListBean.beanList);
            labelItems.addAll(labelList);
            labelAdapter.notifyDataSetChanged();
        }

    }

    private void initComicList() {
        // Two columns with no vertical scrolling.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView2.setLayoutManager(layoutManager);
        mRecyclerView2.addItemDecoration(new Y_DividerItemDecoration(mRecyclerView1.getContext()) {
            @Override
            public Y_Divider getDivider(int position) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // Each comic cell gets 3f on the left and right and 12f below.
                builder.setLeftSideLine(true, 0, 3f, 0, 0);
                builder.setRightSideLine(true, 0, 3f, 0, 0);
                builder.setBottomSideLine(true, 0, 12f, 0, 0);
                return builder.create();
            }
        });
        comicAdapter = new AssemblyRecyclerAdapter(comicItems) {
            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                // Same timing rule as the label grid, keyed by comic_id.
                super.onViewAttachedToWindow(holder);
                if(holder instanceof FollowGuideComicFactory.MyItem){
                    LabelComicBean comicBean = ((FollowGuideComicFactory.MyItem) holder).getData();
                    if(comicBean!=null&&!TextUtils.isEmpty(comicBean.comic_id)) {
                        comicClickTimes.put(comicBean.comic_id,System.currentTimeMillis());
                    }
                }

            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                // Counts each comic once after more than 3000 ms on screen and always drops its
                // time entry.
                super.onViewDetachedFromWindow(holder);
                if(holder instanceof FollowGuideComicFactory.MyItem){
                    LabelComicBean comicBean = ((FollowGuideComicFactory.MyItem) holder).getData();
                    if(comicBean!=null&&!TextUtils.isEmpty(comicBean.comic_id)&&!exposedComics.contains(comicBean)) {
                        Long time = comicClickTimes.get(comicBean.comic_id);
                        if(time!=null){
                            if(System.currentTimeMillis()-time>3*1000){
                                exposedComics.add(comicBean);
                            }
                            comicClickTimes.remove(comicBean.comic_id);
                        }
                    }
                }
            }
        };
        comicAdapter.addItemFactory(new FollowGuideComicFactory().setOnItemClickListener(this));
        mRecyclerView2.setAdapter(comicAdapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.j6;
    }

    @Override
    protected int getThemeResId() {
        return R.style.f9;
    }

    /**
     * The root view is bound to this handler but falls through to the default case, so clicks on
     * it only stop there and do nothing.
     */
    @OnClick({R.id.sh, R.id.aa6, R.id.atd, R.id.viewRoot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sh:
                dismiss();
                break;
            // Comic exposure is reported before submitLikedComics(), so it is sent even when an
            // empty selection only shows a toast.
            case R.id.aa6:
                //Manga_labelpage_sign_exposure
                reportComicExposure();


                submitLikedComics();
                break;
            // Labels are submitted first and their exposure reported afterwards, whether or not
            // the selection was empty.
            case R.id.atd:
                submitFollowLabels();

                //Manga_tablabel_exposure
                reportLabelExposure();



                break;
            default:
                break;
        }
    }

    @Override
    protected void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public void onLabelToggle(FollowGuideLabelBean bean) {
        // The isSelceted flag and membership in selectedLabels change together, so a bean is never
        // added twice. pickedLabels keeps every label ever chosen, and the full refresh redraws
        // the selection state.
        if (bean != null) {
            bean.isSelceted = !bean.isSelceted;
            if (bean.isSelceted) {
                selectedLabels.add(bean);//添加到提交队列
                if (!pickedLabels.contains(bean)) {
                    pickedLabels.add(bean);//记录选中过的标签
                }
            } else {
                selectedLabels.remove(bean);//从提交队列移除
            }
            labelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComicItemClicked(LabelComicBean bean) {
        // Membership in selectedComics follows isChecked; removing the last comic makes
        // submitLikedComics() show a toast instead of posting.
        if (bean != null) {
            bean.isChecked = !bean.isChecked;
            if (bean.isChecked) {
                selectedComics.add(bean);
            } else {
                selectedComics.remove(bean);
            }
            comicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setupWindow(Window window) {

    }

    private void startStarAnimation() {
        // The rotation is loaded once with a linear interpolator and reused on later starts.
        if (starAnimation == null) {
            starAnimation = AnimationUtils.loadAnimation(context, R.anim.r);
            LinearInterpolator lin = new LinearInterpolator();//设置匀速旋转
            starAnimation.setInterpolator(lin);
            imgStar.setAnimation(starAnimation);
            imgStar.startAnimation(starAnimation);//开始动画
        } else {
            imgStar.startAnimation(starAnimation);//开始动画
        }
    }


    private void stopStarAnimation() {
        // Called from both outcomes of postComicIds() to end the rotation started in
        // submitLikedComics().
        imgStar.clearAnimation();
    }

    /**
     * 随机选择标签
     *
     * @param labelBeans
     * @return
     */
    private List<FollowGuideLabelBean> selectRandomLabels(List<FollowGuideLabelBean> labelBeans) {
        // Makes as many random draws, with replacement, as there are labels, marks each unselected
        // label it draws, and stops once 3 are selected. Example: with 10 labels, drawing indices
        // 2, 2, 5, 7 returns after the fourth draw with 3 selected. Repeated draws can leave fewer
        // than 3 selected. The same list is returned in its original order, and an empty list is
        // returned unchanged.
        if (labelBeans.size() > 0) {
            Random random = new Random();
            for (int i = 0; i < labelBeans.size(); i++) {
                FollowGuideLabelBean labelBean = labelBeans.get(random.nextInt(labelBeans.size()));
                if (!labelBean.isSelceted) {
                    labelBean.isSelceted = !labelBean.isSelceted;
                    selectedLabels.add(labelBean);
                    pickedLabels.add(labelBean);
                }
                if (selectedLabels.size() == 3) {
                    return labelBeans;
                }
            }
        }
        return labelBeans;
    }

    /**
     * An empty selection only shows a toast. Otherwise tag ids are joined in selection order, for
     * example 11, 25 and 40 become "11|25|40", and the post and the comic fetch are sent together.
     */
    private void submitFollowLabels() {
        if (selectedLabels != null) {
            if (selectedLabels.size() == 0) {
                ToastUtils.show((CharSequence) (context.getResources().getString(R.string.o7)));
            } else {
                //留存
                GuideStatisticUtils.onLabelsSubmitted(pickedLabels,selectedLabels);
                //初始化加载框
                loadingDialog = LoadingDialogs.createLoadingDialog(context);
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                //拼接标签标签字符串，准备提交
                StringBuilder labelBuilder = new StringBuilder();
                for (int i = 0; i < selectedLabels.size(); i++) {
                    FollowGuideLabelBean labelBean = selectedLabels.get(i);
                    String labelId = labelBean.tag_id;
                    if (i < selectedLabels.size() - 1) {
                        labelBuilder.append(labelId).append("|");
                    } else {
                        labelBuilder.append(labelId);
                    }
                }
                String labelStr = labelBuilder.toString();
                postLabelIds(labelStr);
                fetchLikedComics(labelStr);
            }
        }
    }

    /**
     * 提交选中标签Id
     *
     * @param ids
     */
    private void postLabelIds(String ids) {
        // The post's result is not used and its errors are ignored; only fetchLikedComics() drives
        // the step change.
        if (apiClient == null) {
            apiClient = new ComicRequest(null);
        }
        apiClient.addTagFavorite(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleLabelSubmitted((ObjectBean) parser, codeMsgBean);
            }

            protected void handleLabelSubmitted(ObjectBean objectBean, CodeMsgBean codeMsgBean) {

            }

            @Override
            protected void onError(ApiException exception) {

            }
        }, ids);
    }

    /**
     * 获取喜欢的漫画
     *
     * @param ids
     */
    private void fetchLikedComics(String ids) {
        if (apiClient == null) {
            apiClient = new ComicRequest(null);
        }
        // More than 3 comics move the dialog to the comic step, with every fetched comic added to
        // both selectedComics and pickedComics. A null result or 3 or fewer comics (for example 3)
        // shows the failure view; 4 is enough to continue.
        apiClient.getLabelComics(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleComicsFetched((LabelComicListBean) parser, codeMsgBean);
            }

            protected void handleComicsFetched(LabelComicListBean comicListBean, CodeMsgBean codeMsgBean) {
                // Dismissed before any branch, so the loading dialog closes on every success
                // outcome.
                loadingDialog.dismiss();
                if (comicListBean != null && comicListBean.beanList.size() > 3) {
                    comicItems.addAll(comicListBean.beanList);
                    selectedComics.addAll(comicListBean.beanList);
                    pickedComics.addAll(comicListBean.beanList);
                    comicAdapter.notifyDataSetChanged();
                    showComicStep();
                } else {
                    showLoadFailed();
                }
            }

            @Override
            protected void onError(ApiException exception) {
                // Errors close the loading dialog, show the server message and then the failure
                // view.
                loadingDialog.dismiss();
                ToastUtils.show((CharSequence) exception.getMessage());
                showLoadFailed();
            }
        }, ids);
    }

    /**
     * Shows the empty view, hides the next button, and shows the follow button but disables it, so
     * the only exit left is the close button. Clearing labelStepActive makes a later dismissal
     * report the comic step.
     */
    private void showLoadFailed(){
        labelStepActive = false;
        if(empty!=null){
            empty.emptyLayout(EmptyLayoutView.EMPTY_NOTHING_AND_NO_BTN,AppUtils.getString(R.string.m7));
        }
        llFollow.setBackgroundResource(R.drawable.dh);
        llFollow.setVisibility(View.VISIBLE);
        textNext.setVisibility(View.GONE);
        llFollow.setClickable(false);
        llFollow.setEnabled(false);
    }

    /**
     * Same empty check and "|" joining as submitFollowLabels(), using comic_id. The star keeps
     * rotating until postComicIds() gets a response.
     */
    private void submitLikedComics() {
        if (selectedComics != null) {
            if (selectedComics.size() == 0) {
                ToastUtils.show((CharSequence) (context.getResources().getString(R.string.o3)));
            } else {
                //留存
                GuideStatisticUtils.onComicsSubmitted(pickedComics,selectedComics);
                startStarAnimation();//启动头像星球动画
                //拼接漫画ID字符串，准备提交
                StringBuilder comicBuilder = new StringBuilder();
                for (int i = 0; i < selectedComics.size(); i++) {
                    LabelComicBean comicBean = selectedComics.get(i);
                    String comicId = comicBean.comic_id;
                    if (i < selectedComics.size() - 1) {
                        comicBuilder.append(comicId).append("|");
                    } else {
                        comicBuilder.append(comicId);
                    }
                }
                String comicStr = comicBuilder.toString();
                postComicIds(comicStr);
            }
        }
    }

    private void postComicIds(String ids) {
        if (apiClient == null) {
            apiClient = new ComicRequest(null);
        }
        // On success it stops the star, shows the credit result, posts a FollowGuideEvent, and
        // sets followSubmitted before dismiss() so onDismiss() skips the abandon statistic.
        apiClient.postFollowComics(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleCreditResult((WelfareCreditBean) parser, codeMsgBean);
            }

            protected void handleCreditResult(WelfareCreditBean welfareCreditBean, CodeMsgBean codeMsgBean) {
                stopStarAnimation();
                //显示获得积分结果提示
                WelfareCreditDialogShowHelper.showCreditDialog(welfareCreditBean, R.string.b2, "关注");
                RxBus.post(new FollowGuideEvent().setState(1).setType(1));
                followSubmitted = true;
                dismiss();

            }

            @Override
            protected void onError(ApiException exception) {
                // On failure the dialog stays open with the selection kept, so the follow button
                // can be pressed again.
                stopStarAnimation();
                ToastUtils.show((CharSequence) exception.getMessage());
            }
        }, ids);
    }


    /**
     * The label grid becomes INVISIBLE and keeps its space, while showLabelStep() hides the comic
     * grid with GONE.
     */
    private void showComicStep() {
        comicStepStartTime = System.currentTimeMillis();
        labelStepActive = false;
        tvHint.setText(context.getResources().getString(R.string.o2));
        mRecyclerView1.setVisibility(View.INVISIBLE);
        mRecyclerView2.setVisibility(View.VISIBLE);

        llFollow.setVisibility(View.VISIBLE);
        textNext.setVisibility(View.GONE);
    }

    private void showLabelStep() {
        labelStepStartTime = System.currentTimeMillis();
        labelStepActive = true;
        tvHint.setText(context.getResources().getString(R.string.o5));
        mRecyclerView1.setVisibility(View.VISIBLE);
        mRecyclerView2.setVisibility(View.GONE);

        llFollow.setVisibility(View.GONE);
        textNext.setVisibility(View.VISIBLE);
    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports an abandoned guide only when no comic follow was submitted, passing the step
        // that was showing.
        super.onDismiss(dialog);
        if(!followSubmitted){
            GuideStatisticUtils.onGuideDismissed(labelStepActive);
        }
    }

    /**
     * 留存页面标签曝光
     */
    private void reportLabelExposure(){
        //加入最终显示的条目
        if (labelAdapter != null && labelAdapter.getDataList() != null && !labelAdapter.getDataList().isEmpty() && mRecyclerView1!=null) {
            // Also counts items still on screen whose time never went through onViewDetachedFromWindow().
            if (mRecyclerView1.getLayoutManager() instanceof GridLayoutManager && labelClickTimes != null && exposedLabels != null) {
                // Also counts labels still fully visible when the button is pressed, because they
                // never got a detach callback.
                GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView1.getLayoutManager();
                // Only positions from findFirstCompletelyVisibleItemPosition() to
                // findLastCompletelyVisibleItemPosition() are checked. A negative or reversed range skips
                // this scan.
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // A negative or reversed range skips the scan, but the times are still cleared
                // below.
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                //计算在曝光数据队列中的的位置角标
                if (firstCompletelyVisibleItemPosition < 0 || lastCompletelyVisibleItemPosition < firstCompletelyVisibleItemPosition) {
                    //数据异常，不进行计算
                } else {
                    // Uses the same rule as detach: more than 3000 ms since the attach time
                    // recorded for the tag_id.
                    for (int position = firstCompletelyVisibleItemPosition; position <= lastCompletelyVisibleItemPosition; position++) {
                        Object object = labelAdapter.getItem(position);
                        if (object instanceof FollowGuideLabelBean && !TextUtils.isEmpty(((FollowGuideLabelBean) object).tag_id)) {
                            Long time = labelClickTimes.get(((FollowGuideLabelBean) object).tag_id);
                            // The same rule as in onViewDetachedFromWindow: more than 3000 ms since the recorded time.
                            if (time != null && System.currentTimeMillis() - time > 3 * 1000) {
                                //停靠超过3秒计入曝光
                                exposedLabels.add((FollowGuideLabelBean) object);
                            }
                        }
                    }
                }

                // Cleared after the scan, so later attaches start timing again from zero.
                labelClickTimes.clear();
            }
        }
        // Whole seconds by integer division; 7999 ms gives 7.
        long exposureTime = (System.currentTimeMillis() - labelStepStartTime)/1000;

        // Nothing is uploaded when no label reached the threshold.
        if(exposedLabels!=null&&!exposedLabels.isEmpty()){
            int count = 0;
            JSONArray mangaArray = new JSONArray();
            for (FollowGuideLabelBean bean : exposedLabels) {
                count++;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("tag_name", bean.tag_name);//标签名称
                    jsonObject.put("index", bean.index);//位置
                } catch (Exception e) {

                    e.printStackTrace();
                }
                mangaArray.put(jsonObject);
                // Sends at most 50 entries per upload; 120 exposed labels give uploads of 50, 50
                // and 20, all carrying the same times value.
                if (count >= 50) {
                    uploadLabelStats(mangaArray, String.valueOf(exposureTime));
                    //重置数据
                    count = 0;
                    mangaArray = new JSONArray();
                }
            }
            if (count > 0) {
                uploadLabelStats(mangaArray, String.valueOf(exposureTime));
            }
            //清空队列
            exposedLabels.clear();
        }
    }

    /**
     * Uploads the JSON text under "list" and the seconds under "times"; it differs from
     * uploadComicStats() only in the last code argument.
     */
    private void uploadLabelStats(JSONArray array, String time) {
        //上传
        PointLog.upload(new String[]{"list", "times"},
                new String[]{array.toString(), time},
                "06", "002", "001");

    }



    /**
     * 留存页面漫画曝光
     */
    private void reportComicExposure(){
        //加入最终显示的条目
        if (comicAdapter != null && comicAdapter.getDataList() != null && !comicAdapter.getDataList().isEmpty() && mRecyclerView2!=null) {
            // Same scan as reportLabelExposure(), covering comics still fully visible when the
            // follow button is pressed.
            if (mRecyclerView2.getLayoutManager() instanceof GridLayoutManager && comicClickTimes != null && exposedComics != null) {
                GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView2.getLayoutManager();
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                //计算在曝光数据队列中的的位置角标
                if (firstCompletelyVisibleItemPosition < 0 || lastCompletelyVisibleItemPosition < firstCompletelyVisibleItemPosition) {
                    //数据异常，不进行计算
                } else {
                    for (int position = firstCompletelyVisibleItemPosition; position <= lastCompletelyVisibleItemPosition; position++) {
                        Object object = comicAdapter.getItem(position);
                        if (object instanceof LabelComicBean && !TextUtils.isEmpty(((LabelComicBean) object).comic_id)) {
                            Long time = comicClickTimes.get(((LabelComicBean) object).comic_id);
                            if (time != null && System.currentTimeMillis() - time > 3 * 1000) {
                                //停靠超过3秒计入曝光
                                exposedComics.add((LabelComicBean) object);
                            }
                        }
                    }
                }
                // Cleared whether or not the visible range was usable.
                comicClickTimes.clear();
            }
        }
        // Whole seconds spent in the comic step.
        long exposureTime = (System.currentTimeMillis() - comicStepStartTime)/1000;

        if(exposedComics!=null&&!exposedComics.isEmpty()){
            int count = 0;
            JSONArray mangaArray = new JSONArray();
            for (LabelComicBean bean : exposedComics) {
                count++;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("comic_id", bean.comic_id);//漫画id
                    jsonObject.put("index", bean.index);//位置
                } catch (Exception e) {

                    e.printStackTrace();
                }
                mangaArray.put(jsonObject);
                // Same 50-entry batching, with comic_id and index in each entry.
                if (count >= 50) {
                    uploadComicStats(mangaArray, String.valueOf(exposureTime));
                    //重置数据
                    count = 0;
                    mangaArray = new JSONArray();
                }
            }
            if (count > 0) {
                uploadComicStats(mangaArray, String.valueOf(exposureTime));
            }
            //清空队列
            exposedComics.clear();
        }

    }

    private void uploadComicStats(JSONArray array, String time) {
        //上传
        PointLog.upload(new String[]{"list", "times"},
                new String[]{array.toString(), time},
                "06", "002", "002");

    }
}
