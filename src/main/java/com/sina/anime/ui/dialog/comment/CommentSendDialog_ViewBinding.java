/*
 * Binds CommentSendDialog's comment input and send button to views in an inflated layout and
 * clears them again through the Unbinder contract. The constructor runs on the UI thread once the
 * layout exists, and unbind may run only once.
 */
package com.sina.anime.ui.dialog.comment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.CommentEditText;

public class CommentSendDialog_ViewBinding implements Unbinder {
	private CommentSendDialog target;

	@UiThread
	public CommentSendDialog_ViewBinding(CommentSendDialog target, View source) {
		this.target = target;

		// Each required lookup throws if the id is missing or the view has another type, so the
		// layout must hold a CommentEditText at editComment and a TextView at btnSend.
		target.dialogEdit = Utils.findRequiredViewAsType(source, R.id.editComment, "field 'dialogEdit'", CommentEditText.class);
		target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'mBtnSend'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CommentSendDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.dialogEdit = null;
		target.mBtnSend = null;
	}
}
