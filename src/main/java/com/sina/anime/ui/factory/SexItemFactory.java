/*
 * Pager item factory that claims every String item and inflates the item_dialog_sex layout as the
 * page view, without binding the string to any view.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sina.anime.R;

import me.xiaopan.assemblyadapter.AssemblyPagerItemFactory;

public class SexItemFactory extends AssemblyPagerItemFactory<String> {


    @Override
    public boolean isTarget(Object o) {
        return o instanceof String;
    }

    @Override
    public View createView(Context context, ViewGroup parent, int position, String itemData) {
        // attachToRoot is false so the layout params come from the parent while the pager itself
        // adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_sex, parent, false);
        ImageView imgPoster = view.findViewById(R.id.imgPoster);
        return view;
    }
}
