/*
 * Shows a three-column grid of twelve icon pairs from which the user picks one. init pairs each
 * normal icon with its pressed icon in a ConstellationBean list and hands that list to an
 * AssemblyRecyclerAdapter through a ConstellationFactory. A tap stores the position in the factory
 * and redraws the whole list. getConstellation reads the selection back from the beans as a
 * 1-based index.
 */
package com.sina.anime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.bean.user.ConstellationBean;
import com.sina.anime.ui.factory.ConstellationFactory;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

public class ConstellationPickView extends FrameLayout {

    private Context mContext;

    RecyclerView mPickList;

    /**
     * Normal icons in grid order; entry i belongs with entry i of arrayPress.
     */
    private int[] array = {R.mipmap.ic_aries, R.mipmap.ic_libra, R.mipmap.ic_taurus,
            R.mipmap.ic_scorpio, R.mipmap.ic_gemini, R.mipmap.ic_sagittarius,
            R.mipmap.ic_cacer, R.mipmap.ic_capricom, R.mipmap.ic_leo,
            R.mipmap.ic_aquarius, R.mipmap.ic_virgo, R.mipmap.ic_pisces};

    private int[] arrayPress = {R.mipmap.ic_aries_p, R.mipmap.ic_libra_p, R.mipmap.ic_taurus_p,
            R.mipmap.ic_scorpio_p, R.mipmap.ic_gemini_p, R.mipmap.ic_sagittarius_p,
            R.mipmap.ic_cacer_p, R.mipmap.ic_capricom_p, R.mipmap.ic_leo_p,
            R.mipmap.ic_aquarius_p, R.mipmap.ic_virgo_p, R.mipmap.ic_pisces_p};

    private List<ConstellationBean> constellations;

    public ConstellationPickView(Context context) {
        this(context, null);
    }

    public ConstellationPickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstellationPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        constellations = new ArrayList<>();

        // Beans are only built when both arrays have the same length; otherwise the list stays
        // empty and the grid shows nothing.
        if (array.length == arrayPress.length) {
            for (int i = 0; i < array.length; i++) {
                constellations.add(new ConstellationBean().setValue(array[i], arrayPress[i], false));
            }
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_constellation_pick, this, true);
        mPickList = view.findViewById(R.id.pickList);

        // Three columns lay out the twelve entries in four rows.
        mPickList.setLayoutManager(new GridLayoutManager(mContext, 3));

        AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(constellations);
        ConstellationFactory constellationFactory = new ConstellationFactory();
        // The tap callback receives the item position and redraws every item, not just one.
        constellationFactory.setClickConstellation(position -> updateSelection(constellationFactory, adapter, position));
        adapter.addItemFactory(constellationFactory);
        mPickList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void updateSelection(ConstellationFactory factory,
                                 AssemblyRecyclerAdapter adapter,
                                 int position) {
        if (constellations == null) return;
        // Only the factory's position changes here; the beans themselves are not touched.
        factory.seleectPosition = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns index + 1 of the first bean marked selected, so the third bean gives 3; 0 means no
     * bean is selected.
     */
    public int getConstellation(){
        if (constellations != null) {
            for (int i = 0; i < constellations.size(); i++) {
                ConstellationBean bean = constellations.get(i);
                if (bean != null && bean.isSelected)
                    return i + 1;
            }
        }
        return 0;
    }


}
