/*
 * Binds ChangeCityActivity's views: the required RecyclerView is looked up and cast into mList,
 * and the close view gets a CityPopCloseListener for clicks. Unbind clears only the mList
 * reference; the listener stays on its view.
 */
package com.garnovan.app.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class ChangeCityActivity$$ViewBinder<T extends ChangeCityActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'mList'");
		target.mList = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'mList'");
		view = (View) finder.findRequiredView(source, R.id.close, "method 'close'");
		view.setOnClickListener(new CityPopCloseListener(this, target));
	}

	@Override
	public void unbind(T target) {
		target.mList = null;
	}
}
