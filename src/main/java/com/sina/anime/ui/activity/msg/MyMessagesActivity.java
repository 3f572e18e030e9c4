package com.sina.anime.ui.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.UnreadMessageRequestUtils;
import com.sina.anime.utils.NumberFormatUtils;
import com.sina.anime.R;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.RxBus;

/**
 * =====================================
 * 我的消息页面
 * =====================================
 */
public class MyMessagesActivity extends BaseAndroidActivity {

    @BindView(R.id.commentLayout)
    LinearLayout commentLayout;
    @BindView(R.id.commentNum)
    TextView commentNum;
    @BindView(R.id.zanLayout)
    LinearLayout zanLayout;
    @BindView(R.id.zanNum)
    TextView zanNum;
    @BindView(R.id.inkLayout)
    LinearLayout inkLayout;
    @BindView(R.id.inkNum)
    TextView inkNum;
    private EventMessageDot messageDot;

    /**
     * The event goes in under the key "event", which setupViews reads back, and it may be null.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, EventMessageDot event) {
        Intent intent = new Intent(context, MyMessagesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", event);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void configViews() {
        setBaseToolBar(getString(R.string.gs));
        messageDot = (EventMessageDot) getIntent().getSerializableExtra("event");
        // Badges are set from the launch snapshot only when its total is positive. Otherwise they
        // keep their layout state until a bus event arrives.
        if (messageDot != null && messageDot.getAllMsgNum() > 0) {
            updateBadges(messageDot.getZanNum(), messageDot.getCommentNum(), messageDot.getNoticeNum());
        }
        // Subscribed after the initial badges, so any later EventMessageDot overwrites the launch
        // snapshot.
        subscribeDotEvents();
        commentLayout.setOnClickListener(v -> {
            // Each child screen gets the current messageDot, which may be the latest bus event
            // rather than the one this page was launched with.
            MyCommentMessageActivity.start(MyMessagesActivity.this, messageDot);
            PointLog.upload(new String[]{"04", "030", "001"});
        });
        zanLayout.setOnClickListener(v -> {
            MyZanMessageActivity.start(MyMessagesActivity.this, messageDot);
            PointLog.upload(new String[]{"04", "031", "001"});
        });
        inkLayout.setOnClickListener(v -> {
            MyInkMessageActivity.start(MyMessagesActivity.this, messageDot);
            PointLog.upload(new String[]{"04", "032", "001"});
        });
    }

    private void subscribeDotEvents() {
        addDisposable(RxBus.observe().subscribe(event -> {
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
        if (LoginHelper.isLogin()) {
            // The dot refresh runs on every resume, but only while logged in.
            UnreadMessageRequestUtils.requestUnreadMessageNumber(true);
        }
    }

    /**
     * Each badge shows only for a positive count and is hidden for zero or negative. The ink badge
     * is fed the notice count.
     */
    private void updateBadges(long zan, long comment, long ink) {
        if (zan > 0) {
            zanNum.setVisibility(View.VISIBLE);
            zanNum.setText(NumberFormatUtils.formatCount(zan));
        } else {
            zanNum.setVisibility(View.GONE);
        }

        if (comment > 0) {
            commentNum.setVisibility(View.VISIBLE);
            commentNum.setText(NumberFormatUtils.formatCount(comment));
        } else {
            commentNum.setVisibility(View.GONE);
        }

        if (ink > 0) {
            inkNum.setVisibility(View.VISIBLE);
            inkNum.setText(NumberFormatUtils.formatCount(ink));
        } else {
            inkNum.setVisibility(View.GONE);
        }
    }


    @Override
    public String getPageName() {
        return "我的消息页面";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ao;
    }
}
