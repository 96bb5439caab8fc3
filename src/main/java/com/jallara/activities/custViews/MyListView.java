/*
 * A pull-to-refresh list whose reset, refreshing and pull hooks only delegate to the library, so
 * its behaviour is unchanged. The only constructor is the two-argument one used when inflating
 * from layout XML.
 */
package com.jallara.activities.custViews;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyListView extends PullToRefreshListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onReset() {
		super.onReset();
	}

	@Override
	public void onRefreshing(boolean doScroll) {
		super.onRefreshing(doScroll);
	}

	@Override
	public void onPullToRefresh() {
		super.onPullToRefresh();
	}

}
