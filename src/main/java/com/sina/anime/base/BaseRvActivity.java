/*
 * Abstract activity base that exposes an XRecyclerView bound from the recyclerView id and declares
 * itself its loading listener.
 */
package com.sina.anime.base;

import butterknife.BindView;

import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

/**
 * 底层RV类
 */
public abstract class BaseRvActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.recyclerView)
    protected XRecyclerView mXRecyclerView;


}
