/*
 * Changes the user's password from a form with old, new and confirm fields. The submit button runs
 * isValid, and only when it passes does changePassword send the stored user's organization code
 * and id with the old and new passwords through mService. Oprations sends the result to an
 * OnBodyResponseListner. On success the form is emptied and the screen is closed; on failure or a
 * blank body it stays open.
 */
package com.eltalor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.View.Button;
import com.eltalor.View.EditText;
import com.eltalor.Webservices.Oprations;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ChangePasswordFrgament extends BaseFragment {
    private EditText edtOldPassword, edtNewassword, edtConfirmPassword;
    private Button btnSubmit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.change_password_fragment, container, false);
        initComponent(v);
        initData();
        initClickListner();
        return v;
    }

    @Override
    public void initComponent(View v) {
        edtNewassword = v.findViewById(R.id.edtNewassword);
        edtOldPassword = v.findViewById(R.id.edtOldPassword);
        edtConfirmPassword = v.findViewById(R.id.edtConfirmPassword);
        btnSubmit = v.findViewById(R.id.btnSubmit);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initClickListner() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    changePassword();
                }
            }
        });
    }

    /**
     * Each field must be at least 6 characters, and the confirm field must exactly equal the new
     * password. The checks run in order and the first failure sets its error and returns false.
     * For example, old "secret1", new "abcdef", confirm "abcdeg" passes the three length checks
     * and fails the match.
     */
    public boolean isValid() {
        if (getEditTextValue(edtOldPassword).length() < 6) {
            edtOldPassword.setError("Old Password must be 6 char long.");
            return false;
        } else if (getEditTextValue(edtNewassword).length() < 6) {
            edtNewassword.setError("NEw Password must be 6 char long.");
            return false;
        } else if (getEditTextValue(edtConfirmPassword).length() < 6) {
            edtConfirmPassword.setError("Confirm Password must be 6 char long.");
            return false;
        } else if (!getEditTextValue(edtConfirmPassword).equals(getEditTextValue(edtNewassword))) {
            edtConfirmPassword.setError("Confirm Password does not match");
            return false;
        }
        return true;
    }


    public String getEditTextValue(EditText editText) {
        return editText.getText().toString();
    }

    public void changePassword() {
        baseActivity.appDialogues.showProgressDialogue();
        // The confirm field is not sent, since isValid has already checked it against the new
        // password.
        Call<ResponseBody> call = mService.changePassword(preference.getUser().getOrganization_code(), preference.getUser().getId(), getEditTextValue(edtOldPassword), getEditTextValue(edtNewassword));
        Oprations.setOnWebServiceCallListner(call, new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                // The fields are cleared before onBackPressed, so the typed passwords are removed
                // before the screen is left.
                edtConfirmPassword.setText("");
                edtNewassword.setText("");
                edtOldPassword.setText("");
                // onBackPressed on the host activity closes this screen as if the user had pressed
                // back.
                baseActivity.onBackPressed();
            }

            @Override
            public void onFailure(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                // On failure the fields keep their contents, so the user can fix one value and
                // submit again.
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }
}
