/*
 * Shows a SalaryAdapter, built from the context alone, in a single-column vertical list; this
 * fragment makes no network request.
 */
package com.eltalor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.SalaryAdapter;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;

public class SalaryFragment extends BaseFragment {


    RecyclerView recyclerLeave;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.salary_fragment, container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {
        recyclerLeave = view.findViewById(R.id.recyclerLeave);
        recyclerLeave.setLayoutManager(new GridLayoutManager(mContext, 1, LinearLayoutManager.VERTICAL, false));
        // Turning off nested scrolling stops the list from taking part in a parent's nested
        // scroll.
        recyclerLeave.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {

        // The adapter receives only the context, so whatever rows it shows come from the adapter
        // itself.
        SalaryAdapter salaryAdapter = new SalaryAdapter(mContext);
        recyclerLeave.setAdapter(salaryAdapter);
    }

    @Override
    public void initClickListner() {

    }
}
