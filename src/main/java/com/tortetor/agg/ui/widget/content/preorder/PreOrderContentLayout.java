/*
 * Row view for the outer PreOrderRecyclerView. It inflates agg_cart_content_layout and, once
 * attached, places a PreOrderFragment in its agg_content_layout container. attach must run first:
 * it stores the FragmentManager used by the posted transaction and sizes the row to the outer
 * list's height. The row then acts as the bridge between the two lists. It forwards scroll, fling
 * and at-top calls to the child list registered through setChildRecyclerView, and it exposes the
 * outer list to that child.
 */
package com.tortetor.agg.ui.widget.content.preorder;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tortetor.agg.R;
import com.tortetor.agg.http.bean.spu.ProductPrepareListBean;
import com.tortetor.agg.ui.fragment.preorder.PreOrderFragment;
import com.tortetor.common.utils.ScreenUtils;

public class PreOrderContentLayout extends LinearLayout {
    public RecyclerView recyclerView;
    public PreOrderChildRecyclerView childRecyclerView;
    private PreOrderFragment contentFragment;
    private com.tortetor.agg.http.bean.spu.ProductPrepareListBean productListBean;
    private int height;
    private Context context;
    private FragmentManager fragmentManager;

    public PreOrderContentLayout(Context context) {
        this(context,null);
    }

    public PreOrderContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreOrderContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot false, the inflated root is returned unattached and then added as this
        // layout's first child.
        View view = LayoutInflater.from(this.context).inflate(R.layout.agg_cart_content_layout,this,false);
        addView(view);
    }

    public void attach(FragmentManager fragmentManager, RecyclerView recyclerView) {
        this.fragmentManager = fragmentManager;
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            // Sized to the parent's current height so the layout fills one viewport. With no
            // parent it uses MATCH_PARENT.
            this.height = recyclerView.getHeight();
        } else {
            this.height = RecyclerView.LayoutParams.MATCH_PARENT;
        }
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        // The cast assumes this view sits in a RecyclerView. When it has no params yet, the screen
        // width and the stored height are used.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        } else {
            int width = ScreenUtils.getScreenWidth();
            RecyclerView.LayoutParams newParams = new RecyclerView.LayoutParams(width, height);
            setLayoutParams(newParams);
        }
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Keeps the first non-null bean and ignores later ones. A null argument leaves the slot open
     * for the next call.
     */
    public void setData(com.tortetor.agg.http.bean.spu.ProductPrepareListBean item){
        if (productListBean == null){
            productListBean = item;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The fragment is created once per layout instance. The transaction is posted to run later
        // on the UI thread, and it relies on the fragmentManager stored by attach.
        if (contentFragment == null) {
            post(() -> {
                contentFragment = PreOrderFragment.newInstance(productListBean);
                contentFragment.setContentLayout(PreOrderContentLayout.this);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.agg_content_layout, contentFragment);
                fragmentTransaction.commit();
            });
        }
    }

    public RecyclerView getParentRecycleView(){
        return recyclerView;
    }

    public void scrollChildBy(int dy){
        if (childRecyclerView != null) {
            childRecyclerView.scrollBy(0,dy);
        }
    }

    /**
     * Reports true when no child list is registered yet.
     */
    public boolean isChildAtTop(){
        if (childRecyclerView != null) {
            return childRecyclerView.isAtTop();
        } else {
            return true;
        }
    }

    /**
     * velocityY is a fling velocity; PreOrderRecyclerView passes its fling velocities here.
     */
    public void flingChild(int velocityX,int velocityY){
        if (childRecyclerView != null) {
            childRecyclerView.fling(velocityX,velocityY);
        }
    }

    public void scrollChildToTop() {
        if (childRecyclerView != null){
            childRecyclerView.scrollToTop();
        }
    }

    /**
     * Also gives the child this layout, from which the child reads the outer RecyclerView. Call it
     * after attach so that link is not null.
     */
    public void setChildRecyclerView(PreOrderChildRecyclerView childRecyclerView) {
        this.childRecyclerView = childRecyclerView;
        this.childRecyclerView.setContentLayout(this);
    }
}
