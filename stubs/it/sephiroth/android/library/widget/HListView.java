/*
 * Stand-in for the HListView library's HListView: a horizontal list. It lays out all of its adapter's views side by
 * side in a scrolling row, rebuilds them when the data changes, and reports taps to the OnItemClickListener.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HListView extends AdapterView<ListAdapter> {
	private final LinearLayout row;
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		fill();
	}

	/** Scrolls just enough for the item at position to be fully in view. */
	public void smoothScrollToPosition(int position) {
		View child = row.getChildAt(position);
		if (child == null)
			return;
		if (child.getLeft() < getScrollX())
			smoothScrollTo(child.getLeft(), 0);
		else if (child.getRight() > getScrollX() + getWidth())
			smoothScrollTo(child.getRight() - getWidth(), 0);
	}

	private void fill() {
		ArrayList<View> old = new ArrayList<View>();
		for (int i = 0; i < row.getChildCount(); i++)
			old.add(row.getChildAt(i));
		row.removeAllViews();
		if (adapter == null)
			return;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View view = adapter.getView(i, i < old.size() ? old.get(i) : null, row);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					performItemClick(view, position, adapter.getItemId(position));
				}
			});
			row.addView(view);
		}
	}
}
