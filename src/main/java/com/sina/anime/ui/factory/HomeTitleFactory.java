/*
 * Shows a section heading above a user's content lists. Any String item is routed here, and the
 * two constants act as keys. At bind time the item compares the logged-in user id with the user_id
 * given to the factory to choose a first-person or third-person heading for each key.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.utils.StringUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class HomeTitleFactory extends AssemblyRecyclerItemFactory<HomeTitleFactory.MyItem> {

    /**
     * Keys the adapter passes as items; each maps to a published-content heading or a
     * related-content heading.
     */
    public static final String DATA_PUBLISH = "发表";
    public static final String DATA_ABOUT = "相关";
    /**
     * Profile owner whose page is shown; compared by equals with the logged-in user id on every
     * bind.
     */
    private String user_id;

    public HomeTitleFactory(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public boolean isTarget(Object item) {
        // Any String matches, including values other than the two keys.
        return item instanceof String;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_home_title_item, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<String> {

        private Context mContext;
        @BindView(R.id.textHomeTitle)
        TextView mTextTitle;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        public MyItem(View view) {
            super(view);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;

        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, String title) {

            // Stays empty for a string that is neither key, so the TextView is cleared rather than
            // left with a recycled heading.
            String title_str = "";

            boolean isLogin = LoginHelper.isLogin();
            String userid = LoginHelper.getUserId();
            // All three checks must pass for the first-person headings; logged out, an empty id,
            // or a null or different user_id all fall to the third-person branch.
            if (isLogin && !StringUtils.isEmpty(userid) && userid.equals(user_id)) {

                if (title.equals(DATA_PUBLISH)) {
                    title_str = "我发表的内容";
                } else if (title.equals(DATA_ABOUT)) {
                    title_str = "与我相关的内容";
                }

            }else{

                if (title.equals(DATA_PUBLISH)) {
                    title_str = "TA发表的内容";
                } else if (title.equals(DATA_ABOUT)) {
                    title_str = "与TA相关的内容";
                }
            }

            mTextTitle.setText(title_str);
        }

    }
}
