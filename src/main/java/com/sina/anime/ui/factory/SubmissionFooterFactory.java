/*
 * Reads a url from SpUtils under "contribute_url" when a row is configured and shows the button
 * container only if that url is non-empty. A tap that ClickUtils does not flag as a fast repeat
 * records the mySubmit analytics event and opens the url in WebViewActivity.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.statistic.AnalyticsHelper;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.view.statebutton.StateButton;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * Footer row used only for the marker string "COM.TORTETOR.SUB"; its button opens the stored
 * contribution url.
 */
public class SubmissionFooterFactory extends AssemblyRecyclerItemFactory<SubmissionFooterFactory.MyItem>{


    @Override
    public boolean isTarget(Object o) {
        // Compared with equals, so any String with this exact content matches, not just one shared
        // instance.
        return (o instanceof String) && "COM.TORTETOR.SUB".equals(o);
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_submission_footer, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<String> {

        @BindView(R.id.btnSub)
        StateButton btnSub;

        @BindView(R.id.llStateButton)
        LinearLayout llStateButton;

        /**
         * Read in onConfigViews rather than on each bind, so a row keeps the url it read at setup
         * even if the stored value changes later.
         */
        private String url;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        /**
         * Builds a row from a view the caller has already inflated; createAssemblyItem uses the
         * layout-id constructor instead.
         */
        public MyItem(View itemView) {
            super(itemView);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            url = SpUtils.getInstance().getString("contribute_url");
            btnSub.setOnClickListener((View.OnClickListener) v -> handleSubmitClick(context, v));
        }

        @Override
        protected void onSetData(int i, String s) {
            // Hides the whole button container when there is no url, so the row never shows a
            // button that cannot open anything.
            if (StringUtils.isEmpty(url)) {
                llStateButton.setVisibility(View.GONE);
            } else {
                llStateButton.setVisibility(View.VISIBLE);
            }
        }

        private void handleSubmitClick(Context context, View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }

            // With an empty url a tap records nothing and opens nothing.
            if (!StringUtils.isEmpty(url)) {
                AnalyticsHelper.trackEventByRes(R.string.mySubmit);
                WebViewActivity.launchTortetor(context, url, null);
            }
        }
    }
}
