/*
 * Inflates demo_fragment and shows it as is, leaving the component, data and listener hooks empty.
 */
package com.eltalor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;

public class DemoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.demo_fragment,
                container, false);
        // The three hooks still run in the same order as in the other fragments, so filling them
        // in needs no change here.
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initClickListner() {
    }
}
