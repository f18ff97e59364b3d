package com.eltalor.Utility;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.eltalor.ContactUSActivity;
import com.eltalor.Interface.OnBackStackAlertDialogueListner;
import com.eltalor.R;
import com.eltalor.View.TextView;
import com.eltalor.Webservices.APIService;

import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubs.PushTokenService;

/**
 * Base of every screen: the stored data, the dialogs, the backend service, the toolbar, the
 * fragment container, location and the permission checks.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final int REQUEST_LOCATION = 1001;
    private static final int REQUEST_CAMERA = 1002;
    private static final int REQUEST_STORAGE = 1003;
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    public Context mContext;
    public Preference preference;
    public AppDialogues appDialogues;
    public ApplicationManager applicationManager;
    public APIService mService;
    public double latitute, langitute;
    public TextView txtTitle;

    public abstract void initComponent();

    public abstract void initData();

    public abstract void initClickListner();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which attaches the fragments that a recreated screen restores
        mContext = this;
        preference = new Preference(this);
        applicationManager = (ApplicationManager) getApplication();
        // Answers are delivered on the main thread, as the screens touch their views in them
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("eltalor.backend", Constant.BACKEND_URL))
                .client(okHttpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        mService = retrofit.create(APIService.class);
        appDialogues = new AppDialogues(this, mService);
        super.onCreate(savedInstanceState);
    }

    /**
     * The dashboard's toolbar: the app's name and no way back.
     */
    public void initToolbar() {
        setToolbar(getString(R.string.app_name));
    }

    /**
     * A toolbar with the title and a back arrow that closes the screen.
     */
    public void initToolbar(String title) {
        Toolbar toolbar = setToolbar(title);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private Toolbar setToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        txtTitle = findViewById(R.id.txtTitle);
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
        return toolbar;
    }

    /**
     * Shows the fragment in the layout's frameContainer.
     */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment).commit();
    }

    /**
     * The install's push token, sent with login and registration.
     */
    public String genrateToken() {
        return PushTokenService.getToken(this);
    }

    /**
     * Asks for the location permission if needed, then takes the last known position into
     * latitute/langitute.
     */
    public void initGpsLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitute = location.getLatitude();
                    langitute = location.getLongitude();
                    return;
                }
            } catch (Exception e) {
                // the device has no such provider
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initGpsLocation();
        }
    }

    /**
     * The address of the last position, or "" when there is none.
     */
    public String getLocation() {
        if (latitute == 0 && langitute == 0) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitute, langitute, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoder service or no network
        }
        return "";
    }

    /**
     * True when the camera may be used; otherwise asks for it and returns false.
     */
    public boolean getCameraPermisssion() {
        return checkOrAsk(Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    /**
     * True when the storage (gallery, exported PDFs) may be used; otherwise asks and returns false.
     */
    public boolean getGalleryPermisipon() {
        // Write access implies read access
        return checkOrAsk(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE);
    }

    private boolean checkOrAsk(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * The file path of a picked image, or the URI's own path when the media store has none.
     */
    public String getRealPathFromURI(Uri uri) {
        String path = null;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // not a media store URI
        }
        return path != null ? path : String.valueOf(uri.getPath());
    }

    /**
     * Shown instead of the add-employee form when the plan's employees are used up: leads to
     * ContactUSActivity.
     */
    public void showContactUSDialogue() {
        appDialogues.showPurchase(getString(R.string.dialog_contact_message), getString(R.string.dialog_contact_button),
                getString(R.string.dialog_cancel), new OnBackStackAlertDialogueListner() {
                    @Override
                    public void onYes(Dialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(mContext, ContactUSActivity.class));
                    }

                    @Override
                    public void onNo(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }
}
