/*
 * Fills a list with ten rows of the row_salary layout and binds no data into them. Each row keeps
 * exactly what the layout defines, and the holder looks up no views.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.Demo;
import com.eltalor.R;

import java.util.ArrayList;

public class SalaryAdapter extends RecyclerView.Adapter<SalaryAdapter.Holder>
{
    public Context mContext;
    public ArrayList<Demo> mFilters;

    /**
     * The constructor stores only the context. No data list is passed in, so row content never
     * depends on data.
     */
    public SalaryAdapter(Context mContext)
    {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.row_salary,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {

    }

    @Override
    public int getItemCount()
    {
        // The count is fixed at ten, whatever data exists.
        return 10;
    }


    public class Holder extends RecyclerView.ViewHolder
    {
        public Holder(@NonNull View itemView)
        {
            super(itemView);
        }
    }
}
