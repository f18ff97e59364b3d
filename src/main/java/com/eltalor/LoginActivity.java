/*
 * Login screen: checks the email or mobile and the password locally, then sends them with a token
 * from genrateToken() through Oprations. On success it stores the returned user in preference and
 * opens the dashboard as a fresh task. It also opens a forgot-password dialogue and the
 * registration screen. The logo shown depends on whether Constant.APP equals Constant.BookBird.
 */
package com.eltalor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.Utility.BaseActivity;
import com.eltalor.Utility.Constant;
import com.eltalor.View.Button;
import com.eltalor.View.EditText;
import com.eltalor.View.TextView;
import com.eltalor.Webservices.Oprations;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LoginActivity extends BaseActivity {
    private EditText edtEmail, edtPassword;
    private TextView txtForgotPassword ;
    private Button btnSignIn, btnCreateNewAccount;
    private ImageView imgLogo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // genrateToken runs before the views are set up, and login() calls it again to get the
        // token it sends.
        genrateToken();
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        imgLogo = findViewById(R.id.imgLogo);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        txtForgotPassword = findViewById(R.id.txtForgotPassword);
        btnSignIn = findViewById(R.id.btnSignIn);
        btnCreateNewAccount = findViewById(R.id.btnCreateNewAccount);
    }

    @Override
    public void initData() {
        if (Constant.APP==Constant.BookBird)
        {
            // Shows the cover image when Constant.APP equals Constant.BookBird and the standard
            // logo otherwise.
            imgLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.book_bird_cover));
        }
        else
        {
            imgLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo));
        }
    }

    @Override
    public void initClickListner() {
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVaid()) {
                    login();
                }
            }
        });

        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appDialogues.showForgotPassword();
            }
        });
        btnCreateNewAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RegistrationActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * The email field takes any non-empty text, since it may hold a mobile number. The password
     * needs at least 6 characters, so "abc12" (5) fails and "abc123" passes. Only the first
     * failing field gets an error.
     */
    public boolean isVaid() {
        if (getEditTextValue(edtEmail).isEmpty()) {
            edtEmail.setError("Please enter valid email or mobile number");
            return false;
        } else if (getEditTextValue(edtPassword).length() < 6) {
            edtPassword.setError("Password must be 6 char long.");
            return false;
        }
        return true;
    }

    public String getEditTextValue(EditText editText) {
        return editText.getText().toString();

    }

    public void login() {

        // The token comes from a fresh genrateToken() call at the time of the request.
        Oprations.setOnWebServiceCallListner(mService.login(getEditTextValue(edtEmail), getEditTextValue(edtPassword),genrateToken()), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                // The user is saved before the dashboard starts, so screens that read
                // preference.getUser(), as LeaveDetailActivity does, find the logged-in user.
                preference.setUser(body.getUser());
                Intent intent=new Intent(mContext,DashboardActivity.class);
                // CLEAR_TASK together with NEW_TASK clears the existing task, so Back from the
                // dashboard does not return to login.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Each outcome logs the tag rprprprpr with its own value (111111 success, 222222
                // failure, 333333 blank body) so they can be told apart in logcat.
                Log.d("rprprprpr","111111");
            }

            @Override
            public void onFailure(Body body) {
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("rprprprpr","222222");

            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                appDialogues.dismisProgressDialogue();
                Log.d("rprprprpr","333333");
            }
        });
    }

}
