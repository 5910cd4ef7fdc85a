/*
 * Stand-in for the HListView library's AdapterView: the base of HListView with its item-click listener. Here it is
 * a HorizontalScrollView, so that HListView scrolls sideways without its own scrolling code.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {
	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener onItemClickListener;

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	protected void performItemClick(View view, int position, long id) {
		if (onItemClickListener != null)
			onItemClickListener.onItemClick(this, view, position, id);
	}
}
