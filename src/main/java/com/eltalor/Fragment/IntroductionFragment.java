/*
 * Shows one introduction page with a logo, title and message taken from its arguments;
 * onCreateView reads the arguments before inflating, then initComponent finds the views and
 * initData fills them.
 */
package com.eltalor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltalor.R;
import com.eltalor.Utility.BaseFragment;
import com.eltalor.View.TextView;

public class IntroductionFragment extends BaseFragment {

    private ImageView imgLogo;
    private TextView txtTitle;
    private TextView txtMessage;
    int logo;
    String title;
    String message;

    /**
     * Public no-argument constructor for system recreation; the arguments come back with the saved
     * state.
     */
    public IntroductionFragment() {
    }

    /** The page's content travels in the arguments, so a page the system recreates keeps it. */
    public IntroductionFragment(int logo, String title, String message) {
        Bundle arguments = new Bundle();
        arguments.putInt("logo", logo);
        arguments.putString("title", title);
        arguments.putString("message", message);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must be set; a missing logo key reads as 0.
        logo = getArguments().getInt("logo");
        title = getArguments().getString("title");
        message = getArguments().getString("message");
        View  view=inflater.inflate(R.layout.intoruction_screen_fragmen_one,container,false);
        initComponent(view);
        initData();
        initClickListner();
        return view;
    }

    @Override
    public void initComponent(View view) {
      imgLogo=view.findViewById(R.id.imgLogo);
      txtTitle=view.findViewById(R.id.txtTitle);
      txtMessage=view.findViewById(R.id.txtMessage);
    }

    @Override
    public void initData() {

        // If logo is not a drawable resource id, the lookup throws and the image from the layout
        // is kept.
        try {
            imgLogo.setImageDrawable(mContext.getResources().getDrawable(logo));
        } catch (Exception e) {

        }
     txtTitle.setText(title);
     txtMessage.setText(message);
    }

    /**
     * No listeners; the page is display-only.
     */
    @Override
    public void initClickListner() {

    }
}
