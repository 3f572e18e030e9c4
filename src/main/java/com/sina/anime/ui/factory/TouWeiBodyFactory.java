/*
 * Supplies the body row of a feed detail list: any TwFeedDetailBean item is shown in a
 * TouWeiBodyView created in code rather than inflated from a layout. The factory stores a FeedApi
 * built from the host, the class of the object passed in, the comic and chapter ids, a
 * ComicHeadBean and a feed listener. Each row copies these settings into its view once, when it is
 * configured, and afterwards only passes new data on each bind. The setters must therefore run
 * before rows are created. The most recently configured or bound view is exposed through
 * mBodyView.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.bean.touwei.TwFeedDetailBean;
import com.sina.anime.ui.listener.TouWeiFeedListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.view.TouWeiBodyView;
import com.tortetor.common.base.lifecycle.DisposableHost;

import app.api.FeedApi;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 动态详情body
 */
public class TouWeiBodyFactory extends AssemblyRecyclerItemFactory<TouWeiBodyFactory.MyItem> {
    private String mComicId;
    /**
     * Empty by default, so the view gets an empty chapter id if setComicHeadBean is never called,
     * while mComicId and comicHeadBean stay null.
     */
    private String mChapterId = "";
    private ComicHeadBean comicHeadBean;
    private TouWeiFeedListener mTouweiListener;
    public TouWeiBodyView mBodyView;

    private final FeedApi touWeiService;
    private final Class<?> parentClazz;

    public TouWeiBodyFactory(DisposableHost host, Object obj) {
        touWeiService = new FeedApi(host);
        // obj must be non-null. Only its class is kept, and it is handed to each view in
        // onConfigViews.
        parentClazz = obj.getClass();
    }


    @Override
    public boolean isTarget(Object o) {
        return o instanceof TwFeedDetailBean;
    }

    public TouWeiBodyFactory setComicHeadBean(String comicId, String chapterId, ComicHeadBean comicHeadBean) {
        mComicId = comicId;
        mChapterId = chapterId;
        this.comicHeadBean = comicHeadBean;
        return this;
    }

    public TouWeiBodyFactory setOnFeedListener(TouWeiFeedListener feedListener) {
        mTouweiListener = feedListener;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(new TouWeiBodyView(parent.getContext()));
    }

    class MyItem extends AssemblyRecyclerItem<TwFeedDetailBean> {
        public MyItem(View bodyView) {
            super(bodyView);
        }

        @Override
        protected void onConfigViews(Context context) {
            mBodyView = (TouWeiBodyView) getItemView();
            mBodyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            AppCompatActivity activity = AppUtils.getActivity(context);
            // The activity is passed as host only when it implements DisposableHost; otherwise the
            // view receives null.
            mBodyView.setConstrator(activity instanceof DisposableHost ? (DisposableHost) activity : null, parentClazz);
            mBodyView.setComicHeadBean(mComicId, mChapterId, comicHeadBean);
            mBodyView.setOnFeedListener(mTouweiListener);
            // The view's own configuration runs only after the host, ids, head bean and listener
            // above are applied.
            mBodyView.onConfigViews();
        }

        @Override
        protected void onSetData(int i, TwFeedDetailBean detailBean) {
            // Reassigning here makes mBodyView point at the view bound last, not only the one
            // created last.
            mBodyView = (TouWeiBodyView) getItemView();
            mBodyView.setData(detailBean);
        }
    }

}
