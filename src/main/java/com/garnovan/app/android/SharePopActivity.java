/*
 * Fills the share_items row with one tappable TextView per ShareItemBean, each tagged with its
 * bean. A tap turns the bean's action into an app name, hands every extra this popup received plus
 * "app" to ShareActivity, and finishes; the close view only finishes.
 */
package com.garnovan.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnovan.app.android.entity.ShareItemBean;
import com.garnovan.app.android.tool.WebAction;

/**
 * The share popup: one item per target; the chosen one starts ShareActivity with the share extras
 * this popup was given.
 */
public class SharePopActivity extends AppActivity implements View.OnClickListener {
	@Bind(R.id.share_items)
	LinearLayout mItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_share_pop);
		ButterKnife.bind(this);
		// This order sets each item's index in the row, which ShareTest relies on: 0 weixin, 1
		// weixin_timeline, 2 weibo.
		ShareItemBean[] items = {
				new ShareItemBean(WebAction.SHARE_WEIXIN, R.mipmap.share_weixin, "微信好友"),
				new ShareItemBean(WebAction.SHARE_FRIEND, R.mipmap.share_friend, "朋友圈"),
				new ShareItemBean(WebAction.SHARE_WEIBO, R.mipmap.share_weibo, "微博")
		};
		for (ShareItemBean item : items) {
			TextView view = new TextView(this);
			view.setText(item.getName());
			view.setGravity(Gravity.CENTER);
			view.setCompoundDrawablesWithIntrinsicBounds(0, item.getImgRid(), 0, 0);
			view.setTag(item);
			view.setOnClickListener(this);
			// Zero width with weight 1 splits the row equally among the items.
			mItems.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	@Override
	public void onClick(View view) {
		String app;
		switch (((ShareItemBean) view.getTag()).getAction()) {
			case SHARE_WEIXIN:
				app = "weixin";
				break;
			case SHARE_FRIEND:
				app = "weixin_timeline";
				break;
			// Every other action, SHARE_WEIBO included, falls here.
			default:
				app = "weibo";
				break;
		}
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtras(getIntent());
		// Put after putExtras so it replaces any "app" the popup itself was given.
		intent.putExtra("app", app);
		startActivity(intent);
		finish();
	}

	@OnClick(R.id.close)
	void close() {
		finish();
	}
}
