package com.eltalor.Utility;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.eltalor.Webservices.APIService;

/**
 * Base of every fragment: takes the context, the stored data and the backend service from the
 * hosting BaseActivity when attached.
 */
public abstract class BaseFragment extends Fragment {

    public Context mContext;
    public BaseActivity baseActivity;
    public Preference preference;
    public APIService mService;

    public abstract void initComponent(View view);

    public abstract void initData();

    public abstract void initClickListner();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        baseActivity = (BaseActivity) context;
        preference = baseActivity.preference;
        mService = baseActivity.mService;
    }
}
