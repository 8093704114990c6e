/*
 * Binds one list row: the required tv1 view becomes the holder's content TextView and also gets a
 * CityItemChangeListener, so the same view shows the city and takes the tap. Unbind clears the
 * content reference.
 */
package com.garnovan.app.android;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ChangeCityActivity$Adapter$ViewHolder$$ViewBinder<T extends ChangeCityActivity.Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.tv1, "field 'content' and method 'change'");
		target.content = (TextView) finder.castView(view, R.id.tv1, "field 'content'");
		view.setOnClickListener(new CityItemChangeListener(this, target));
	}

	@Override
	public void unbind(T target) {
		target.content = null;
	}
}
