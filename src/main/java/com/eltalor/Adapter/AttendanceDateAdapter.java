/*
 * Feeds a RecyclerView exactly one row inflated from row_attendance_dats. The row holds a nested
 * RecyclerView, and each holder lays it out as a vertical five-column grid; binding puts no data
 * into the row.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.Demo;
import com.eltalor.R;

import java.util.ArrayList;

public class AttendanceDateAdapter extends RecyclerView.Adapter<AttendanceDateAdapter.Holder> {

    public Context mContext;

    public ArrayList<Demo> mFilters;

    public AttendanceDateAdapter(Context mContext) {
        this.mContext = mContext;

    }

    @Override
    public AttendanceDateAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.row_attendance_dats, parent, false));
        return holder;
    }

    /**
     * Binding leaves the row as inflated and applies no item from any list.
     */
    @Override
    public void onBindViewHolder(AttendanceDateAdapter.Holder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at one whatever data exists, so the outer list always shows a single
        // row.
        return 1;
    }


    public class Holder extends RecyclerView.ViewHolder {

        RecyclerView recylcerDays;

        public Holder(View itemView) {
            super(itemView);
            recylcerDays = itemView.findViewById(R.id.recylcerDays);
            // Five is the column span, so the nested grid places five cells per row and scrolls
            // vertically, using the adapter's context.
            recylcerDays.setLayoutManager(new GridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false));
        }
    }
}
