/*
 * Renders the liked-authors section of a user home page from a HomeBean as a horizontal list of at
 * most two authors plus a link to the full followed list. Each holder owns a backing list and a
 * nested adapter, set up once in onConfigViews. onSetData refills the list in place and shows the
 * link when there are more than two authors.
 */
package com.sina.anime.ui.factory.user.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.home.HomeAuthor;
import com.sina.anime.bean.home.HomeBean;
import com.sina.anime.ui.activity.user.MyFocusActivity;
import com.tortetor.common.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class UserHomeLikeAuthorFactory extends AssemblyRecyclerItemFactory<UserHomeLikeAuthorFactory.UserHomeLikeAuthorItem> {

    @Override
    public boolean isTarget(@NonNull Object data) {
        return data instanceof HomeBean;
    }

    @NonNull
    @Override
    public UserHomeLikeAuthorItem createAssemblyItem(@NonNull ViewGroup parent) {
        return new UserHomeLikeAuthorItem(R.layout.item_user_home_like_author, parent);
    }

    class UserHomeLikeAuthorItem extends AssemblyRecyclerItem<HomeBean> {

        @BindView(R.id.author_list)
        RecyclerView author_list;
        @BindView(R.id.more_author)
        TextView more_author;

        private List<HomeAuthor> homeAuthors = new ArrayList<>();
        private AssemblyRecyclerAdapter adapter;

        public UserHomeLikeAuthorItem(int itemLayoutId, @NonNull ViewGroup parent) {
            super(itemLayoutId, parent);
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            author_list.setLayoutManager(manager);
            adapter = new AssemblyRecyclerAdapter(homeAuthors) {
                @Override
                public int getDataCount() {
                    // Caps the visible cells at two; e.g. four authors report a count of 2.
                    return homeAuthors.size() <= 2 ? homeAuthors.size() : 2;
                }
            };
            adapter.addItemFactory(new UserHomeLikeAuthorItemFactory());
            author_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Set once per holder, since the link's target does not depend on the bound bean.
            more_author.setOnClickListener(view -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                MyFocusActivity.start(view.getContext(), 2);
            });
        }

        @Override
        protected void onSetData(int i, @Nullable HomeBean homeBean) {
            // A null bean or an empty author list leaves the previous authors, cells and link
            // visibility unchanged.
            if (homeBean != null && !homeBean.homeAuthors.isEmpty()) {
                // Clearing before addAll makes the backing list equal the new bean's authors
                // instead of appending to the old ones.
                if (!homeAuthors.isEmpty()) {
                    homeAuthors.clear();
                }
                homeAuthors.addAll(homeBean.homeAuthors);
                adapter.notifyDataSetChanged();

                if (homeAuthors.size() > 2) {
                    more_author.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the link's space, so the section's layout does not shift
                    // when two or fewer authors are shown.
                    more_author.setVisibility(View.INVISIBLE);
                }
            }

        }
    }
}
