package com.zennerix.daebakcoupon.baehohan;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Loads the next page of a list when its last row comes into view. The list screens lock it
 * while a request runs and after an empty page, and unlock it after a page with rows.
 */
public class AddItem implements AbsListView.OnScrollListener {
	/**
	 * This is static and shared by every list, so locking one list locks them all.
	 */
	public static boolean mLockListView = true;
	/**
	 * Size of the first page, the page size of the list that was set up last.
	 */
	public static int addListItemCount = 20;

	public interface ScrollInterface {
		void startCnt(String cnt, String limitCnt);
	}

	private int mPageSize;
	private ScrollInterface mScrollInterface;

	public AddItem(int pageSize, ScrollInterface scrollInterface) {
		mPageSize = pageSize;
		mScrollInterface = scrollInterface;
		// Each list that is set up overwrites the shared value.
		addListItemCount = pageSize;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header and footer rows are not data, so the next start is the count of data rows.
		int rowCount = totalItemCount;
		if (view instanceof ListView) {
			rowCount -= ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount();
		}
		// rowCount > 0 keeps an empty list from asking here. The last-row check uses
		// totalItemCount, headers and footers included.
		if (!mLockListView && rowCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// The lock is taken before the call, so the onScroll calls that follow during the
			// request ask only once.
			mLockListView = true;
			// With 20 data rows and one header, this asks for start 20 and limit 20.
			mScrollInterface.startCnt(String.valueOf(rowCount), String.valueOf(mPageSize));
		}
	}
}
