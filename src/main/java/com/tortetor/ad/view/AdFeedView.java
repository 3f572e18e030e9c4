/*
 * Wraps one native ad holder's view inside a TTNativeAdView, so callers can bind a holder's view
 * in and later release it.
 */
package com.tortetor.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bytedance.msdk.api.format.TTNativeAdView;
import com.tortetor.ad.nativead.NativeAdHolder;

public class AdFeedView extends TTNativeAdView {
    /**
     * Set by bindFeedAd and cleared by release; release does nothing while it is null.
     */
    NativeAdHolder feedAd;

    public AdFeedView(Context context) {
        this(context, null);
    }

    public AdFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only acts after a holder was bound: it drops the child views, lets the holder clear its
     * view, then forgets the holder.
     */
    public void release(){
        if(feedAd!=null){
            removeAllViews();
            feedAd.clearView();
            feedAd=null;
        }
    }

    /**
     * Rebinding clears existing children first; the holder must be non-null, since its view is
     * read without a check.
     */
    public AdFeedView bindFeedAd(NativeAdHolder holder){
        this.feedAd = holder;
        removeAllViews();

        if(holder.getAdView() != null && holder.getAdView().getParent() != this) {
            // detach the ad view from its previous parent before adding it here
            if(holder.getAdView().getParent() != null)
                ((ViewGroup) holder.getAdView().getParent()).removeView(holder.adView);

            addView(holder.adView);
        }
        return this;
    }

}
