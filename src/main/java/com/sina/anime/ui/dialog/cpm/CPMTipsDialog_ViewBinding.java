/*
 * Connects CPMTipsDialog's text, root, action button and two close icons to views in the inflated
 * layout, and routes clicks on both close icons to onViewClicked. unbind clears every bound field,
 * detaches the two click listeners and throws if called a second time.
 */
package com.sina.anime.ui.dialog.cpm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class CPMTipsDialog_ViewBinding implements Unbinder {
	private CPMTipsDialog target;

	/**
	 * These hold the two close icons so unbind can remove their listeners.
	 */
	private View view2131362063;

	private View view2131362799;

	@UiThread
	public CPMTipsDialog_ViewBinding(CPMTipsDialog target, View source) {
		this.target = target;

		target.textContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'textContent'", TextView.class);
		target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
		target.button = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'button'", StateButton.class);
		View view;
		view = Utils.findRequiredView(source, R.id.iv_close, "field 'close' and method 'onViewClicked'");
		target.close = Utils.castView(view, R.id.iv_close, "field 'close'", ImageView.class);
		view2131362799 = view;
		// DebouncingOnClickListener drops a click that arrives before the previous one has been
		// handled and the listener re-enabled, which keeps quick repeated taps from reaching
		// onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.btnCloseRight, "field 'btnCloseRight' and method 'onViewClicked'");
		target.btnCloseRight = Utils.castView(view, R.id.btnCloseRight, "field 'btnCloseRight'", ImageView.class);
		view2131362063 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		CPMTipsDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.textContent = null;
		target.root = null;
		target.button = null;
		target.close = null;
		target.btnCloseRight = null;

		// Listeners are removed before the references are nulled; after this the icons no longer
		// call back into the dialog.
		view2131362799.setOnClickListener(null);
		view2131362799 = null;
		view2131362063.setOnClickListener(null);
		view2131362063 = null;
	}
}
