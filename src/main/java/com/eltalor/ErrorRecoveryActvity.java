/*
 * Shows an error text passed in the launch intent under the extra "error" and lets the user send
 * it as a crash report by email. The button reads the same extra again and passes it to sendEmail,
 * which opens an email chooser and closes this screen.
 */
package com.eltalor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.eltalor.Utility.BaseActivity;
import com.eltalor.View.Button;
import com.eltalor.View.TextView;

public class ErrorRecoveryActvity extends BaseActivity {
    Button btnRestart;
    TextView txtError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_handler_activity);
        initComponent();
        initData();
        initClickListner();
    }

    @Override
    public void initComponent() {
        this.txtError = findViewById(R.id.txtError);
        this.btnRestart = findViewById(R.id.btnRestart);
    }

    @Override
    public void initData() {
        try {
            // A missing extra passes null here; any exception is swallowed and the screen still
            // opens.
            this.txtError.setText(getIntent().getStringExtra("error"));
        } catch (Exception e) {
        }
    }

    @Override
    public void initClickListner() {
        this.btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the intent extra again rather than the text view, so the report carries
                // the message exactly as it was passed.
                ErrorRecoveryActvity.this.sendEmail(ErrorRecoveryActvity.this.getIntent().getStringExtra("error"));
            }
        });
    }

    protected void sendEmail(String error) {
        Log.i("Send email", "");
        String[] TO = {"developer@vendor.example"};
        String[] CC = {"manager@vendor.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        // Recipients, CC, subject and body go in as standard send extras, and the chooser offers
        // any app that accepts a plain-text send.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Crash Report EAS");
        emailIntent.putExtra(Intent.EXTRA_TEXT, error);
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            // The screen finishes only after the chooser starts; if no app can handle it, a toast
            // appears and the screen stays open.
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.mContext, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
