/*
 * Shows and edits a user profile, taking the user from applicationManager.getUser_2() when it is
 * set and from the stored preference user otherwise. initData fills the fields and locks or hides
 * some by user type. The date pickers and the gallery picker write into the joinDate, birthDate,
 * anivarcyDate and profilePhoto fields, and updateProfile sends those fields as they are. The
 * update only runs after isVaid passes. Logout clears the stored session and starts LoginActivity
 * in a fresh task.
 */
package com.eltalor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import com.eltalor.Interface.OnBackStackAlertDialogueListner;
import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Interface.OnDateSelectListner;
import com.eltalor.Model.Body;
import com.eltalor.Model.User;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.Button;
import com.eltalor.View.EditText;
import com.eltalor.Webservices.Oprations;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ProfileActivity extends BaseActivity
{
    private Button btnLogout,btnUpdate;
    private ImageView imgProfile;
    private EditText edtFirstName,edtLastName,edtEmail,edtMobileNumber,edtJoinDate,edtDesignation,edtOrganizationName,edtOrganizationCode,edtWebsite,edtAddress,edtPassword,edtBirthDate,edAnivarsary;
    User user;
    /**
     * Stays empty unless an image is picked in onActivityResult. After a pick it holds the base64
     * string from Functions.getEncoded64ImageStringFromBitmap, which updateProfile sends
     * unchanged.
     */
    String profilePhoto = "";
    /**
     * These three hold the date values sent to the server, kept apart from the field text, which
     * shows the form from getNameDateFormate. initData copies them from the user unformatted, and
     * each date picker replaces one with its formatedDate.
     */
    String joinDate = "";
    String birthDate = "";
    String anivarcyDate = "";
    private EditText edtEmployeeCode;

    /**
     * initComponent must run before initData and initClickListner, because both use the view
     * fields it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        initToolbar(mContext.getResources().getString(R.string.my_profile));
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent()
    {
        imgProfile = findViewById(R.id.imgProfile);
        edtEmployeeCode = findViewById(R.id.edtEmployeeCode);
        edtEmail = findViewById(R.id.edtEmail);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtMobileNumber = findViewById(R.id.edtMobileNumber);
        edtJoinDate = findViewById(R.id.edtJoinDate);
        edtDesignation = findViewById(R.id.edtDesignation);
        edtOrganizationName = findViewById(R.id.edtOrganizationName);
        edtOrganizationCode = findViewById(R.id.edtOrganizationCode);
        edtWebsite = findViewById(R.id.edtWebsite);
        edtAddress = findViewById(R.id.edtAddress);
        btnUpdate = findViewById(R.id.btnUpdate);
        btnLogout = findViewById(R.id.btnLogout);
        edtPassword = findViewById(R.id.edtPassword);
        edtBirthDate = findViewById(R.id.edtBirthDate);
        edAnivarsary = findViewById(R.id.edAnivarsary);
    }

    @Override
    public void initData()
    {
        // With no second user set, the screen shows the stored user, so logout is shown and the
        // password field hidden. Otherwise the second user is edited, with the password field
        // shown and logout hidden.
        if (applicationManager.getUser_2()==null){
            user = preference.getUser();
            btnLogout.setVisibility(View.VISIBLE);
            edtPassword.setVisibility(View.GONE);
        }
        else {
            user = applicationManager.getUser_2();
            btnLogout.setVisibility(View.GONE);
            edtPassword.setVisibility(View.VISIBLE);
        }
        Functions.loadProfileUserImage(mContext,user.getProfile_photo(),imgProfile);
        // Employees get the website hidden and disabled, organization name locked and the employee
        // code shown. Other types may edit organization name and website. Mobile number and
        // organization code are disabled in both branches.
        if (user.getUser_type().equalsIgnoreCase(Constant.user_type_employee)){
            edtWebsite.setEnabled(false);
            edtOrganizationName.setEnabled(false);
            edtOrganizationCode.setEnabled(false);
            edtMobileNumber.setEnabled(false);
            edtWebsite.setVisibility(View.GONE);
            edtEmployeeCode.setVisibility(View.VISIBLE);
        }
        else {
            edtOrganizationCode.setEnabled(false);
            edtWebsite.setVisibility(View.VISIBLE);
            edtMobileNumber.setEnabled(false);
            edtWebsite.setEnabled(true);
            edtOrganizationName.setEnabled(true);
            edtEmployeeCode.setVisibility(View.GONE);
        }

        edtEmail.setText(user.getEmail());
        edtFirstName.setText(user.getFirst_name());
        edtLastName.setText(user.getLast_name());
        edtMobileNumber.setText(user.getContact_no());
        // Each date is formatted in its own try with an empty catch, so a value that fails to
        // format leaves only that field blank and the rest still fill.
        try {
            edtJoinDate.setText(Functions.getNameDateFormate(user.getJoin_date()));
        } catch (Exception e) {
        }
        try {
            edtBirthDate.setText(Functions.getNameDateFormate(user.getDOB()));
        } catch (Exception e) {
        }
        try {
            edAnivarsary.setText(Functions.getNameDateFormate(user.getAnniversary_date()));
        } catch (Exception e) {
        }
        edtDesignation.setText(user.getDesignation());
        edtOrganizationName.setText(user.getOrganization_name());
        edtOrganizationCode.setText(user.getOrganization_code());
        edtWebsite.setText(user.getWebsite());
        edtAddress.setText(user.getAddress());
        edtEmployeeCode.setText(user.getEmployee_code());
        try{
            // The stored password is URL-encoded and is decoded as UTF-8 for display. If decoding
            // throws, the stack trace is printed and the field keeps its earlier text.
            edtPassword.setText(URLDecoder.decode(user.getPassword(), "UTF-8"));
        }catch (Exception e){e.printStackTrace();}
        // The raw stored values are kept, not the formatted display text, so an update without
        // using a picker sends the user's original dates.
        try{joinDate = user.getJoin_date();}catch (Exception e){}
        try{ birthDate = user.getDOB();}catch (Exception e){}
        try{anivarcyDate = user.getAnniversary_date();}catch (Exception e){}

    }

    @Override
    public void initClickListner()
    {
        btnLogout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // On yes, the stored user, user list and the leave, poll and announcement counts
                // are cleared before LoginActivity starts.
                appDialogues.showBackDialogue("Are you sure want to logout?", new OnBackStackAlertDialogueListner()
                {
                    @Override
                    public void onYes(Dialog dialog)
                    {
                        dialog.dismiss();
                        preference.setUser(null);
                        preference.setUserList(null);
                        preference.setTotalLeave(0);
                        preference.setTotalPoll(0);
                        preference.setTotalAnnouncemnt(0);
                        Intent intentLogin = new Intent(mContext, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the existing task, so back
                        // from the login screen cannot return here.
                        intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentLogin);
                    }

                    @Override
                    public void onNo(Dialog dialog)
                    {
                        dialog.dismiss();
                    }
                });
            }
        });
        edtJoinDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The callback gives a display string and a formatted string. The display one goes
                // into the field, and the formatted one into joinDate for the request.
                Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner()
                {
                    @Override
                    public void onDateSelect(String date, String formatedDate)
                    {
                        edtJoinDate.setText(date);
                        joinDate = formatedDate;
                    }
                });
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // updateProfile runs only when every check in isVaid passes.
                if (isVaid())
                    updateProfile();
            }
        });
        imgProfile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // If the base class reports gallery permission, the picker opens with request code
                // 101, which onActivityResult matches. Otherwise only WRITE_EXTERNAL_STORAGE is
                // requested, with code 10, and the picker is not opened in this branch.
                if (getGalleryPermisipon())
                {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 101);
                }
                else
                {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                }
            }
        });
        edtBirthDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner()
                {
                    @Override
                    public void onDateSelect(String date, String formatedDate)
                    {
                        edtBirthDate.setText(date);
                        birthDate = formatedDate;
                    }
                });
            }
        });
        edAnivarsary.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner()
                {
                    @Override
                    public void onDateSelect(String date, String formatedDate)
                    {
                        edAnivarsary.setText(date);
                        anivarcyDate = formatedDate;
                    }
                });
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, setting an error on that field
     * alone. Mobile fails below 10 characters, so "12345" fails and "9876543210" passes. An empty
     * employee code passes, while a non-empty one needs at least 4 characters: "AB1" fails and
     * "AB12" passes.
     */
    public boolean isVaid()
    {
        if (getEditTextValue(edtFirstName).isEmpty())
        {
            edtFirstName.setError("Please enter valid first name");
            return false;
        }
        else if (getEditTextValue(edtLastName).isEmpty())
        {
            edtLastName.setError("Please enter valid last name");
            return false;
        }
        else if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches())
        {
            edtEmail.setError("Please enter valid email");
            return false;
        }
        else if (getEditTextValue(edtMobileNumber).length() < 10)
        {
            edtMobileNumber.setError("Mobile number must be 10 char long.");
            return false;
        }
        else if (getEditTextValue(edtJoinDate).isEmpty())
        {
            edtJoinDate.setError("Please enter join date");
            return false;
        }
        else if (getEditTextValue(edtDesignation).isEmpty())
        {
            edtDesignation.setError("Please enter designation");
            return false;
        }
        else if (!getEditTextValue(edtEmployeeCode).isEmpty() && getEditTextValue(edtEmployeeCode).toString().length()<4)
        {
            edtEmployeeCode.setError("employee code must be 4 character long");
            return false;
        }
        return true;
    }

    /**
     * Returns the text untrimmed, so a field holding only spaces counts as non-empty in isVaid.
     */
    public String getEditTextValue(EditText editText)
    {
        return editText.getText().toString();
    }

    /**
     * Only a successful result for request code 101, the gallery pick, is handled. Other codes and
     * cancelled picks are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 101)
            {
                final Uri imageUri = data.getData();
                try
                {
                    // The progress dialogue is shown before the worker starts. Both the success
                    // path and the IOException path dismiss it on the UI thread.
                    appDialogues.showProgressDialogue();
                    // Decode and encode the picked image off the UI thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                // The stream is decoded into a bitmap and closed. The URI's file
                                // path then goes with it to Functions.getBitmap, and that
                                // converted bitmap is the one shown and encoded.
                                final InputStream imageStream = mContext.getContentResolver().openInputStream(imageUri);
                                final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                                imageStream.close();
                                String path = getRealPathFromURI(imageUri);
                                final Bitmap convertBitmap = Functions.getBitmap(selectedImage,path);
                                // profilePhoto is assigned on the worker thread. An update pressed
                                // after this point sends the new image.
                                profilePhoto = Functions.getEncoded64ImageStringFromBitmap(convertBitmap);

                                // Glide loading into the ImageView and dismissing the dialogue
                                // touch views, so they are posted back to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("Image Profile Path", path);
                                        Glide.with(mContext).load(convertBitmap).into(imgProfile);
                                        appDialogues.dismisProgressDialogue();
                                    }
                                });
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        appDialogues.dismisProgressDialogue();
                                    }
                                });
                            }
                        }
                    }).start();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    appDialogues.dismisProgressDialogue();
                }
            }
        }
    }

    /**
     * The password is sent empty for the stored user and taken from the field when a second user
     * is edited. The organization code always comes from the stored preference user, not from the
     * field or the edited user. Dates come from the held fields rather than the display text. The
     * two literal empty strings fill fixed positions in the updateProfile call.
     */
    public void updateProfile()
    {
        String password = "";
        if (applicationManager.getUser_2()==null){
            password = "";
        }
        else {
            password = edtPassword.getText().toString();
        }

        appDialogues.showProgressDialogue();
        Oprations.setOnWebServiceCallListner(mService.updateProfile(user.getUser_type(),getEditTextValue(edtFirstName),getEditTextValue(edtLastName),getEditTextValue(edtEmail),password,getEditTextValue(edtMobileNumber),joinDate,getEditTextValue(edtDesignation),preference.getUser().getOrganization_code(),getEditTextValue(edtOrganizationName),
                getEditTextValue(edtWebsite),getEditTextValue(edtAddress),profilePhoto,"",user.getId(),"",birthDate,anivarcyDate,edtEmployeeCode.getText().toString()), new OnBodyResponseListner()
        {
            @Override
            public void onSucces(Body body)
            {
                appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext,body.getMessage(),Toast.LENGTH_LONG).show();
                // Only when the stored user is the one being edited is it replaced with the user
                // from the response. Editing a second user leaves the stored user unchanged.
                if (applicationManager.getUser_2()==null){
                    preference.setUser(body.getUser());
                }
            }

            @Override
            public void onFailure(Body body)
            {
                appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext,body.getMessage(),Toast.LENGTH_LONG).show();
            }

            // With a blank body there is no message to show, so only the progress dialogue is
            // dismissed.
            @Override
            public void onBlankBody(Call<ResponseBody> call)
            {
                appDialogues.dismisProgressDialogue();
            }
        });
    }
}
