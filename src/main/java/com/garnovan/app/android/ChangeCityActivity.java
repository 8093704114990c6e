/*
 * Screen that lists city names and returns the one the user taps. onCreate binds views, attaches
 * an adapter that starts empty, then loads cities: CityListOnSubscribe runs on a new thread and
 * CityListSubscriber receives its results on the main thread. Tapping a row finishes the activity
 * with result code 200 and the city under the extra KEY_STR; the close button finishes without
 * setting a result.
 */
package com.garnovan.app.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeCityActivity extends AppActivity {
	@Bind(R.id.recyclerview)
	RecyclerView mList;

	Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_change_city);
		// Must follow setContentView, so the bound views exist before mList is used below.
		ButterKnife.bind(this);
		adapter = new Adapter();
		mList.setLayoutManager(new LinearLayoutManager(this));
		mList.setAdapter(adapter);
		loadCities();
	}

	private void loadCities() {
		Observable.create(new CityListOnSubscribe(this)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CityListSubscriber(this));
	}

	private void returnCity(String city) {
		Intent intent = new Intent();
		intent.putExtra("KEY_STR", city);
		setResult(200, intent);
		this.finish();
	}

	@OnClick(R.id.close)
	void close() {
		this.finish();
	}

	class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

		/**
		 * Starts as an empty array, so getItemCount returns 0 until setItems supplies data.
		 */
		String[] items = new String[0];

		public void setItems(String[] items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(View.inflate(ChangeCityActivity.this, R.layout.item_change_city, null));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			holder.bind(position);
		}

		@Override
		public int getItemCount() {
			return items.length;
		}

		class ViewHolder extends RecyclerView.ViewHolder {

			@Bind(R.id.tv1)
			TextView content;
			/**
			 * Saved by bind so a click returns the right item; a recycled holder overwrites it
			 * when rebound to another row.
			 */
			int position;

			public ViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

			public void bind(int position) {
				this.position = position;
				content.setText(items[position]);
			}

			@OnClick(R.id.tv1)
			void change() {
				returnCity(items[position]);
			}

		}

	}
}
