/*
 * Shows a child-mode row when the list contains a ChildModeManager instance. Its button opens the
 * password screen in close-password mode. The row's top padding equals the status bar height, and
 * onSetData does nothing because the row has no per-item content.
 */
package com.sina.anime.ui.factory.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.sina.anime.R;
import com.sina.anime.ui.activity.ChildPswActivity;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.StatusBarUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class RecommendChildModeFactory extends AssemblyRecyclerItemFactory<RecommendChildModeFactory.MyItem> {

    @Override
    public boolean isTarget(Object o) {
        return o instanceof ChildModeManager;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.item_recommend_child_mode, viewGroup);
    }

    public class MyItem extends AssemblyRecyclerItem<ChildModeManager> {
        public MyItem(View itemView) {
            super(itemView);
        }

        public MyItem(@LayoutRes int itemLayoutId, @Nullable ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onSetData(int position, ChildModeManager item) {
        }

        @Override
        protected void onConfigViews(Context context) {
            // Padding the top by the status bar height keeps the content below the status bar.
            getItemView().setPadding(0, StatusBarUtils.getStatusBarHeight(context), 0, 0);
            getItemView().findViewById(R.id.btnChildMode).setOnClickListener(view -> {
                // Ignores rapid repeat taps so the password screen is not opened twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ChildPswActivity.newInstance(context, ChildPswActivity.MODE_CLOSE_PSW);
            });
        }
    }
}
