/*
 * Lets the user post a one-line announcement. The button checks that the title field is not empty
 * and then sends the text, with the stored user's organization code and id, through mService.
 * Oprations reports the outcome to an OnBodyResponseListner, and each of its three callbacks
 * closes the progress dialogue opened before the request.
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

public class AddAnnouncementFragment extends BaseFragment {
    private EditText edtTitle;
    private Button btnAnnouncement;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_announcemnt_fragment, container, false);
        // initComponent has to run before initClickListner, because the listener is attached to
        // the button that initComponent looks up.
        initComponent(v);
        initData();
        initClickListner();
        return v;
    }

    @Override
    public void initComponent(View v) {
        edtTitle = v.findViewById(R.id.edtTitle);
        btnAnnouncement = v.findViewById(R.id.btnAnnouncement);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClickListner() {
        btnAnnouncement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    addAnnouncemnt();
                }
            }
        });
    }
    /**
     * Only emptiness is checked, so a title made of spaces passes and is sent exactly as typed; on
     * failure the error is shown on the field itself.
     */
    public boolean isValid() {
        if (getEditTextValue(edtTitle).isEmpty()) {
            edtTitle.setError("Please enter title");
            return false;
        }
        return true;
    }

    public String getEditTextValue(EditText editText) {
        return editText.getText().toString();
    }
    public void addAnnouncemnt() {
        // The dialogue is opened before the request is made, so every callback below must dismiss
        // it or it stays on screen.
        baseActivity.appDialogues.showProgressDialogue();
        Call<ResponseBody> call = mService.createnewAnnouncement(preference.getUser().getOrganization_code(), preference.getUser().getId(), getEditTextValue(edtTitle));
        Oprations.setOnWebServiceCallListner(call, new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_LONG).show();
                // The field is cleared only on success, so after a failure the typed title is
                // still there to resend.
                edtTitle.setText("");
            }

            @Override
            public void onFailure(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                // A blank body carries no message to show, so the dialogue is closed without a
                // toast.
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }
}
