/*
 * Adds an end-of-list footer row to a recycler list: it matches only the marker string TEXT and
 * shows a centred, grey TextView built in code. The shown words come from R.string.nomore_loading,
 * not from TEXT, and the row binds no data.
 */
package com.sina.anime.ui.factory.vip.specialarea;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.utils.ScreenUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FactorySvipSpecialAreaFooter extends AssemblyRecyclerItemFactory<FactorySvipSpecialAreaFooter.Item> {

    /**
     * isTarget matches data equal to this string; it acts as a marker, not as the displayed text.
     */
    public static final String TEXT = "到底啦";

    @Override
    public boolean isTarget(Object data) {
        // Calling equals on the constant means null data simply fails to match.
        return TEXT.equals(data);
    }

    @Override
    public FactorySvipSpecialAreaFooter.Item createAssemblyItem(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 43dp above and 20dp below space the message away from the last row.
        textView.setPadding(0, ScreenUtils.dpToPxInt(43), 0, ScreenUtils.dpToPxInt(20));
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.nomore_loading);
        // The 12 is in sp, so it scales with the user's font size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(0xffa3a3a8);
        textView.setGravity(Gravity.CENTER);
        return new FactorySvipSpecialAreaFooter.Item(textView);
    }

    class Item extends AssemblyRecyclerItem<String> {

        public Item(View itemView) {
            super(itemView);
        }

        @Override
        protected void onConfigViews(Context context) {
        }

        @Override
        protected void onSetData(int i, String dataBean) {
        }
    }
}
