package com.sina.anime.ui.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.sharesdk.login.LoginChecker;
import com.sina.anime.utils.MessageDotHelper;
import com.sina.anime.utils.NumberFormatUtils;
import com.weibo.comic.R;

/**
 * =====================================
 * 我的消息页面
 * =====================================
 */
public class MyMessagesActvity extends BaseAndroidActivity {

    @BindView(R.id.du)
    LinearLayout commentLayout;
    @BindView(R.id.dv)
    TextView commentNum;
    @BindView(R.id.zl)
    LinearLayout zanLayout;
    @BindView(R.id.zm)
    TextView zanNum;
    @BindView(R.id.k1)
    LinearLayout inkLayout;
    @BindView(R.id.k2)
    TextView inkNum;
    private EventMessageDot messageDot;

    /**
     * The event goes in under the key "event", which setupViews reads back, and it may be null.
     */
    public static void start(Context context, EventMessageDot event) {
        Intent intent = new Intent(context, MyMessagesActvity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", event);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void setupViews() {
        setToolbarTitle(getString(R.string.gs));
        messageDot = (EventMessageDot) getIntent().getSerializableExtra("event");
        // Badges are set from the launch snapshot only when its total is positive. Otherwise they
        // keep their layout state until a bus event arrives.
        if (messageDot != null && messageDot.getAllNum() > 0) {
            updateBadges(messageDot.getZanNum(), messageDot.getCommentNum(), messageDot.getNoticeNum());
        }
        // Subscribed after the initial badges, so any later EventMessageDot overwrites the launch
        // snapshot.
        subscribeDotEvents();
        commentLayout.setOnClickListener(v -> {
            // Each child screen gets the current messageDot, which may be the latest bus event
            // rather than the one this page was launched with.
            MyCommentMessageActivity.start(MyMessagesActvity.this, messageDot);
            PointLog.upload(new String[]{"04", "030", "001"});
        });
        zanLayout.setOnClickListener(v -> {
            MyZanMessageActivity.start(MyMessagesActvity.this, messageDot);
            PointLog.upload(new String[]{"04", "031", "001"});
        });
        inkLayout.setOnClickListener(v -> {
            MyInkMessageActivity.start(MyMessagesActvity.this, messageDot);
            PointLog.upload(new String[]{"04", "032", "001"});
        });
        setPageName(getString(R.string.gs));
    }

    private void subscribeDotEvents() {
        addDisposable(WeiBoAnimeApplication.rxBus.toObservable().subscribe(event -> {
            // Null events and bus events of other types are ignored.
            if (event == null) {
                return;
            }
            if (event instanceof EventMessageDot) {
                messageDot = (EventMessageDot) event;
                updateBadges(messageDot.getZanNum(), messageDot.getCommentNum(), messageDot.getNoticeNum());
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //检查登录状态
        if (LoginChecker.isLogin()) {
            // The dot refresh runs on every resume, but only while logged in.
            MessageDotHelper.refreshDot();
        }
    }

    /**
     * Each badge shows only for a positive count and is hidden for zero or negative. The ink badge
     * is fed the notice count.
     */
    private void updateBadges(long zan, long comment, long ink) {
        if (zan > 0) {
            showViews(zanNum);
            zanNum.setText(NumberFormatUtils.formatCount(zan));
        } else {
            hideViews(zanNum);
        }

        if (comment > 0) {
            showViews(commentNum);
            commentNum.setText(NumberFormatUtils.formatCount(comment));
        } else {
            hideViews(commentNum);
        }

        if (ink > 0) {
            showViews(inkNum);
            inkNum.setText(NumberFormatUtils.formatCount(ink));
        } else {
            hideViews(inkNum);
        }
    }


    @Override
    public String getPageTitle() {
        return "我的消息页面";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ao;
    }
}
