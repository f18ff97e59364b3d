/*
 * Shows a fixed "more" menu of eight entries (password change, share, rate, update, about,
 * contact, website and version) in a two-column grid, reusing the dashboard layout. The entries
 * are built once in initData and handed to DashboardMenuAdapter.
 */
package com.eltalor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.DashboardMenuAdapter;
import com.eltalor.Model.Menu;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;

import java.util.ArrayList;

public class MoreFragment extends BaseFragment {
    LinearLayout lnvType;
    RecyclerView recyclerMenu;
    DashboardMenuAdapter dashboardAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dashboard layout is reused, so its type section is hidden in initData because this
        // screen has no use for it.
        View view = inflater.inflate(R.layout.dashboard_fragment, container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {

        lnvType = view.findViewById(R.id.lnvType);
        recyclerMenu = view.findViewById(R.id.recyclerMenu);
        recyclerMenu.setLayoutManager(new GridLayoutManager(mContext, 2, android.widget.GridLayout.VERTICAL, false));

    }

    @Override
    public void initData() {
        lnvType.setVisibility(View.GONE);
        ArrayList<Menu> mMenus = new ArrayList<>();
        mMenus.add(new Menu(R.drawable.icon_menu_change_password, mContext.getResources().getString(R.string.change_password)));
        mMenus.add(new Menu(R.drawable.icon_share, mContext.getResources().getString(R.string.share_app)));
        mMenus.add(new Menu(R.drawable.icon_rate, mContext.getResources().getString(R.string.rate_app)));
        mMenus.add(new Menu(R.drawable.icon_update, mContext.getResources().getString(R.string.update_app)));
        mMenus.add(new Menu(R.drawable.icon_menu_about_us, mContext.getResources().getString(R.string.about)));
        mMenus.add(new Menu(R.drawable.icon_menu_contact_us, mContext.getResources().getString(R.string.contact_us)));
        mMenus.add(new Menu(R.drawable.icon_visit_website, mContext.getResources().getString(R.string.visit_website)));
        // The version entry is the version label text with a fixed number appended, not a value
        // read from the app package.
        mMenus.add(new Menu(R.drawable.icon_visit_version, mContext.getResources().getString(R.string.version_code) + " 1.35"));

        dashboardAdapter = new DashboardMenuAdapter(mContext, mMenus);
        recyclerMenu.setAdapter(dashboardAdapter);
    }

    @Override
    public void initClickListner() {


    }
}
