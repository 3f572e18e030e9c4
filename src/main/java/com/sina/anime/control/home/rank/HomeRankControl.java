/*
 * Loads one rank list for a fragment and keeps the result for it to read. requestPageDataSources
 * picks one of two HomeApi calls by rankType and registers the response subscriber with the
 * fragment. On success it copies the comics into dataSources and the parsed description into
 * rankDesc, then calls the fragment back. Errors and empty lists only call the fragment back. The
 * fragment should read getDataSources and rankDesc after onRequestSuccess.
 */
package com.sina.anime.control.home.rank;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.bean.home.rank.HomeRankBean;
import com.sina.anime.bean.home.rank.HomeRankComicBean;
import com.sina.anime.ui.fragment.home.rank.HomeRankFragment;
import com.sina.anime.utils.SexSkinUtils;

import app.api.HomeApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class HomeRankControl {

    private HomeRankFragment homeRankFragment;
    private String rankType;//榜单类型
    private HomeApi homeService;

    public HomeRankControl(HomeRankFragment homeRankFragment, String rankType) {
        this.homeRankFragment = homeRankFragment;
        this.rankType = rankType;
        homeService = new HomeApi(homeRankFragment);
    }

    private List<HomeRankComicBean> dataSources = new ArrayList<>();

    /**
     * Returns the same list instance that each successful load clears and refills, so a caller
     * holding it sees later loads.
     */
    public List<HomeRankComicBean> getDataSources() {
        return dataSources;
    }

    public String rankDesc = "";

    public void requestPageDataSources() {

        ParserSubscriber<HomeRankBean> complexRequest = new ParserSubscriber<HomeRankBean>(homeRankFragment.getContext()) {
            @Override
            protected void onError(@NonNull ApiException e) {
                homeRankFragment.onRequestError(e);
            }

            @Override
            protected void onSuccess(@NonNull HomeRankBean howManyTimeBean, CodeMsgBean codeMsgBean) {
                // An empty response leaves dataSources and rankDesc as they were after the last
                // non-empty load.
                if (howManyTimeBean.homeRankComicBeans.isEmpty()) {
                    homeRankFragment.onRequestSuccessEmpty();
                } else {
                    dataSources.clear();
                    dataSources.addAll(howManyTimeBean.homeRankComicBeans);
                    // The CUIGENG rank parses its description under the key "urge"; every other
                    // type uses its own rankType as the key.
                    if (TextUtils.equals(rankType, "CUIGENG")) {
                        howManyTimeBean.parseDes("urge");
                    } else {
                        howManyTimeBean.parseDes(rankType);
                    }
                    rankDesc = howManyTimeBean.document;
                    homeRankFragment.onRequestSuccess();
                }
            }
        };
        homeRankFragment.addDisposable(complexRequest);
        if (TextUtils.equals(rankType, "CUIGENG")) {//催更
            homeService.getRankUrge(complexRequest, 1, SexSkinUtils.isBoys() ? "1" : "3");
        } else {
            homeService.getRankBiRecommend(complexRequest, 1, SexSkinUtils.isBoys() ? "1" : "3", rankType);
        }
    }
}
