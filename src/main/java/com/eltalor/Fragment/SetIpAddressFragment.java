/*
 * Shows the device IP address and saves the user's working hours together with a Yes or No
 * check-in/check-out flag. On creation it fills in the hours from preference, shows the IP from
 * Functions.getIpAddress, and fetches today's check-in detail to set the checkbox from its
 * is_QR_code flag. The button checks the hours and sends them with the flag through
 * updateWorkingHours, then writes the hours back to preference on success.
 */
package com.eltalor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.eltalor.Interface.OnBodyResponseListner;
import com.eltalor.Model.Body;
import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.Utility.Constant;
import com.eltalor.Utility.Functions;
import com.eltalor.View.Button;
import com.eltalor.View.Checkbox;
import com.eltalor.View.EditText;
import com.eltalor.Webservices.Oprations;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SetIpAddressFragment extends BaseFragment {


    private EditText edtCurrentIpAddress, edtIpAddress, edtHours;
    private Checkbox checkInOut;
    private Button btnSetIpAddress;
    /**
     * Today's date, set in initData before the check-in detail request that sends it.
     */
    String date = "";
    /**
     * Starts as Constant.no and is overwritten by each check-in detail response.
     */
    String is_QR_code = Constant.no;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_network_stream, container, false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {

        edtCurrentIpAddress = view.findViewById(R.id.edtCurrentIpAddress);
        edtHours = view.findViewById(R.id.edtHours);
        edtIpAddress = view.findViewById(R.id.edtIpAddress);
        btnSetIpAddress = view.findViewById(R.id.btnSetIpAddress);
        checkInOut = view.findViewById(R.id.checkInOut);

        // Fills in the stored hours; the empty-string prefix turns the number into text.
        edtHours.setText(""+preference.getWorkingHours());
    }

    @Override
    public void initData() {

        date = Functions.getCurrentDateWithOutTime();
        initCheckInCheckOutData();
        // The current IP is only displayed; setIpAddress does not send it.
        edtCurrentIpAddress.setText(Functions.getIpAddress(mContext));
    }

    @Override
    public void initClickListner() {

        btnSetIpAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isValid())
                    setIpAddress();
            }
        });
    }

    public boolean isValid() {

        // Only an empty field blocks the request, and the error is shown on the hours field
        // itself.
        if (getEditTextValue(edtHours).isEmpty()) {

            edtHours.setError("Please enter hours");
            return false;
        }
        return true;
    }

    public String getEditTextValue(EditText editText) {

        return editText.getText().toString();
    }

    public void setIpAddress() {
        // The server receives the literal string Yes or No, taken from the checkbox state.
        String checkInOutStatus = "No";

        if(checkInOut.isChecked()){

            checkInOutStatus = "Yes";
        }

        baseActivity.appDialogues.showProgressDialogue();
        Oprations.setOnWebServiceCallListner(mService.updateWorkingHours(preference.getUser().getOrganization_code(), preference.getUser().getId(), preference.getUser().getUser_type(), getEditTextValue(edtHours),checkInOutStatus), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {

                baseActivity.appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                // Hours are saved locally only after the server accepts them, so a failure leaves
                // the stored value unchanged.
                preference.setWorkingHours(Integer.parseInt(edtHours.getText().toString()));
            }

            @Override
            public void onFailure(Body body) {

                baseActivity.appDialogues.dismisProgressDialogue();
                Toast.makeText(mContext, body.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {

                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }

    public void initCheckInCheckOutData() {

        baseActivity.appDialogues.showProgressDialogue();
        Oprations.setOnWebServiceCallListner(mService.getCheckInDetail(preference.getUser().getOrganization_code(), preference.getUser().getId(), preference.getUser().getUser_type(), date), new OnBodyResponseListner() {
            @Override
            public void onSucces(Body body) {

                baseActivity.appDialogues.dismisProgressDialogue();
                is_QR_code = body.getIs_QR_code();

                // The checkbox follows the server flag, compared without regard to case; any value
                // other than Constant.yes unchecks it.
                if(is_QR_code.equalsIgnoreCase(Constant.yes)){

                    checkInOut.setChecked(true);
                }else {
                    checkInOut.setChecked(false);
                }
            }

            @Override
            public void onFailure(Body body) {

                baseActivity.appDialogues.dismisProgressDialogue();
                // The failure path reads the same flag and applies the same rule as success.
                is_QR_code = body.getIs_QR_code();
                if(is_QR_code.equalsIgnoreCase(Constant.yes)){

                    checkInOut.setChecked(true);
                }else {
                    checkInOut.setChecked(false);
                }
            }

            @Override
            public void onBlankBody(Call<ResponseBody> call) {

                // An empty body leaves the checkbox in its current state.
                baseActivity.appDialogues.dismisProgressDialogue();
            }
        });
    }
}
