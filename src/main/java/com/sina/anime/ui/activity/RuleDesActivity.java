/*
 * Shows a title and a block of rule text passed in by newInstance, with the title used as the
 * toolbar caption.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;

public class RuleDesActivity extends BaseAndroidActivity {

    @BindView(R.id.tvDes)
    TextView mTvDes;

    private String des = "";
    private String title = "";

    /**
     * Both strings travel as intent extras, which configViews reads back under the same keys.
     */
    public static void newInstance(Context context, String title, String des) {
        Intent intent = new Intent(context, RuleDesActivity.class);
        intent.putExtra("des", des);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void configViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null for a missing extra, which replaces the empty-string
            // defaults.
            des = intent.getStringExtra("des");
            title = intent.getStringExtra("title");
        }
        mToolbar.setShadow(true);
        setBaseToolBar(title);
        mTvDes.setText(des);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rule;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }
}
