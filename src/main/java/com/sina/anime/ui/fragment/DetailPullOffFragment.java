/*
 * Shows a comic's description and, when the comic has authors, a horizontal row of them, using a
 * ComicHeadBean passed in through the fragment arguments. newInstance stores the bean and
 * configViews reads it back to fill the bound views. The fast-back callbacks tell the hosting
 * ComicDetailActivity to keep its fast-back controls hidden while this page is shown.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.behavior.FastBackBehavior;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.bean.comic.ComicNewAuthorBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.factory.ComicDetailHeaderAuthorFactory;
import com.sina.anime.utils.AppUtils;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

public class DetailPullOffFragment extends BaseAndroidFragment implements FastBackBehavior {

    /**
     * Stores the bean under the "headBean" key that configViews reads, so the fragment must be
     * created here; without these arguments getArguments() returns null and configViews fails.
     */
    public static DetailPullOffFragment newInstance(ComicHeadBean headBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable("headBean", headBean);
        DetailPullOffFragment fragment = new DetailPullOffFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.textDescription)
    TextView textDescription;

    @BindView(R.id.authorRecycler)
    RecyclerView authorRecycler;
    @BindView(R.id.authorLayout)
    View authorLayout;

    @Override
    public boolean shouldShowFastBack() {
        return false;
    }

    /**
     * Casts the host to ComicDetailActivity, so this fragment may only be attached to that
     * activity; both fast-back buttons end up hidden because shouldShowFastBack returns false.
     */
    @Override
    public void checkFastBackShowState(){
        ((ComicDetailActivity)getActivity()).visibilityFastBack(shouldShowFastBack(),getClass());
        ((ComicDetailActivity)getActivity()).visibilityFastCurBtn(false);
    }
    @Override
    public void fastBack(boolean isExit) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_pull_off;
    }

    @Override
    protected void configViews() {

        ComicHeadBean comicHeadBean = (ComicHeadBean)getArguments().getSerializable("headBean");

        // A missing bean leaves the views at their layout defaults, but the padding fix below
        // still runs.
        if(comicHeadBean != null){
            textDescription.setText(comicHeadBean.des);

            //作者
            List<ComicNewAuthorBean> tempArray = comicHeadBean.mNewAuthorArray;
            // A null or empty author list hides the whole author section, so an empty row never
            // takes space.
            if (tempArray != null && tempArray.size() > 0){
                authorLayout.setVisibility(View.VISIBLE);
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(RecyclerView.HORIZONTAL);
                authorRecycler.setLayoutManager(manager);
                // With nested scrolling off, this horizontal row does not pass its scroll gestures
                // to an enclosing scrolling parent.
                authorRecycler.setNestedScrollingEnabled(false);
                authorRecycler.setItemAnimator(new DefaultItemAnimator());
                // The adapter wraps the bean's own author list, and ComicDetailHeaderAuthorFactory
                // draws each entry.
                AssemblyRecyclerAdapter clazzAdapter = new AssemblyRecyclerAdapter(comicHeadBean.mNewAuthorArray);
                clazzAdapter.addItemFactory(new ComicDetailHeaderAuthorFactory());
                authorRecycler.setAdapter(clazzAdapter);
            }else {
                authorLayout.setVisibility(View.GONE);
            }
        }

        ((ComicDetailActivity)getActivity()).fixFragmentPadding(mRootView);
    }

    @Override
    public String getPageName() {
        return AppUtils.getString(R.string.page_name_detail_comment);
    }

    @Override
    public boolean shouldPageStatistic() {
        return super.shouldPageStatistic();
    }
}
