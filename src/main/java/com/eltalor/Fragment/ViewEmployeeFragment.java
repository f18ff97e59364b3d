/*
 * Lists the organization's employees, owners left out, in a two-column grid, and opens the
 * add-employee screen while fewer than ten are cached. loadEmployeeList fetches the users through
 * Oprations, caches the filtered list in preference and fills the adapter. The add button checks
 * that cache. The list loads from onCreateView and again on every onResume, so returning from the
 * add screen refreshes it.
 */
package com.eltalor.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Adapter.EmployeeAdapter;
import com.eltalor.AddEmployeeActivity;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.User;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Constant;
import com.eltalor.View.Button;
import com.eltalor.View.TextView;
import com.eltalor.Webservices.Oprations;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ViewEmployeeFragment extends BaseFragment {
    RecyclerView recyclerEmployee;
    TextView txtEmployeeTitle;
    Button btnAddEmployee;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initComponent runs first because initData and the click listener use the views it finds.
        View view = inflater.inflate(R.layout.view_employee_fragmeent, container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View v) {
        recyclerEmployee =  v.findViewById(R.id.recyclerEmployee);
        txtEmployeeTitle =  v.findViewById(R.id.txtEmployeeTitle);
        btnAddEmployee = v.findViewById(R.id.btnAddEmployee);
        // Shows two employees per row, with nested scrolling off so the grid scrolls together with
        // its parent.
        recyclerEmployee.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
        recyclerEmployee.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        loadEmployeeList();
    }

    @Override
    public void initClickListner() {
        btnAddEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the list cached by the last load, owner excluded: adding opens while it
                // holds fewer than 10 employees; from 10 on the contact dialog shows instead.
                if(preference.getUserList().size()<10){
                    Intent intent=new Intent(mContext,AddEmployeeActivity.class);
                    startActivity(intent);
                }else {
                    baseActivity.showContactUSDialogue();
                }
            }
        });
    }

    public void loadEmployeeList() {
        baseActivity.appDialogues.showProgressDialogue();
        // Fetches by organization code and the signed-in user's id; the progress dialog stays up
        // until a callback answers, a blank body included.
        Call<ResponseBody> mCall = mService.getlistUser(preference.getUser().getOrganization_code(), preference.getUser().getId());
        // Each callback dismisses the dialog. onBlankBody does only that, leaving the previous
        // list and title as they were.
        Oprations.setOnWebServiceCallListner(mCall, new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                ArrayList<User> arrayList=new ArrayList<>();
                // The owner is not listed among the employees
                for(User user:body.getEmployee_list()){
                    if(user.getUser_type().equalsIgnoreCase(Constant.user_type_owner)){
                        continue;
                    }else {
                        arrayList.add(user);
                    }
                }
                // Caching here keeps the add button's limit in step with the list last shown; a
                // failed load leaves the earlier cache in place.
                preference.setUserList(arrayList);
                EmployeeAdapter adapter = new EmployeeAdapter(mContext, arrayList);
                recyclerEmployee.setAdapter(adapter);
                // The section title is hidden when no non-owner employee remains.
                if(arrayList.size()==0){
                    txtEmployeeTitle.setVisibility(View.GONE);
                }else {
                    txtEmployeeTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Body body) {
                // The server's message is shown and the grid keeps its previous content.
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                baseActivity.appDialogues.dismisProgressDialogue();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this follows the load started from onCreateView, so a fresh fragment
        // sends the request twice. Later resumes reload on their own and pick up employees added
        // in the meantime.
        loadEmployeeList();
    }
}
