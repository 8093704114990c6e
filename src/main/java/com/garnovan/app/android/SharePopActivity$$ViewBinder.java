/*
 * Wires SharePopActivity to its layout: the share_items view is cast into mItems and the close
 * view gets a SharePopCloseListener; unbind clears only mItems and leaves the close listener in
 * place.
 */
package com.garnovan.app.android;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class SharePopActivity$$ViewBinder<T extends SharePopActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.share_items, "field 'mItems'");
		target.mItems = (LinearLayout) finder.castView(view, R.id.share_items, "field 'mItems'");
		view = (View) finder.findRequiredView(source, R.id.close, "method 'close'");
		view.setOnClickListener(new SharePopCloseListener(this, target));
	}

	@Override
	public void unbind(T target) {
		target.mItems = null;
	}
}
