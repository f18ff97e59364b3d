/*
 * Runs the sign-up screen for two account types, owner and employee, chosen by a pair of radio
 * buttons. onCreate binds the views, resets the form to owner mode, then attaches the listeners.
 * Switching mode clears the organization fields and shows either the organization code field or
 * the name and website fields. Three date fields fill shared string fields through a picker
 * callback. Sign up runs isVaid, and only when it passes does registration build or read the
 * organization code, post every field to the web service, and on success store the returned user
 * and open the dashboard in a fresh task.
 */
package com.eltalor;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Interface.OnDateSelectListner;
import com.eltalor.Model.Body;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.Button;
import com.eltalor.View.EditText;
import com.eltalor.View.RadioButton;
import com.eltalor.Webservices.Oprations;

import java.security.SecureRandom;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class RegistrationActivity extends BaseActivity {

    private RadioButton radioEmployee, radioOwner;

    private EditText edtFirstName, edtLastName, edtEmail, edtPassword, edtMobileNumber,
            edtJoinDate, edtDesignation, edtOrganizationCode, edtOrganizationName, edtWebsite,edtAddress,
            edtBirthDate, edtConfirmPassword, edAnivarsary;

    private Button btnSignUp;
    private ImageView imgLogo;

    /**
     * Account type sent to the server. It starts as owner, is set to owner again in initData, and
     * is changed only by the two radio listeners.
     */
    String userType = Constant.user_type_owner;
    /**
     * Server-format dates written only by the picker callbacks. A date that is never picked stays
     * empty and is sent as an empty string. code is filled in registration just before the
     * request.
     */
    String joinDate = "";
    String code = "";
    String birthDate = "";
    String anivarcyDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_activity);
        // Views must be bound before initData and the listeners use them, so this order is
        // required.
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        imgLogo = findViewById(R.id.imgLogo);
        radioEmployee = findViewById(R.id.radioEmployee);
        radioOwner = findViewById(R.id.radioOwner);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        edtMobileNumber = findViewById(R.id.edtMobileNumber);
        edtJoinDate = findViewById(R.id.edtJoinDate);
        edtDesignation = findViewById(R.id.edtDesignation);
        edtOrganizationCode = findViewById(R.id.edtOrganizationCode);
        edtOrganizationName = findViewById(R.id.edtOrganizationName);
        edtWebsite = findViewById(R.id.edtWebsite);
        edtAddress = findViewById(R.id.edtAddress);
        edtBirthDate = findViewById(R.id.edtBirthDate);
        edAnivarsary = findViewById(R.id.edAnivarsary);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        btnSignUp = findViewById(R.id.btnSignUp);
        // initData later calls isEmployee(false), which overrides this, so the form first appears
        // in owner layout.
        isEmployee(true);
        // This is checked before initClickListner attaches any listener, so it does not run the
        // owner listener.
        radioOwner.setChecked(true);
        // AllCaps uppercases the code as it is typed, so registration sends it in upper case.
        edtOrganizationCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    @Override
    public void initData() {
        // Puts the form in the same state the owner listener sets: owner type, empty organization
        // fields, business start date hint and owner layout.
        userType = Constant.user_type_owner;
        edtOrganizationCode.setText("");
        edtOrganizationName.setText("");
        edtWebsite.setText("");
        edtJoinDate.setHint(mContext.getResources().getString(R.string.business_start_date));
        // Constant.APP chooses which of two logo drawables is shown.
        if (Constant.APP == Constant.BookBird) {
            imgLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.book_bird_logo));
        } else {
            imgLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo));
        }
        isEmployee(false);
    }

    @Override
    public void initClickListner() {
        radioEmployee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acting only on the newly checked button keeps each switch to one reset. Clearing
                // the fields matters because registration sends organization name and website
                // whatever the type.
                if (isChecked) {
                    userType = Constant.user_type_employee;
                    edtOrganizationCode.setText("");
                    edtOrganizationName.setText("");
                    edtWebsite.setText("");
                    edtJoinDate.setHint(mContext.getResources().getString(R.string.join_date));
                    isEmployee(true);
                }
            }
        });

        radioOwner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    userType = Constant.user_type_owner;
                    edtOrganizationCode.setText("");
                    edtOrganizationName.setText("");
                    edtWebsite.setText("");
                    edtJoinDate.setHint(mContext.getResources().getString(R.string.business_start_date));
                    isEmployee(false);
                }
            }
        });

        edtJoinDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns a display string for the field and a converted string kept
                // for the request. Picking again overwrites both.
                Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String date, String convertedDate) {
                        edtJoinDate.setText(date);
                        joinDate = convertedDate;
                    }
                });

            }
        });
        edtBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String date, String convertedDate) {
                        edtBirthDate.setText(date);
                        birthDate = convertedDate;
                    }
                });

            }
        });
        edAnivarsary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Functions.showDatePickerUptoMaxDay(mContext, new OnDateSelectListner() {
                    @Override
                    public void onDateSelect(String date, String convertedDate) {
                        edAnivarsary.setText(date);
                        anivarcyDate = convertedDate;
                    }
                });

            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // registration needs isVaid to pass first, because its owner branch reads two
                // characters of the organization name.
                if (isVaid()) {
                    registration();
                }
            }
        });
    }

    /**
     * GONE removes the hidden fields from the layout, so only the fields that fit the chosen type
     * take up space.
     */
    public void isEmployee(boolean isEmployee) {
        if (isEmployee) {
            edtOrganizationName.setVisibility(View.GONE);
            edtWebsite.setVisibility(View.GONE);
            edtOrganizationCode.setVisibility(View.VISIBLE);
        } else {
            edtOrganizationName.setVisibility(View.VISIBLE);
            edtWebsite.setVisibility(View.VISIBLE);
            edtOrganizationCode.setVisibility(View.GONE);
        }
    }

    /**
     * Checks fields in a fixed order and returns false at the first failure. Each failing branch
     * clears the errors of the fields checked before it and marks the failing one. Values are not
     * trimmed, so a field holding only spaces counts as filled.
     */
    public boolean isVaid() {
        if (getEditTextValue(edtFirstName).isEmpty()) {
            edtFirstName.setError("Please enter valid first name");
            return false;
        } else if (getEditTextValue(edtLastName).isEmpty()) {
            edtFirstName.setError(null);
            edtLastName.setError("Please enter valid last name");
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
            edtFirstName.setError(null);
            edtLastName.setError(null);
            edtEmail.setError("Please enter valid email");
            return false;
        } else if (getEditTextValue(edtMobileNumber).length() < 10) {
            edtFirstName.setError(null);
            edtLastName.setError(null);
            edtEmail.setError(null);
            edtMobileNumber.setError("Mobile number must be 10 digits long.");
            return false;
        } else if (getEditTextValue(edtPassword).length() < 6) {
            edtFirstName.setError(null);
            edtLastName.setError(null);
            edtEmail.setError(null);
            edtMobileNumber.setError(null);
            edtPassword.setError("Password must be 6 char long.");
            return false;
        } else if (!getEditTextValue(edtConfirmPassword).equals(getEditTextValue(edtPassword))) {
            edtFirstName.setError(null);
            edtLastName.setError(null);
            edtEmail.setError(null);
            edtMobileNumber.setError(null);
            edtPassword.setError(null);
            edtConfirmPassword.setError("Password doesn't match.");
            return false;
        } else if (radioOwner.isChecked() && getEditTextValue(edtOrganizationName).toString().length() < 3) {
            edtFirstName.setError(null);
            edtLastName.setError(null);
            edtEmail.setError(null);
            edtMobileNumber.setError(null);
            edtPassword.setError(null);
            edtConfirmPassword.setError(null);
            edtOrganizationName.setError("Please enter valid organization name");
            return false;
        } else if (radioEmployee.isChecked() && !isVaidEmployee()) {
            // employees join an existing organization by its code
            return false;
        } else if (getEditTextValue(edtDesignation).isEmpty()) {
            edtFirstName.setError(null);
            edtLastName.setError(null);
            edtEmail.setError(null);
            edtMobileNumber.setError(null);
            edtPassword.setError(null);
            edtConfirmPassword.setError(null);
            edtOrganizationName.setError(null);
            edtDesignation.setError("Please enter designation");
            return false;
        }
        // All checks passed, so any error left on these fields from an earlier attempt is removed.
        edtFirstName.setError(null);
        edtLastName.setError(null);
        edtEmail.setError(null);
        edtMobileNumber.setError(null);
        edtPassword.setError(null);
        edtConfirmPassword.setError(null);
        edtOrganizationName.setError(null);
        edtDesignation.setError(null);

        return true;

    }

    /**
     * Sets only the code field's error and returns, leaving the other fields' errors as they were.
     */
    public boolean isVaidEmployee() {
        if (getEditTextValue(edtOrganizationCode).isEmpty()) {
            edtOrganizationCode.setError("Please enter valid organization code");
            return false;
        }
        return true;
    }

    public String getEditTextValue(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * The owner branch generates a new code on every call, so a retried sign-up sends a different
     * code.
     */
    public void registration() {
        if (radioOwner.isChecked()) {
            // owner's organization code: prefix + first two letters of the name + random digits
            String suffix = String.format(Locale.US, "%08d", new SecureRandom().nextInt(100000000));
            code = Constant.org_code + edtOrganizationName.getText().toString().substring(0, 2) + suffix;
        } else {
            // Employees send the code they typed, which the AllCaps filter has already made upper
            // case.
            code = edtOrganizationCode.getText().toString();
        }

        // Each of the three callbacks below dismisses the dialog shown here.
        appDialogues.showProgressDialogue();
        // Arguments are positional and follow the order of the service method's parameters.
        // joinDate, birthDate and anivarcyDate come from the picker callbacks, not from the text
        // fields.
        Oprations.setOnWebServiceCallListner(mService.registration(userType, getEditTextValue(edtFirstName),
                getEditTextValue(edtLastName),
                getEditTextValue(edtEmail),
                getEditTextValue(edtPassword),
                getEditTextValue(edtMobileNumber),
                joinDate,
                getEditTextValue(edtDesignation),
                code,
                getEditTextValue(edtOrganizationName),
                getEditTextValue(edtWebsite),
                getEditTextValue(edtAddress),
                "", "",
                genrateToken(), birthDate, anivarcyDate,""), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                // The user is stored before the dashboard opens. The splash screen checks this
                // stored user to decide between the introduction and the dashboard.
                preference.setUser(body.getUser());
                Intent intent = new Intent(mContext, DashboardActivity.class);
                // CLEAR_TASK together with NEW_TASK ends the current task, so Back from the
                // dashboard cannot return to this form.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailure(Body body) {
                appDialogues.dismisProgressDialogue();
                // Only the server message is shown, and the form keeps its values for another
                // attempt.
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                // With no usable body, the dialog is dismissed and no message appears.
                appDialogues.dismisProgressDialogue();
            }
        });
    }
}
