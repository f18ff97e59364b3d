/*
 * Shows a single-column list of apps returned by the getAppDetail service for the user's
 * organization. initData hides lnvType and starts the request. The adapter is built and attached
 * only on a successful reply, so until then, or after a failure or blank body, the list stays
 * empty.
 */
package com.eltalor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.CrossMarketingAdapter;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Webservices.Oprations;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CrossMarketingFragment extends BaseFragment {

    RecyclerView recyclerMenu;
    LinearLayout lnvType;
    CrossMarketingAdapter crossMarketingAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cross_marketing_function,
                container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {
        lnvType = view.findViewById(R.id.lnvType);
        recyclerMenu = view.findViewById(R.id.recyclerMenu);
        recyclerMenu.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData() {
        // lnvType is hidden before loading starts, and nothing in this screen shows it again.
        lnvType.setVisibility(View.GONE);
        loadApp();
    }

    @Override
    public void initClickListner() {
    }

    /**
     * Each successful call builds a new adapter from body.getApp_detail() instead of updating an
     * old one. Failure and blank replies are dropped without any message.
     */
    public void loadApp() {
        Oprations.setOnWebServiceCallListner(mService.getAppDetail(preference.getUser().getOrganization_code(), preference.getUser().getId()), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {

                crossMarketingAdapter = new CrossMarketingAdapter(mContext, body.getApp_detail());
                recyclerMenu.setAdapter(crossMarketingAdapter);
            }

            @Override
            public void onFailure(Body body) {
            }

            @Override
            public void onBlankBody(Call<ResponseBody> c) {
            }
        });
    }
}
