/*
 * Binds FissionDialog's content text and two buttons. The close icon has no field of its own and
 * gets a debounced listener that calls close. unbind nulls the fields, detaches that listener and
 * throws on a second call.
 */
package com.sina.anime.ui.dialog.fission;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class FissionDialog_ViewBinding implements Unbinder {
	private FissionDialog target;

	private View view2131362799;

	@UiThread
	public FissionDialog_ViewBinding(FissionDialog target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has another type.
		target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
		target.share_btn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'share_btn'", TextView.class);
		target.renew_btn = Utils.findRequiredViewAsType(source, R.id.renew_btn, "field 'renew_btn'", TextView.class);
		View view;
		// Only a listener is attached to iv_close; the view is kept so unbind can clear that
		// listener.
		view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
		view2131362799 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.close();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		FissionDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_content = null;
		target.share_btn = null;
		target.renew_btn = null;

		view2131362799.setOnClickListener(null);
		view2131362799 = null;
	}
}
