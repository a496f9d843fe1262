/*
 * Generic RecyclerView adapter that keeps its items in an internal list and turns item taps into
 * position callbacks. Subclasses create BaseViewHolder instances and pass them the listener; each
 * holder registers itself as its item view's click handler and reports the adapter position to
 * that listener. Every removal method calls notifyDataSetChanged, which redraws the whole list.
 */
package com.calreria.baseline.framework.comm.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecyclerViewListAdapter<T>
        extends RecyclerView.Adapter<BaseRecyclerViewListAdapter.BaseViewHolder> {

    /**
     * A LinkedList, so getItem walks the nodes and costs more as the position grows.
     */
    private final List<T> data = new LinkedList<T>();
    public Context context;

    public RecyclerViewItemClickListener mItemClickListener;

    public static interface RecyclerViewItemClickListener {
        /**
         * RecyclerView 子项点击回调
         */
        public void onItemClick(View view, int position);
    }

    public BaseRecyclerViewListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * An out-of-range position throws from the list before any notification happens.
     */
    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void remove(List<T> items) {
        data.removeAll(items);
        notifyDataSetChanged();
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Positions past the end return null; a negative position still throws from the list.
     */
    public T getItem(int position) {
        if (position > data.size() - 1)
            return null;
        else
            return data.get(position);
    }

    /**
     * Returns the live list, so a caller that adds items must notify the adapter itself.
     */
    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RecyclerViewItemClickListener itemClickListener;

        /**
         * The listener is fixed when the holder is built, so a listener set on the adapter later
         * does not reach holders that already exist.
         */
        public BaseViewHolder(View itemView , RecyclerViewItemClickListener itemClickListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener!=null){
                // The click is dropped when no listener was given.
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }

}
