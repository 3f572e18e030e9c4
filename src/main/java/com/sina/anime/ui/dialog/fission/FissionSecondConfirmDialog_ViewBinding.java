/*
 * Binds FissionSecondConfirmDialog's message, both buttons, root and centre group to layout views,
 * and sends clicks on either button through a debounced listener to onClick. unbind nulls all five
 * fields, removes the two button listeners and throws if called again.
 */
package com.sina.anime.ui.dialog.fission;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class FissionSecondConfirmDialog_ViewBinding implements Unbinder {
	private FissionSecondConfirmDialog target;

	/**
	 * These keep the two buttons so unbind can remove their listeners.
	 */
	private View view2131362051;

	private View view2131362052;

	@UiThread
	public FissionSecondConfirmDialog_ViewBinding(FissionSecondConfirmDialog target, View source) {
		this.target = target;

		target.textContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'textContent'", TextView.class);
		View view;
		// btn1 is looked up once as a plain view, cast for the field and reused for the listener,
		// so a wrong view type fails here with the field name in the message.
		view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onClick'");
		target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", StateButton.class);
		view2131362051 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onClick'");
		target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", StateButton.class);
		view2131362052 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		// root and the centre group get no listener here; configView attaches their click
		// handling.
		target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
		target.center_group = Utils.findRequiredViewAsType(source, R.id.center_group, "field 'center_group'", ConstraintLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FissionSecondConfirmDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.textContent = null;
		target.btn1 = null;
		target.btn2 = null;
		target.root = null;
		target.center_group = null;

		view2131362051.setOnClickListener(null);
		view2131362051 = null;
		view2131362052.setOnClickListener(null);
		view2131362052 = null;
	}
}
