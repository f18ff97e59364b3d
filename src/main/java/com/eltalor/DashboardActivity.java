/*
 * Hosts the dashboard fragment, sets up ads, fetches the organization's working hours into
 * preferences, and starts GPS location. Back presses go through a dialog: a rating prompt appears
 * until the user accepts it, and after that an exit confirmation. onBackPressedSuper lets the
 * dialog callbacks reach the default back handling, which the override would otherwise intercept.
 */
package com.eltalor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.eltalor.Fragment.DashboardFragment;
import com.eltalor.Interface.OnBackStackAlertDialogueListner;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Webservices.Oprations;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DashboardActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_activity);
        this.applicationManager.initAddmob((Activity) this.mContext);
        initToolbar();
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        // The working-hours request starts here during onCreate, before initData starts location.
        replaceFragment(new DashboardFragment());
        doLoadData();
    }

    @Override
    public void initData() {
        initGpsLocation();
    }

    @Override
    public void onBackPressed() {
        // The stored rating flag chooses which dialog appears.
        if (!this.preference.isOurRate()) {
            this.appDialogues.showRatingDialogue(new OnBackStackAlertDialogueListner() {
                @Override
                public void onYes(Dialog dialog) {
                    dialog.dismiss();
                    // The flag is set before the store opens, so later back presses show the exit
                    // dialog instead; choosing Yes here does not leave the app.
                    DashboardActivity.this.preference.setRateOurApp(true);
                    String appPackageName = DashboardActivity.this.mContext.getPackageName();
                    try {
                        // Tries the store app's market Uri first and falls back to the store's web
                        // page if no activity handles it.
                        DashboardActivity.this.mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException e) {
                        DashboardActivity.this.mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }

                @Override
                public void onNo(Dialog dialog) {
                    dialog.dismiss();
                    // Declining to rate leaves the screen without asking for exit confirmation.
                    DashboardActivity.this.onBackPressedSuper();
                }
            });
        } else {
            this.appDialogues.showBackDialogue("Are you sure want to exit?", new OnBackStackAlertDialogueListner() {
                @Override
                public void onYes(Dialog dialog) {
                    dialog.dismiss();
                    DashboardActivity.this.onBackPressedSuper();
                }

                @Override
                public void onNo(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Calls the inherited back handling directly and skips this class's dialogs; the anonymous
     * dialog callbacks have no other way to reach it.
     */
    public void onBackPressedSuper() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar is rebuilt on every resume, not only in onCreate.
        initToolbar();
    }

    public void doLoadData() {
        Oprations.setOnWebServiceCallListner(this.mService.getWorkingHoursData(this.preference.getUser().getOrganization_code()), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                // Stores only the first working-hours entry. An empty list or a missing field
                // throws, the exception is swallowed, and the stored value stays unchanged.
                try {
                    DashboardActivity.this.preference.setWorkingHours(body.getWorking_hours().get(0).getWorking_hours());
                } catch (Exception e) {
                }
            }

            // Failure and empty responses are ignored, so the dashboard keeps whatever working
            // hours were stored before.
            @Override
            public void onFailure(Body body) {
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
            }
        });
    }

    @Override
    public void initClickListner() {
    }
}
