/*
 * GridView that puts header views in full rows ahead of the data. addHeaderView wraps each header
 * in a frame measured to the grid's full width, setAdapter wraps the adapter so that the first
 * headers × columns positions form header rows, and onMeasure passes the real column count to that
 * wrapper. Each header row is the header in its first cell followed by invisible fillers as tall
 * as the header.
 */
package com.calreria.baseline.framework.view.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部的 GridView。每个头部独占一整行：头部在该行第一格，其余格为空占位，
 * 所以有一个头部、两列时，数据第 k 项的 position 是 k + 2。
 */
public class HeaderGridView extends GridView {
	/**
	 * Headers in the order added; header i fills positions i*numColumns through i*numColumns +
	 * numColumns - 1.
	 */
	private final List<FullWidthLayout> headers = new ArrayList<FullWidthLayout>();

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 须在 setAdapter 之前调用 */
	public void addHeaderView(View v) {
		FullWidthLayout holder = new FullWidthLayout(getContext());
		holder.addView(v);
		headers.add(holder);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// With no headers, or a null adapter, the adapter is set unwrapped, so headers added later
		// have no effect until setAdapter is called again.
		super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The column count is only known after GridView measures; setNumColumns then notifies a
		// change so positions are recomputed with it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getAdapter() instanceof HeaderAdapter) {
			((HeaderAdapter) getAdapter()).setNumColumns(getNumColumns());
		}
	}

	/** 按整个 GridView 的宽度测量头部，使其横跨所有列 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The grid's content width, e.g. 720 minus 16 padding on each side gives 688, forced
			// with EXACTLY so the header spans every column.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** 头部所在行的空占位格：GridView 以行内最后一格的高度作为行高，所以与头部等高 */
	private static class Filler extends View {
		private final View header;

		Filler(Context context, View header) {
			super(context);
			this.header = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Width comes from the spec; height copies the header's last measured height.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		/**
		 * Stays 1 until onMeasure reports the real count, so each header takes a single position
		 * meanwhile.
		 */
		private int numColumns = 1;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Forwards change events from the wrapped adapter so the grid refreshes when its data
			// changes.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		void setNumColumns(int columns) {
			// Ignores counts that are not positive, which would break the modulo and division in
			// isEnabled and getView.
			if (columns > 0 && columns != numColumns) {
				numColumns = columns;
				notifyDataSetChanged();
			}
		}

		private int headerCells() {
			return headers.size() * numColumns;
		}

		@Override
		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < headerCells()) {
				// Only the header's own cell is enabled: with 3 columns, position 0 is enabled
				// while fillers 1 and 2 are not.
				return position % numColumns == 0;
			}
			return adapter.isEnabled(position - headerCells());
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// 头部与占位格不参与复用
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE
					: adapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < headerCells()) {
				if (position % numColumns == 0) {
					// Header index is position / numColumns: with 3 columns, position 3 is header
					// 1, and position 4 (4 % 3 = 1) is a filler in that row.
					return headers.get(position / numColumns);
				}
				// A new Filler on every call, because ignored view types are never recycled.
				return new Filler(parent.getContext(), headers.get(position / numColumns));
			}
			// Shifts past the header cells: with 1 header and 2 columns, position 5 is data item
			// 3.
			return adapter.getView(position - headerCells(), convertView, parent);
		}
	}
}
