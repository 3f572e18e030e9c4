/*
 * Renders one HomeWorkBean row as a header label, an optional "check more" link and a small nested
 * grid of comic cards. The factory claims HomeWorkBean items and builds each MyItem from
 * factory_home_works_item, passing isMySelf true and isOrdinaryUser false. MyItem binds views in
 * onFindViews, then sets up the click, divider and inner adapter in onConfigViews. On each
 * onSetData it copies the bean's comics into the shared mList, picks a grid shape and refreshes
 * the inner adapter. The two flags decide how many comics show (2, 3 or 4), the header text and
 * where the link leads.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.home.HomeWorkBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.HomeMoreWorkActivity;
import com.sina.anime.ui.activity.user.MyFocusActivity;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.NoFoucsRecyclerView;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.bean.statistic.PointLog;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class HomeWorkFactory extends AssemblyRecyclerItemFactory<HomeWorkFactory.MyItem> {
    /**
     * Passed unchanged to every MyItem this factory creates; it is the profile whose works are
     * shown and logged.
     */
    private String userId;

    public HomeWorkFactory(String userId) {
        this.userId = userId;
    }

    /**
     * 判断是否是目标类型
     *
     * @param o 要处理的数据
     */
    @Override
    public boolean isTarget(Object o) {
        return o instanceof HomeWorkBean;
    }


    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        // Every item from this factory has isMySelf true and isOrdinaryUser false, so it always
        // takes the four-comic branch, and its header text depends only on whether the logged-in
        // id equals userId.
        return new MyItem(R.layout.factory_home_works_item, parent, userId, true, false);
    }

    public static class MyItem extends AssemblyRecyclerItem<HomeWorkBean> {

        @BindView(R.id.textCheckMore)
        TextView mTextCheckMore;
        @BindView(R.id.textWork)
        TextView mTextWork;
        @BindView(R.id.recyclerView)
        NoFoucsRecyclerView recyclerView;

        /**
         * Backing list shared with the inner adapter; onSetData clears and refills this same
         * instance instead of replacing it, so the adapter created in onConfigViews keeps reading
         * it.
         */
        private List<ComicItemBean> mList = new ArrayList<>();

        // 是否是我自己
        public boolean isMySelf = false;
        /**
         * Together with isMySelf this picks the display cap: ordinary and self shows 2, ordinary
         * and not self shows 3, anything else shows 4.
         */
        private boolean isOrdinaryUser = false;
        private String user_id;

        /**
         * Null until onConfigViews runs; onSetData reads it for string resources and grid setup,
         * so it must run after onConfigViews.
         */
        private Context mContext;

        private AssemblyRecyclerAdapter adapter;

        public MyItem(int layoutId, ViewGroup parent, String user_id, boolean isMySelf, boolean isOrdinaryUser) {
            super(layoutId, parent);
            this.user_id = user_id;
            this.isMySelf = isMySelf;
            this.isOrdinaryUser = isOrdinaryUser;
        }

        private void openMoreWorks(Context context, View view) {

            // Only an ordinary user on their own page goes to the focus list; every other case
            // logs a click event with user_id and type "comic", then opens the full works page for
            // user_id.
            if (isOrdinaryUser && isMySelf) {
                // 普通用户访问自己的主页时 跳转到关注页面
                MyFocusActivity.start(context);
            } else {
                PointLog.upload(new String[]{"user_id", "type"}, new String[]{user_id, "comic"}, "99", "075", "008");
                HomeMoreWorkActivity.start(context, user_id);
            }

        }

        /**
         * size is the capped count of comics to show. One comic gets a single full-width column.
         * Three use two columns with position 0 spanning both, so one wide card sits above two
         * half cards. Every other count, including 0, 2 and 4, gets a plain two-column grid.
         */
        private void setRecyclerView(int size) {
            RecyclerView.LayoutManager layoutManager = null;
            if (size == 1) {
                layoutManager = new GridLayoutManager(mContext, 1);
            } else if (size == 3) {
                layoutManager = new GridLayoutManager(mContext, 2);
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position == 0) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
            } else {
                layoutManager = new GridLayoutManager(mContext, 2);
            }

            recyclerView.setLayoutManager(layoutManager);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            mTextCheckMore.setOnClickListener((view) -> {
                openMoreWorks(context, view);
            });

            // The same divider is built afresh for every position, with left, right and bottom
            // side lines; the position is not consulted.
            recyclerView.addItemDecoration(new Y_DividerItemDecoration(recyclerView.getContext()) {
                @Override
                public Y_Divider getDivider(int itemPosition) {
                    Y_DividerBuilder builder = new Y_DividerBuilder()
                            .setRightSideLine(true, 0, 2, 0, 0)
                            .setLeftSideLine(true, 0, 2, 0, 0)
                            .setBottomSideLine(true, 0, 16, 0, 0);
                    return builder.create();
                }
            });

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The count is capped here without trimming mList, so the full list stays available
            // for the check-more test. For example, an ordinary user viewing someone else with 5
            // comics sees 3. This cap matches the count onSetData passes to setRecyclerView.
            adapter = new AssemblyRecyclerAdapter(mList) {
                @Override
                public int getDataCount() {
                    if (isOrdinaryUser) {
                        if (isMySelf) {
                            if (mList.size() <= 2) {
                                return super.getDataCount();
                            } else {
                                return 2;
                            }
                        } else {
                            if (mList.size() <= 3) {
                                return super.getDataCount();
                            } else {
                                return 3;
                            }
                        }

                    } else {
                        if (mList.size() <= 4) {
                            return super.getDataCount();
                        } else {
                            return 4;
                        }
                    }

                }
            };

            adapter.addItemFactory(new HomeWorkItemFactory(user_id));
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields through HomeWorkFactory$MyItem_ViewBinding; it must run
            // before onConfigViews and onSetData, which use those fields.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, HomeWorkBean bean) {
            // The header is set before the null checks below, so it updates even when the bean or
            // its comic list is null.
            boolean isLogin = LoginHelper.isLogin();
            String mineUserId = LoginHelper.getUserId();
            if (!isOrdinaryUser) {
                if (isLogin && !StringUtils.isEmpty(mineUserId) && mineUserId.equals(user_id)) {
                    mTextWork.setText(mContext.getResources().getString(R.string.user_home_work_mine_hint));
                } else {
                    mTextWork.setText(mContext.getResources().getString(R.string.user_home_work_hint));
                }

            } else {
                if (isMySelf) {
                    mTextWork.setText(mContext.getResources().getString(R.string.user_home_my_self_like_work));
                } else {
                    mTextWork.setText(mContext.getResources().getString(R.string.user_home_browse_work));
                }
            }

            // A null bean or null comicBeans returns here, leaving mList, the grid layout and the
            // link visibility as the previous bind left them.
            if (bean == null) {
                return;
            }

            if (bean.comicBeans == null || mList == null) {
                return;
            }

            // The nested conditional gives 0 for an empty list, otherwise the smaller of the list
            // size and the cap (2, 3 or 4). For example, a non-ordinary row with 3 comics yields 3
            // and so the wide-first-card layout.
            setRecyclerView(bean.comicBeans.isEmpty() ? 0 : isOrdinaryUser ? isMySelf ? bean.comicBeans.size() > 2 ? 2 : bean.comicBeans.size()
                    : bean.comicBeans.size() > 3 ? 3 : bean.comicBeans.size() : bean.comicBeans.size() > 4 ? 4 : bean.comicBeans.size());

            mList.clear();
            mList.addAll(bean.comicBeans);
            // The link shows only when there are more comics than the cap; an ordinary user
            // viewing someone else never sees it, even past 3. INVISIBLE keeps the link's space in
            // the layout.
            if (!isOrdinaryUser) {
                if (mList.size() > 4) {
                    mTextCheckMore.setVisibility(View.VISIBLE);
                } else {
                    mTextCheckMore.setVisibility(View.INVISIBLE);
                }
            } else {
                if (isMySelf) {
                    if (mList.size() > 2) {
                        mTextCheckMore.setVisibility(View.VISIBLE);
                    } else {
                        mTextCheckMore.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mTextCheckMore.setVisibility(View.INVISIBLE);
                }

            }

            // Hands the refilled shared list back to the inner adapter so the grid reflects the
            // new comics.
            adapter.setDataList(mList);
        }

        /**
         * Items built this way never receive user_id or the flags, so user_id stays null and both
         * flags stay false, giving the non-ordinary, four-comic behaviour.
         */
        public MyItem(View view) {
            super(view);
        }
    }
}
