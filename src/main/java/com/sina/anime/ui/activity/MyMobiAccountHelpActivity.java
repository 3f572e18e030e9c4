package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseFragmentPagerAdapter;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.ui.fragment.MobiDescFragment;
import com.sina.anime.ui.fragment.MobiLogFragment;
import com.sina.anime.ui.fragment.MobiQuestionListFragment;
import com.sina.anime.ui.fragment.PrepaidFragment;
import com.tortetor.common.view.statebutton.SelectedStateButton;

import java.util.ArrayList;

/**
 * 墨币账户帮助：四个按钮切换墨币说明、常见问题、墨币记录、充值记录四页
 */
public class MyMobiAccountHelpActivity extends BaseAndroidActivity {
    private static final String EXTRA_DESC = "desc";
    private static final String EXTRA_QUESTIONS = "questions";

    SelectedStateButton button1;
    SelectedStateButton button2;
    SelectedStateButton button3;
    SelectedStateButton button4;
    ViewPager viewPager;

    private SelectedStateButton[] mButtons;

    public static void start(Context context, String desc, ArrayList<BaseRecommendItemBean> questions) {
        Intent intent = new Intent(context, MyMobiAccountHelpActivity.class);
        intent.putExtra(EXTRA_DESC, desc);
        intent.putExtra(EXTRA_QUESTIONS, questions);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_mobi_account_help;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void configViews() {
        setBaseToolBar(getString(R.string.mobi_account_help_title));
        String desc = getIntent().getStringExtra(EXTRA_DESC);
        ArrayList<BaseRecommendItemBean> questions = (ArrayList<BaseRecommendItemBean>) getIntent().getSerializableExtra(EXTRA_QUESTIONS);
        mButtons = new SelectedStateButton[]{button1, button2, button3, button4};
        String[] titles = new String[mButtons.length];
        for (int i = 0; i < mButtons.length; i++) {
            titles[i] = mButtons[i].getText().toString();
        }
        viewPager.setAdapter(new BaseFragmentPagerAdapter(viewPager, getSupportFragmentManager(), titles) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return MobiDescFragment.newInstance(desc == null ? "" : desc);
                    case 1:
                        return MobiQuestionListFragment.newInstance(questions == null ? new ArrayList<>() : questions);
                    case 2:
                        return MobiLogFragment.newInstance(false);
                    default:
                        return PrepaidFragment.newInstance();
                }
            }
        });
        viewPager.setOffscreenPageLimit(mButtons.length - 1);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectButton(position);
            }
        });
        selectButton(0);
    }

    private void selectButton(int position) {
        for (int i = 0; i < mButtons.length; i++) {
            mButtons[i].setSelected(i == position);
        }
    }

    public void onViewClicked(View view) {
        for (int i = 0; i < mButtons.length; i++) {
            if (view == mButtons[i]) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    public String getPageName() {
        return "墨币账户帮助";
    }
}
