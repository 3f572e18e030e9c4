/*
 * Inflates the shared title layout into itself, hides its icon, and fills the main title and
 * subtitle from a location bean. The child views are looked up once in the constructor, so setData
 * can be called again to change the text.
 */
package com.sina.anime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipMineLocationBean;

public class SvipSquareTitleView extends RelativeLayout {
    ImageView iv_icon;
    TextView tv_main_title;
    TextView tv_sub_title;

    public SvipSquareTitleView(Context context) {
        this(context, null);
    }

    public SvipSquareTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvipSquareTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.factory_svip_normal_title, this, true);
        iv_icon = rootView.findViewById(R.id.iv_icon);
        tv_main_title = rootView.findViewById(R.id.tv_main_title);
        tv_sub_title = rootView.findViewById(R.id.tv_sub_title);

        // The icon is hidden at construction, and nothing in this class shows it again.
        iv_icon.setVisibility(View.GONE);
    }

    /**
     * locationBean must be non-null; its text fields are set as given.
     */
    public void setData(SvipMineLocationBean locationBean) {
        tv_main_title.setText(locationBean.location_cn);
        tv_sub_title.setText(locationBean.location_remark);
    }
}
