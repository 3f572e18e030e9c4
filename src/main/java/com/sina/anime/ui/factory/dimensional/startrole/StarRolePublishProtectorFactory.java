/*
 * Shows the support and topic buttons for a StarRoleHeaderBean row. Both buttons share onClick,
 * which reads the row's data at tap time. Only the topic button acts: it sends a logged-out user
 * to login first and otherwise opens the topic editor with the role's id and name. onConfigViews
 * keeps the context used as the Activity for both launches and adds a touch effect to each button.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.StarRoleHeaderBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.IssueTopicActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.listener.BtnEffectTouchListener;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/*
 * 应援和话题
 * */
public class StarRolePublishProtectorFactory extends AssemblyRecyclerItemFactory<StarRolePublishProtectorFactory.Item> {
    @Override
    public boolean isTarget(Object o) {
        return o instanceof StarRoleHeaderBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.view_publish_protector_model, parent);
    }

    class Item extends AssemblyRecyclerItem<StarRoleHeaderBean> {
        @BindView(R.id.btn_star_power)
        TextView btn_star_power;
        @BindView(R.id.btn_star_topic)
        TextView btn_star_topic;

        /**
         * Set in onConfigViews and cast to Activity when launching login or the topic editor, so
         * the row must be created with an Activity context.
         */
        private Context mContext;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public Item(View itemView) {
            super(itemView);
        }

        @OnClick({R.id.btn_star_power, R.id.btn_star_topic})
        public void onClick(View view) {
            StarRoleHeaderBean starRoleHeaderBean = getData();
            // Both values stay empty when there is no bound bean or it has no roleRow; the name is
            // taken from the role_audio field.
            String roleId = "";
            String roleName = "";
            if (starRoleHeaderBean != null && starRoleHeaderBean.roleRow != null) {
                roleId = starRoleHeaderBean.roleRow.role_id;
                roleName = starRoleHeaderBean.roleRow.role_audio;
            }

            // A click on btn_star_power matches no branch and does nothing here.
            if (view.getId() == R.id.btn_star_topic) {
                /*点击话题*/
                if (!LoginHelper.isLogin()) {
                    LoginHelper.launch((Activity) mContext, StarRolePublishProtectorFactory.class.getSimpleName(), new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            // After a successful login the topic click is replayed; it now passes
                            // the login check and opens the editor.
                            btn_star_topic.performClick();
                        }
                    });
                    return;
                }

                // Opens the editor with SOURCE_CHARACTER, roleId parsed to an Integer and a source
                // tag built from the StarRoleActivity class name.
                IssueTopicActivity.start((Activity) mContext, "", 0,
                        roleName, Integer.valueOf(roleId), IssueTopicActivity.SOURCE_CHARACTER, StarRoleActivity.class.getSimpleName() + "from_star_guard", null);
            }
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        protected void onConfigViews(Context context) {
            mContext = context;
            btn_star_power.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_SCALE_9));
            btn_star_topic.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_SCALE_9));
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, itemView);
        }

        /**
         * Nothing is rendered per bind; onClick fetches the bean through getData when a button is
         * tapped.
         */
        @Override
        protected void onSetData(int i, StarRoleHeaderBean starRoleHeaderBean) {

        }
    }
}
