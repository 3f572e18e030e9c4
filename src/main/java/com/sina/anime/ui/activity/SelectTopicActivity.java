/*
 * Screen where the user picks or types a topic and returns it to the caller as "#name#".
 * Suggestions come either from a list passed in by the caller (source code 3) or from a
 * recommended-topic request. They are rendered as inflated rows, and tapping one finishes the
 * screen with that name. The typed text enables the confirm button, is length-checked, and is also
 * returned when the user backs out. Every exit path goes through closeView, which applies the same
 * validation and sets RESULT_OK.
 */
package com.sina.anime.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.topic.RecommendTopicBean;
import com.sina.anime.bean.topic.RecommendTopicListBean;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.utils.NumberFormatUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.TopicApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class SelectTopicActivity extends BaseAndroidActivity {

    public static final int SELECT_TOPIC_REQUEST_CODE = 199;

    @BindView(R.id.edit_text_add_topic)
    EditText mAddTopicEditText;
    @BindView(R.id.confirm_btn)
    Button mConfirmBtn;
    @BindView(R.id.ll_topic_list_group)
    LinearLayout mTopicListGroup;
    @BindView(R.id.empty_view)
    TextView mEmptyView;

    private TopicApi topicService;

    /**
     * Source code read from the launching intent; 3 means topics were supplied by the caller, and
     * -1 (the default) triggers a network load.
     */
    private int sources;

    /**
     * Both extras are added only when sources is 3 and the list is non-null. Any other call starts
     * the screen with no extras, so it falls back to loading recommendations.
     */
    public static void lunch(Activity activity, int requestCode, int sources, ArrayList<TopicBean> topicBeans) {
        Intent intent = new Intent(activity, SelectTopicActivity.class);
        if (sources == 3 && topicBeans != null) {
            intent.putExtra("topics", topicBeans);
            intent.putExtra("sources", sources);
        }
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public String getPageName() {
        return "选择话题页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_topic;
    }

    @Override
    protected void configViews() {
        setBaseToolBar("");
        setNavigationIcon(R.mipmap.icon_toolbar_close);

        // The button starts disabled and the watcher enables it whenever the field holds at least
        // one character. Length limits are not checked here but on confirm.
        mConfirmBtn.setEnabled(false);
        mAddTopicEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mConfirmBtn.setEnabled(true);
                } else {
                    mConfirmBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        topicService = new TopicApi(this);

        // Reading the source code from the intent selects between the two data paths:
        // caller-supplied topics are converted locally with no request, and anything else fetches
        // the recommended list.
        sources = getIntent().getIntExtra("sources", -1);
        if (sources == 3) {
            ArrayList<TopicBean> topicBeans = (ArrayList<TopicBean>) getIntent().getSerializableExtra("topics");
            if (topicBeans != null) {
                List<RecommendTopicBean> dataList = new ArrayList<>();
                for (int i = 0, size = topicBeans.size(); i < size; i++) {
                    RecommendTopicBean bean = new RecommendTopicBean().parse(topicBeans.get(i));
                    // Entries lacking an id or a name are dropped. If all are dropped, the empty
                    // list makes addRecommendTopicList show the empty view.
                    if (bean != null && !StringUtils.isEmpty(bean.topic_id) && !StringUtils.isEmpty(bean.topic_name)) {
                        dataList.add(bean);
                    }
                }
                addRecommendTopicList(dataList);
            }
        } else {
            loadData();
        }
        mToolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
    }

    @OnClick({R.id.confirm_btn})
    public void viewClick(View view) {
        // Ignores rapid repeat taps so the topic is not submitted twice.
        if (ClickUtils.isFastClick()) return;
        if (view.getId() == R.id.confirm_btn) {
            addTopic();
        }
    }

    @Override
    public void onBackPressed() {
        // A non-empty draft is returned instead of discarded. closeView still validates it, so an
        // over-long draft comes back as an empty string with RESULT_OK.
        if (!TextUtils.isEmpty(mAddTopicEditText.getText().toString())) {
            closeView(mAddTopicEditText.getText().toString());
        } else {
            finish();
        }
    }

    private void addTopic() {
        Editable editable = mAddTopicEditText.getText();
        Objects.requireNonNull(editable);
        if (checkTopicContent(editable.toString())) {
            closeView(mAddTopicEditText.getText().toString());
        } else {
            ToastUtils.showLong(getResources().getString(R.string.add_topic_warning));
        }
    }

    /**
     * 校验话题内容
     */
    private boolean checkTopicContent(String content) {
        // Weighted length check: each CJK ideograph in U+4E00–U+9FA5 is replaced by two characters
        // before measuring. For example, 10 ideographs plus 10 Latin letters count as 30 and pass,
        // while 16 ideographs count as 32 and fail. Empty input is always rejected.
        if (TextUtils.isEmpty(content)) return false;

        //中文按两个字符计，总长不能超过30
        int alen = content.replaceAll("[\\u4e00-\\u9fa5]", "aa").length();
        if (alen > 30) return false;

        return true;
    }

    private void closeView(String content) {
        Intent intent = new Intent();
        // Wraps valid content in '#' on both sides; invalid content becomes "". Either way the
        // result is RESULT_OK, so callers must handle an empty "data" extra.
        content = checkTopicContent(content) ? "#" + content + "#" : "";
        intent.putExtra("data", content);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void loadData() {
        topicService.getRecommendTopicList(new ParserSubscriber<RecommendTopicListBean>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showLong(e.getMessage());
                // On a failed request the empty view replaces the list, in addition to the error
                // toast.
                setContentLayoutVisibility(true);
            }

            @Override
            protected void onSuccess(@NonNull RecommendTopicListBean baseBean, CodeMsgBean codeMsgBean) {
                addRecommendTopicList(baseBean.beanList);
            }
        });
    }

    private void setContentLayoutVisibility(boolean isEmpty) {
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
            mTopicListGroup.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mTopicListGroup.setVisibility(View.VISIBLE);
        }
    }

    private void addRecommendTopicList(List<RecommendTopicBean> data) {
        // Null and empty lists are treated alike and show the empty view. Otherwise rows are
        // appended to the group in list order.
        if (data == null || data.isEmpty()) {
            setContentLayoutVisibility(true);
            return;
        }
        setContentLayoutVisibility(false);
        for (RecommendTopicBean recommendTopicBean : data) {
            View itemView = getRecommendListItemView(recommendTopicBean.topic_name, recommendTopicBean.topic_hot_value_weight);
            // Each row's listener captures its own bean, so a tap returns that topic's name
            // through the same validation as typed text.
            itemView.setOnClickListener(view -> onRecommendTopicClick(recommendTopicBean, view));
            mTopicListGroup.addView(itemView);
        }
    }

    private void onRecommendTopicClick(RecommendTopicBean topic, View view) {
        closeView(topic.topic_name);
    }

    @SuppressLint("SetTextI18n")
    private View getRecommendListItemView(String name, String weight) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_select_topic_list, mTopicListGroup, false);
        TextView topicNameTextView = view.findViewById(R.id.tv_topic_name);
        topicNameTextView.setText(name);
        TextView heatValueTextView = view.findViewById(R.id.tv_heat_value);
        // The heat value must be a numeric string; Double.parseDouble throws on null or
        // non-numeric text before the row is returned.
        heatValueTextView.setText(NumberFormatUtils.formatHotNum(Double.parseDouble(weight), true));
        return view;
    }
}
