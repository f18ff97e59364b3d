/*
 * Builds a poll from a question and up to four options and sends it, with the stored user's
 * organization code and id, through mService. The button runs isValid first and submits only when
 * it passes. Oprations reports the result to an OnBodyResponseListner, whose callbacks close the
 * progress dialogue opened in addPoll and, on success, empty the form.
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

public class AddPollFragment extends BaseFragment {
    /**
     * The question and the first two options are required, the third is required only when the
     * fourth is filled, and the fourth is always optional.
     */
    private EditText edtQuestion, edtOptionOne, edtOption2, edtOption3, edtOption4;
    private Button btnAddPoll;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_poll_fragment, container, false);
        initComponent(v);
        initData();
        initClickListner();
        return v;
    }

    @Override
    public void initComponent(View v) {
        edtQuestion = v.findViewById(R.id.edtQuestion);
        edtOptionOne = v.findViewById(R.id.edtOptionOne);
        edtOption2 = v.findViewById(R.id.edtOption2);
        edtOption3 = v.findViewById(R.id.edtOption3);
        edtOption4 = v.findViewById(R.id.edtOption4);
        btnAddPoll = v.findViewById(R.id.btnAddPoll);


    }

    @Override
    public void initData() {
    }

    @Override
    public void initClickListner() {
        btnAddPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    addPoll();
                }
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, so only one field shows an error at a
     * time. For example, with the question and two options filled, option 3 empty and option 4 set
     * to "Blue", the last branch marks option 3 and returns false. With both options 3 and 4
     * empty, it returns true.
     */
    public boolean isValid() {
        if (getEditTextValue(edtQuestion).isEmpty()) {
            edtQuestion.setError("Please enter Question");
            return false;
        } else if (getEditTextValue(edtOptionOne).isEmpty()) {
            edtOptionOne.setError("Please enter Option");
            return false;
        } else if (getEditTextValue(edtOption2).isEmpty()) {
            edtOption2.setError("Please enter Option ");
            return false;
        } else if (getEditTextValue(edtOption3).isEmpty() && !getEditTextValue(edtOption4).isEmpty()) {
            edtOption3.setError("Please enter Option ");
            return false;
        }
        return true;
    }

    public String getEditTextValue(EditText editText) {
        return editText.getText().toString();
    }

    public void addPoll() {
        baseActivity.appDialogues.showProgressDialogue();
        // All five fields are always sent, so unused options go to the service as empty strings
        // rather than being left out.
        Call<ResponseBody> call = mService.createnewPoll(getEditTextValue(edtQuestion), getEditTextValue(edtOptionOne), getEditTextValue(edtOption2), getEditTextValue(edtOption3),
                getEditTextValue(edtOption4), preference.getUser().getOrganization_code(), preference.getUser().getId());
        Oprations.setOnWebServiceCallListner(call, new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_LONG).show();
                // On success all five fields are emptied so that the next poll starts from a blank
                // form; after a failure they keep their text.
                edtOptionOne.setText("");
                edtQuestion.setText("");
                edtOption2.setText("");
                edtOption3.setText("");
                edtOption4.setText("");

            }

            @Override
            public void onFailure(Body body) {
                baseActivity.appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {
                // A blank body only closes the dialogue. The form is left unchanged and no message
                // is shown.
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }
}
