/*
 * Drives a filtered comic list for HomeCategoryFragment. It fetches the filter options, picks
 * starting filters, then pages through matching comics into dataSources, which the fragment reads
 * through getDataSources. The constructor starts the filter request at once, and the fragment's
 * init callback follows the response. cate_id, end_status, pay_status, sort_type and page_num form
 * the query state. cateClick updates that state and sends a request, resetting to page one only
 * when a filter changes, so a call with unchanged filters fetches the next page.
 */
package com.sina.anime.control.home.category;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.bean.home.category.HomeCateListBean;
import com.sina.anime.bean.home.category.HomeCategoryBean;
import com.sina.anime.ui.fragment.home.category.HomeCategoryFragment;
import com.sina.anime.utils.SexSkinUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.HomeApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class HomeCategoryControl {
    public String cate_id;
    public String end_status;
    public String pay_status;
    public String sort_type;
    /**
     * The page to request next; after each non-empty page it is set to the server's pageNum plus
     * one.
     */
    private int page_num = 1;
    private HomeApi homeService;
    private HomeCategoryFragment homeCategoryFragment;
    private List<HomeCategoryBean.CategoryComicBean> dataSources = new ArrayList<>();

    public HomeCategoryControl(HomeCategoryFragment homeCategoryFragment) {
        this.homeCategoryFragment = homeCategoryFragment;
        homeService = new HomeApi(this.homeCategoryFragment);
        requestFilterList();
    }

    public List<HomeCategoryBean.CategoryComicBean> getDataSources() {
        return dataSources;
    }

    public void requestFilterList() {
        homeCategoryFragment.addDisposable(homeService.getCateList(new ParserSubscriber<HomeCateListBean>(homeCategoryFragment.getContext()) {
            @Override
            protected void onError(@NonNull ApiException e) {
                homeCategoryFragment.onRequestCateListError(e);
            }

            @Override
            protected void onSuccess(@NonNull HomeCateListBean networkBean, CodeMsgBean msg) {
                if (networkBean.cateBeans.isEmpty()) {
                    homeCategoryFragment.onRequestCateEmpty();
                } else {
                    // This assumes endStatusBeans and payStatusBeans are also non-empty, since
                    // index 0 or the found position is read from each. sort_type is not set here
                    // and stays null until cateClick gives it a value.
                    cate_id = networkBean.cateBeans.get(0).cate_id;

                    int endPosition = 0;
                    if (homeCategoryFragment.isEndActivity) {
                        endPosition = getEndPosition(networkBean.endStatusBeans);
                    }
                    end_status = networkBean.endStatusBeans.get(endPosition).end_status;
                    pay_status = networkBean.payStatusBeans.get(0).comic_pay_status;
                    homeCategoryFragment.setNowTitle(networkBean.cateBeans.get(0).cate_cn_name, networkBean.endStatusBeans.get(endPosition).end_status_name, networkBean.payStatusBeans.get(0).comic_pay_status_name, "默认排序");
                    homeCategoryFragment.init(networkBean);
                }
            }
        }, SexSkinUtils.isBoys() ? "1" : "3"));
    }


    //查找完结
    private int getEndPosition(List<HomeCateListBean.EndStatusBean> beans) {
        // Returns the index of the first end status named 完结, or 0 if there is none; for the names
        // 全部, 连载, 完结 it returns 2.
        for (int i = 0; i < beans.size(); i++) {
            if (TextUtils.equals(beans.get(i).end_status_name, "完结")) {
                return i;
            }
        }
        return 0;
    }


    public void cateClick() {
        cateClick(cate_id, end_status, pay_status, sort_type);
    }

    //点击分类
    public void cateClick(String cateId, String endStatus, String payStatus, String sortType) {
        // Any changed filter restarts from page 1. When all four are equal, page_num keeps its
        // value, so the request continues paging.
        if (!TextUtils.equals(cateId, cate_id) || !TextUtils.equals(endStatus, end_status) || !TextUtils.equals(payStatus, pay_status) || !TextUtils.equals(this.sort_type, sortType)) {
            page_num = 1;
        }
        
        cate_id = cateId;
        end_status = endStatus;
        pay_status = payStatus;
        this.sort_type = sortType;
        requestFilterReturn();
    }

    private void requestFilterReturn() {
        // A first page resets the list UI before the request; later pages keep the current list.
        if (page_num == 1) {
            homeCategoryFragment.listLoading();
            homeCategoryFragment.setListNoMore();
            homeCategoryFragment.clearNoMore();
            homeCategoryFragment.refreshList();
        }

        homeCategoryFragment.addDisposable(homeService.getCategoryComics(new ParserSubscriber<HomeCategoryBean>(homeCategoryFragment.getContext()) {

            @Override
            protected void onError(@NonNull ApiException e) {
                // An empty list, or one whose first entry is a placeholder, is cleared and
                // replaced by the error state. Otherwise the existing items stay and only a toast
                // shows the message.
                if (getDataSources().isEmpty() || getDataSources().get(0).isHolder) {
                    getDataSources().clear();
                    homeCategoryFragment.onRequestListError(e);
                    homeCategoryFragment.dismissListLoading(true);
                } else {
                    if (e.getMessage() != null) {
                        ToastUtils.showLong(e.getMessage());
                    }
                }
                homeCategoryFragment.loadMoreComplete();
            }

            @Override
            protected void onSuccess(@NonNull HomeCategoryBean comicContentListModel, CodeMsgBean msg) {
                homeCategoryFragment.dismissListLoading(false);
                homeCategoryFragment.loadMoreComplete();

                // page_num is read when the response arrives, and page 1 replaces the whole list.
                if (page_num == 1) {
                    dataSources.clear();
                }
                // An empty page leaves page_num unchanged.
                if (comicContentListModel.comicBeans.isEmpty()) {
                    homeCategoryFragment.onRequestListEmpty();
                } else {
                    page_num = comicContentListModel.pageNum + 1;
                    // old is one past the list size before appending, and it is passed along with
                    // the added count. For example, 20 items held and 20 received give old 21 and
                    // a count of 20.
                    int old = dataSources.size() + 1;
                    dataSources.addAll(comicContentListModel.comicBeans);
                    // For example, pageNum 3 of pageTotal 3 marks the list as ended, while pageNum
                    // 2 of 3 leaves more to load.
                    if (comicContentListModel.pageNum >= comicContentListModel.pageTotal) {
                        homeCategoryFragment.showListNoMore();
                        homeCategoryFragment.setListNoMore();
                    } else {
                        homeCategoryFragment.showListNoMore();
                    }
                    homeCategoryFragment.onRequestListSuccess(comicContentListModel.pageNum == 1, old, comicContentListModel.comicBeans.size());
                }
            }
        }, page_num, cate_id, end_status, pay_status, sort_type, SexSkinUtils.isBoys() ? "1" : "3"));
    }
}
