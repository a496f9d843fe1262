/*
 * Renders a horizontal row of day cells for one month, each showing a day label and a weekday
 * label, with click handling and styling controlled by two indexes given at construction. A cell
 * at or below the range index can be selected: the one equal to the check index is checked and
 * drawn white, and the others are red and unchecked. Cells past the range, or every cell when the
 * range is -1, are gray and unchecked. Clicks on selectable cells go to the listener from
 * setOnItemClickListener, and setmCheckIndex moves the checked cell and redraws all rows.
 */
package com.valnedor.xiangu.client.modular.healthy.todayfresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calreria.baseline.framework.meta.DateTimeBean;
import com.valnedor.xiangu.R;

import java.util.List;

/**
 * 日期横向列表 Adapter
 *
 */
public class DateTimeRecyAdapter extends RecyclerView.Adapter<DateTimeRecyAdapter.ViewHolder> {

    /**
     * Last day position that can be clicked or shown as enabled; -1 means no day is enabled. Each
     * adapter keeps its own indexes.
     */
    private int mRangIndex=-1;
    /**
     * Position drawn as checked; it only shows when it also lies within mRangIndex, so a check
     * index past the range is never drawn.
     */
    private int mCheckIndex=-1;
    private Context context;
    public List<DateTimeBean.DateTimeInfo> dataList;//日期数据

    public DateTimeRecyAdapter(Context context, List<DateTimeBean.DateTimeInfo> dataList,int checkIndex,int rangIndex) {
        this.dataList = dataList;
        this.context = context;
        this.mRangIndex = rangIndex;
        this.mCheckIndex = checkIndex;
    }

    @Override
    public DateTimeRecyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_date_time_layout, null);
        // Each holder copies the listener when it is created, so the listener must be set before
        // the adapter builds rows; rows built earlier keep the old value.
        return new ViewHolder(view, mItemClickListener);
    }

    public MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public int getmCheckIndex(){
        return mCheckIndex;
    }


    public void setmCheckIndex(int checkIndex){

        mCheckIndex = checkIndex;

        // A full rebind is needed because both the old and the new checked cell change state.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_Week;
        public RadioButton radioBut_number;
        public MyItemClickListener itemClickListener;

        public ViewHolder(View itemView, MyItemClickListener itemClickListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_Week = (TextView) itemView.findViewById(R.id.tv_Week);
            radioBut_number = (RadioButton) itemView.findViewById(R.id.radioBut_number);
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // Same rule as onBindViewHolder, so only enabled cells react; e.g. with mRangIndex 14
            // a tap on position 15 is ignored.
            if (itemClickListener != null && getPosition() <= mRangIndex && mRangIndex != -1) {
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public static interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void remove(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    public void remove(List<DateTimeBean.DateTimeInfo> timeInfos) {
        dataList.removeAll(timeInfos);
        notifyDataSetChanged();
    }

    public void removeAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public DateTimeBean.DateTimeInfo getItem(int position){

        // Positions past the end return null instead of throwing; negative positions still reach
        // List.get.
        return position > dataList.size() - 1 ? null : dataList.get(position);
    }

    public List<DateTimeBean.DateTimeInfo> getData() {
        return dataList;
    }

    @Override
    public void onBindViewHolder(DateTimeRecyAdapter.ViewHolder viewHolder, int position) {

        DateTimeBean.DateTimeInfo info = dataList.get(position);
        viewHolder.radioBut_number.setText(info.id);
        viewHolder.tv_Week.setText(info.value);

        // Example: with mRangIndex 14 and mCheckIndex 14, cells 0 to 13 are red, cell 14 is
        // checked and white, and cells 15 onward are gray.
        if(position<=mRangIndex&&mRangIndex!=-1){

            if(mCheckIndex==position){
                viewHolder.radioBut_number.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.radioBut_number.setChecked(true);
            }else{
                viewHolder.radioBut_number.setChecked(false);
                viewHolder.radioBut_number.setTextColor(context.getResources().getColor(R.color.theme_main_red));
            }

        }else{

            viewHolder.radioBut_number.setTextColor(context.getResources().getColor(R.color.theme_main_gray));
            viewHolder.radioBut_number.setChecked(false);

        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }




}
