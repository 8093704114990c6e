/*
 * Wires MainActivity's view fields and click handlers to the inflated layout through ButterKnife.
 * bind looks up each id under source with findRequiredView, casts the view to the field's type
 * with castView and stores it on the target. It then attaches listener objects that receive both
 * this binder and the target. unbind clears only the view fields, so the listeners set in bind
 * stay attached to their views.
 */
package com.garnovan.app.android;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The type is bounded by MainActivity so every assignment below can reach the activity's
 * package-visible fields directly. A layout that lacks any of these ids makes bind fail rather
 * than leave a field null.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target,
        Object source) {

        // The quoted description strings appear only in ButterKnife's error messages, where they
        // name the field or method that needed the missing or wrongly typed view.
        target.mProgressBar = finder.castView((View) finder.findRequiredView(source,
            R.id.progressBar, "field 'mProgressBar'"), R.id.progressBar, "field 'mProgressBar'");
        target.webView = finder.castView((View) finder.findRequiredView(source, R.id.webview,
            "field 'webView'"), R.id.webview, "field 'webView'");
        target.mTab = finder.castView((View) finder
            .findRequiredView(source, R.id.tab, "field 'mTab'"), R.id.tab, "field 'mTab'");
        target.mTitleHome = finder.castView((View) finder.findRequiredView(source, R.id.title_home,
            "field 'mTitleHome'"), R.id.title_home, "field 'mTitleHome'");
        // title_city is looked up once and reused because it both fills mCity and carries the
        // selectCity click listener. title_share below follows the same pattern for mShare and
        // share.
        View view = (View) finder.findRequiredView(source, R.id.title_city,
            "field 'mCity' and method 'selectCity'");
        target.mCity = finder.castView(view, R.id.title_city, "field 'mCity'");
        view.setOnClickListener(new SelectCityClickListener(this, target));
        target.mInput = finder.castView((View) finder.findRequiredView(source, R.id.title_input,
            "field 'mInput'"), R.id.title_input, "field 'mInput'");
        View view2 = (View) finder.findRequiredView(source, R.id.title_share,
            "field 'mShare' and method 'share'");
        target.mShare = finder.castView(view2, R.id.title_share, "field 'mShare'");
        view2.setOnClickListener(new ShareClickListener(this, target));
        target.mTitleIcon = finder.castView((View) finder.findRequiredView(source, R.id.title_icon,
            "field 'mTitleIcon'"), R.id.title_icon, "field 'mTitleIcon'");
        // The four tab images are bound as fields. The tab1 to tab4 containers further down get
        // only click listeners, which are described as methods showTab1 to showTab4.
        target.img1 = finder.castView((View) finder.findRequiredView(source, R.id.img1, "field 'img1'"), R.id.img1, "field 'img1'");
        target.img2 = finder.castView((View) finder.findRequiredView(source, R.id.img2, "field 'img2'"), R.id.img2, "field 'img2'");
        target.img3 = finder.castView((View) finder.findRequiredView(source, R.id.img3, "field 'img3'"), R.id.img3, "field 'img3'");
        target.img4 = finder.castView((View) finder.findRequiredView(source, R.id.img4, "field 'img4'"), R.id.img4, "field 'img4'");
        ((View) finder.findRequiredView(source, R.id.title_show_city, "method 'selectCity'"))
            .setOnClickListener(new SelectCityButtonListener(this, target));
        ((View)finder.findRequiredView(source, R.id.tab1, "method 'showTab1'")).setOnClickListener(new Tab1ClickListener(this, target));
        ((View)finder.findRequiredView(source, R.id.tab2, "method 'showTab2'")).setOnClickListener(new Tab2ClickListener(this, target));
        ((View)finder.findRequiredView(source, R.id.tab3, "method 'showTab3'")).setOnClickListener(new Tab3ClickListener(this, target));
        ((View)finder.findRequiredView(source, R.id.tab4, "method 'showTab4'")).setOnClickListener(new Tab4ClickListener(this, target));
    }

    @Override
    public void unbind(final T target) {
        // Only these twelve fields are released. The click listeners, and the title_show_city and
        // tab views, were never stored on the target, so there is nothing to clear for them here.
        target.mProgressBar = null;
        target.webView = null;
        target.mTab = null;
        target.mTitleHome = null;
        target.mCity = null;
        target.mInput = null;
        target.mShare = null;
        target.mTitleIcon = null;
        target.img1 = null;
        target.img2 = null;
        target.img3 = null;
        target.img4 = null;
    }
}
