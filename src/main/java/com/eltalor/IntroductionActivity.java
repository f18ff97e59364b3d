/*
 * Onboarding screen: a swipeable pager of seven introduction pages, each built from a drawable, a
 * title and a description, with a horizontal row of dots under it that follows the current page,
 * and two buttons that open the login and registration screens. onCreate sets the layout, then
 * calls initComponent, initData and initClickListner in that order. The order matters because the
 * later two use the pager, dot adapter and buttons that initComponent looks up and creates. The
 * dot adapter is the state shared between the pager's page listener and the dot row.
 */
package com.eltalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltalor.Adapter.ViewPagerAdapter;
import com.eltalor.Adapter.ViewPagerDotAdapter;
import com.eltalor.Fragment.IntroductionFragment;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.View.Button;

public class IntroductionActivity extends BaseActivity {
    ViewPager pager;

    ViewPagerAdapter viewPagerAdapter;
    RecyclerView recyclerDot;
    ViewPagerDotAdapter viewPagerDotAdapter;
    Button btnLogin,btnRegiistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction_screen_activity);
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        pager = findViewById(R.id.pager);
        btnLogin=findViewById(R.id.btnLogin);
        btnRegiistration=findViewById(R.id.btnRegiistration);

        recyclerDot=findViewById(R.id.recyclerDot);
        // A GridLayoutManager with a span count of 1 and HORIZONTAL orientation lays the dots out
        // as a single row.
        recyclerDot.setLayoutManager(new GridLayoutManager(mContext,1,GridLayoutManager.HORIZONTAL,false));

        // Pages are added in display order, and each is given an empty page title.
        viewPagerAdapter = new ViewPagerAdapter(mContext,getSupportFragmentManager());
        viewPagerAdapter.addFragment(new IntroductionFragment(R.drawable.screen_shot_dashboard,"Dashboard","Now You Can Add Employee,Add Poll Add Leave Or Check Employee Daily Check In And Check Out."),"");

        viewPagerAdapter.addFragment(new IntroductionFragment(R.drawable.schreen_shot_add_employee,"Add Employee","You can add your employee details, his/her working days, holidays etc. App support multiple slots per employee."),"");

        viewPagerAdapter.addFragment(new IntroductionFragment(R.drawable.scree_shot_view_employe_attendace,"Attendance Report"," View Attendance Report - weekly / monthly / yearly or with any date range"),"");
        viewPagerAdapter.addFragment(new IntroductionFragment(R.drawable.screen_shot_qr,"Check in-out with Qr Code","Employee need to scan organization qr code to check in and check out process"),"");

        viewPagerAdapter.addFragment(new IntroductionFragment(R.drawable.screenshot_leave,"Leave"," Salary report of employee according o date range or month wise. Report includes total days - present, absent, holidays taken, overtime hours, overtime wages"),"");
        viewPagerAdapter.addFragment(new IntroductionFragment(R.drawable.screen_shot_add_poll,"Add Poll"," Create any type of survey with our easy-to-use builder and get the results you need to make better decisions"),"");
        viewPagerAdapter.addFragment(new IntroductionFragment(R.drawable.screenshot_view_employe,"View Poll"," View  any type of survey with our easy-to-use builder and get the results you need to make better decisions"),"");
        pager.setAdapter(viewPagerAdapter);

        viewPagerDotAdapter = new ViewPagerDotAdapter(mContext);
        // The dot count is the literal 7, not read from the pager adapter, so adding or removing a
        // page above needs this number changed to match, or the dots and pages fall out of step.
        viewPagerDotAdapter.setDot(7);
        recyclerDot.setAdapter(viewPagerDotAdapter);


    }

    @Override
    public void initData() {

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to the third page passes index 2 to the dot adapter, and
                // notifyDataSetChanged rebinds every dot against the new position.
                viewPagerDotAdapter.setSelectedposition(position);
                viewPagerDotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initClickListner() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login and registration start on top of this activity without finishing it, so
                // Back returns to the introduction.
                Intent intent=new Intent(mContext,LoginActivity.class);
                startActivity(intent);
            }
        });

        btnRegiistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,RegistrationActivity.class);
                startActivity(intent);
            }
        });
    }

}
