/*
 * Collects a new employee's details, an optional profile photo and a join date, checks them, and
 * registers the employee under the signed-in user's organization through the web service. Three
 * taps drive it: the profile image opens a gallery picker or asks for storage permission, the
 * join-date field opens a date picker, and the add button runs isVaid and then addEmployee. The
 * picked photo is decoded, converted and turned into a string by Functions on a worker thread and
 * kept in profilePhoto, while the picker's formatted date is kept in joinDate. Both are sent with
 * the request and reset after a successful add.
 */
package com.eltalor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Interface.OnDateSelectListner;
import com.eltalor.Model.Body;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.Button;
import com.eltalor.View.EditText;
import com.eltalor.Webservices.Oprations;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AddEmployeeActivity extends BaseActivity {
    private Button btnAddEmployee;
    private EditText edtDesignation;
    private EditText edtEmail;
    private EditText edtEmployeeCode;
    private EditText edtFirstName;
    private EditText edtJoinDate;
    private EditText edtLastName;
    private EditText edtMobileNumber;
    private EditText edtPassword;
    private ImageView imgProfile;
    /**
     * Empty until an image is picked, and sent as it is when no photo was chosen; it is cleared
     * again after a successful add.
     */
    String profilePhoto = "";
    /**
     * Holds the picker's formatted date, which is what the request sends, while the edit text
     * shows only the display form. It stays empty if no date was picked, because validation does
     * not check it.
     */
    String joinDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_employee_activity);
        initToolbar(this.mContext.getResources().getString(R.string.add_employee));
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        this.imgProfile = findViewById(R.id.imgProfile);
        this.edtEmail = findViewById(R.id.edtEmail);
        this.edtPassword = findViewById(R.id.edtPassword);
        this.edtFirstName = findViewById(R.id.edtFirstName);
        this.edtLastName = findViewById(R.id.edtLastName);
        this.edtMobileNumber = findViewById(R.id.edtMobileNumber);
        this.edtJoinDate = findViewById(R.id.edtJoinDate);
        this.edtDesignation = findViewById(R.id.edtDesignation);
        this.edtEmployeeCode = findViewById(R.id.edtEmployeeCode);
        this.btnAddEmployee = findViewById(R.id.btnAddEmployee);
    }

    @Override
    public void initClickListner() {
        this.imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With permission granted, start the picker and return; otherwise only request
                // permission, and the picker is not opened on this tap.
                if (AddEmployeeActivity.this.getGalleryPermisipon()) {
                    Intent i = new Intent(Intent.ACTION_PICK);
                    i.setType("image/*");
                    AddEmployeeActivity.this.startActivityForResult(i, 101);
                    return;
                }
                ActivityCompat.requestPermissions((Activity) AddEmployeeActivity.this.mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        });
        this.btnAddEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops at the first failing field and shows only that field's error,
                // so nothing is sent until every check passes.
                if (!AddEmployeeActivity.this.isVaid()) {
                    return;
                }
                AddEmployeeActivity.this.addEmployee();
            }
        });
        this.edtJoinDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives two strings: the display date goes into the field and the
                // formatted one into joinDate for the request.
                Functions.showDatePickerUptoMaxDay(AddEmployeeActivity.this.mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String date, String formatedDate) {
                        AddEmployeeActivity.this.edtJoinDate.setText(date);
                        AddEmployeeActivity.this.joinDate = formatedDate;
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Checks the fields in a fixed order and returns false at the first failure, clearing errors
     * on the fields checked before it. Example: both names filled and email "abc" fails the email
     * pattern, so the two name errors are cleared and only the email error shows. Mobile needs at
     * least 10 characters and password at least 6. Employee code is optional, but when given it
     * needs at least 4 characters, so "12" fails and "1234" passes.
     */
    public boolean isVaid() {
        if (getEditTextValue(this.edtFirstName).isEmpty()) {
            this.edtFirstName.setError("Please enter valid first name");
            return false;
        } else if (getEditTextValue(this.edtLastName).isEmpty()) {
            this.edtFirstName.setError(null);
            this.edtLastName.setError("Please enter valid last name");
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(this.edtEmail.getText().toString()).matches()) {
            this.edtFirstName.setError(null);
            this.edtLastName.setError(null);
            this.edtEmail.setError("Please enter valid email");
            return false;
        } else if (getEditTextValue(this.edtMobileNumber).length() < 10) {
            this.edtFirstName.setError(null);
            this.edtLastName.setError(null);
            this.edtEmail.setError(null);
            this.edtMobileNumber.setError("Mobile number must be 10 char long.");
            return false;
        } else if (getEditTextValue(this.edtPassword).length() < 6) {
            this.edtFirstName.setError(null);
            this.edtLastName.setError(null);
            this.edtEmail.setError(null);
            this.edtMobileNumber.setError(null);
            this.edtPassword.setError("Password must be 6 char long.");
            return false;
        } else if (getEditTextValue(this.edtDesignation).isEmpty()) {
            this.edtFirstName.setError(null);
            this.edtLastName.setError(null);
            this.edtEmail.setError(null);
            this.edtMobileNumber.setError(null);
            this.edtPassword.setError(null);
            this.edtDesignation.setError("Please enter designation");
            return false;
        } else if (!getEditTextValue(this.edtEmployeeCode).isEmpty() && getEditTextValue(this.edtEmployeeCode).toString().length() < 4) {
            this.edtEmployeeCode.setError("employee code must be 4 character long");
            return false;
        } else {
            this.edtFirstName.setError(null);
            this.edtLastName.setError(null);
            this.edtEmail.setError(null);
            this.edtMobileNumber.setError(null);
            this.edtPassword.setError(null);
            this.edtDesignation.setError(null);
            return true;
        }
    }

    /**
     * Returns the raw text without trimming, so a field holding only spaces counts as non-empty.
     */
    public String getEditTextValue(EditText edt) {
        return edt.getText().toString();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the gallery pick started on the profile image tap.
        if (resultCode == RESULT_OK && requestCode == 101) {
            // The result's data Uri points to the picked image's content.
            final Uri imageUri = data.getData();
            try {
                // The dialog is closed on the UI thread from the worker in both the success path
                // and the IOException path.
                this.appDialogues.showProgressDialogue();
                // Decode and encode the picked image off the UI thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Decodes the full image from the content Uri. The path resolved from
                            // the same Uri is then passed with the bitmap to Functions.getBitmap,
                            // and the result is both encoded and displayed.
                            InputStream imageStream = AddEmployeeActivity.this.mContext.getContentResolver().openInputStream(imageUri);
                            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                            imageStream.close();
                            final String path = AddEmployeeActivity.this.getRealPathFromURI(imageUri);
                            final Bitmap convertBitmap = Functions.getBitmap(bitmap, path);
                            // profilePhoto is written on the worker thread before the view update
                            // is posted.
                            AddEmployeeActivity.this.profilePhoto = Functions.getEncoded64ImageStringFromBitmap(convertBitmap);
                            // View updates and closing the dialog must run on the main thread, so
                            // they are posted with runOnUiThread.
                            AddEmployeeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("Image Profile Path", path);
                                    Glide.with(AddEmployeeActivity.this.mContext).load(convertBitmap).into(AddEmployeeActivity.this.imgProfile);
                                    AddEmployeeActivity.this.appDialogues.dismisProgressDialogue();
                                }
                            });
                        } catch (IOException e) {
                            // On a read failure profilePhoto keeps its previous value, but the
                            // progress dialog still closes.
                            e.printStackTrace();
                            AddEmployeeActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AddEmployeeActivity.this.appDialogues.dismisProgressDialogue();
                                }
                            });
                        }
                    }
                }).start();
            } catch (Exception e) {
                // This catch covers only starting the thread, not errors raised inside it.
                e.printStackTrace();
                this.appDialogues.dismisProgressDialogue();
            }
        }
    }

    /**
     * Registers the person as an employee, using the organization code and name taken from the
     * stored user, with empty strings in the unused request fields. Progress stays visible until
     * one of the three callbacks closes it.
     */
    public void addEmployee() {
        this.appDialogues.showProgressDialogue();
        String email = getEditTextValue(this.edtEmail);
        // The employee code is sent as typed and may be empty, since validation allows a blank
        // code.
        Oprations.setOnWebServiceCallListner(this.mService.registration(Constant.user_type_employee, getEditTextValue(this.edtFirstName), getEditTextValue(this.edtLastName), email, getEditTextValue(this.edtPassword), getEditTextValue(this.edtMobileNumber), this.joinDate, getEditTextValue(this.edtDesignation), this.preference.getUser().getOrganization_code(), this.preference.getUser().getOrganization_name(), "", "", this.profilePhoto, "", "", "", "", this.edtEmployeeCode.getText().toString()), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                // On success the form is reset first, then the screen is closed through
                // onBackPressed and an ad is shown.
                AddEmployeeActivity.this.appDialogues.dismisProgressDialogue();
                Toast.makeText(AddEmployeeActivity.this.mContext, AddEmployeeActivity.this.mContext.getResources().getString(R.string.employee_added_succesfully), Toast.LENGTH_LONG).show();
                AddEmployeeActivity.this.edtFirstName.setText("");
                AddEmployeeActivity.this.edtLastName.setText("");
                AddEmployeeActivity.this.edtEmail.setText("");
                AddEmployeeActivity.this.edtPassword.setText("");
                AddEmployeeActivity.this.edtJoinDate.setText("");
                AddEmployeeActivity.this.joinDate = "";
                AddEmployeeActivity.this.edtDesignation.setText("");
                AddEmployeeActivity.this.edtMobileNumber.setText("");
                AddEmployeeActivity.this.profilePhoto = "";
                // Restores the placeholder image so the cleared form matches an empty
                // profilePhoto.
                AddEmployeeActivity.this.imgProfile.setImageDrawable(AddEmployeeActivity.this.mContext.getResources().getDrawable(R.drawable.upload_profile));
                AddEmployeeActivity.this.onBackPressed();
                AddEmployeeActivity.this.applicationManager.showAds((Activity) AddEmployeeActivity.this.mContext);
            }

            @Override
            public void onFailure(Body body) {
                AddEmployeeActivity.this.appDialogues.dismisProgressDialogue();
                // Shows the server's message from the failure body.
                Toast.makeText(AddEmployeeActivity.this.mContext, body.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                // An empty response only closes the progress dialog and shows the user no message.
                AddEmployeeActivity.this.appDialogues.dismisProgressDialogue();
            }
        });
    }
}
