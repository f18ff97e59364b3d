/*
 * Minimal RecyclerView adapter that inflates demo_fragment for each Demo in mFilters. No
 * constructor sets the public mContext and mFilters fields, so both must be assigned before
 * RecyclerView calls the adapter.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.Demo;
import com.eltalor.R;

import java.util.ArrayList;

public class DemoAdapter extends RecyclerView.Adapter<DemoAdapter.Holder> {

    public ArrayList<Demo> mFilters;
    public Context mContext;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.demo_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
          Demo demo = mFilters.get(position);

    }

    @Override
    public int getItemCount() {
        return mFilters.size();
    }

    /**
     * The holder keeps no view references; it only wraps the inflated row.
     */
    public class Holder extends RecyclerView.ViewHolder   {
        public Holder( View view) {
            super(view);
        }
    }
}
