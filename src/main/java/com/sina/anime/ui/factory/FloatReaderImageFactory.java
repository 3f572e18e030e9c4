/*
 * Renders each SectionBean of the floating reader list as a ReaderImageItemView built in code.
 * Each item is styled once with a grey background and large light-grey text. It reports failed
 * image loads to ReaderErrorImageHelper, tagged with the factory's comic id. On each bind the
 * section gets the screen width and the current height of parentView, and the row height becomes
 * what the section reports for that width.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.control.reader.ReaderErrorImageHelper;
import com.sina.anime.db.SectionBean;
import com.sina.anime.utils.ScreenUtils;
import com.sina.app.comicreader.comic.listview.image.ReaderImageItemView;
import com.sina.app.comicreader.comic.messages.Section;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FloatReaderImageFactory extends AssemblyRecyclerItemFactory<FloatReaderImageFactory.ImageItem> {

    /**
     * Its height is read at bind time, so a parent that has not been laid out yet passes 0.
     */
    View parentView;

    /**
     * Attached to every failed-image report from this factory's items.
     */
    String comicId;

    public FloatReaderImageFactory(String comicId, View parentView){
        super();
        this.parentView = parentView;
        this.comicId = comicId;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof SectionBean;
    }

    @Override
    public FloatReaderImageFactory.ImageItem createAssemblyItem(ViewGroup parent) {
        // The item view is constructed directly rather than inflated from a layout.
        ReaderImageItemView<SectionBean> imageItem = new ReaderImageItemView<>(parent.getContext());
        return new FloatReaderImageFactory.ImageItem(imageItem);
    }

    public class ImageItem extends AssemblyRecyclerItem<SectionBean> {

        public ImageItem(View itemView) {
            super(itemView);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Opaque ARGB colour; 0xFFCCCCCC below is likewise fully opaque.
            getItemView().setBackgroundColor(0xFFF5F5F5);
            ((ReaderImageItemView)getItemView()).mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            ((ReaderImageItemView)getItemView()).mTextView.setTextColor(0xFFCCCCCC);
            ((ReaderImageItemView)getItemView()).setListener((section, currentPosition, url)->{
                // The view passes the section, the image position and its URL whenever an image
                // fails.
                reportErrorImage(section,currentPosition,url);
            });
        }

        private void reportErrorImage(Section section, int position, String url){
            ReaderErrorImageHelper.add(comicId, section, position, url);
        }

        @Override
        protected void onSetData(int i, SectionBean section) {
            final int screenWidth = ScreenUtils.getScreenWidth();
            // Read on every bind rather than cached, so later binds pick up a resized parent.
            final int height = parentView.getHeight();
            ((ReaderImageItemView)getItemView()).setSection(section, screenWidth, height);
            // The height comes from the same bean passed in as section, computed for the same
            // screenWidth given to setSection, so the row matches the content.
            getItemView().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, getData().getHeight(screenWidth)));
        }
    }
}
