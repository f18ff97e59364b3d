/*
 * Shows app entries with name, description, rating and logo, and opens an entry's URL when its row
 * is tapped. Loading the logo is left to Functions, and the link goes to whatever app handles an
 * ACTION_VIEW intent for that URI.
 */
package com.eltalor.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.Model.App_detail;
import com.eltalor.R;
import com.eltalor.Utility.Functions;
import com.eltalor.View.TextView;

import java.util.ArrayList;

public class CrossMarketingAdapter extends RecyclerView.Adapter<CrossMarketingAdapter.Holder> {

    public Context mContext;

    public ArrayList<App_detail> mAppDetail;

    public CrossMarketingAdapter(Context mContext, ArrayList<App_detail> appDetail) {
        this.mContext = mContext;
        mAppDetail = appDetail;
    }

    @Override
    public CrossMarketingAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.raw_cross_marketing, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CrossMarketingAdapter.Holder holder, int position) {
        App_detail app_detail = mAppDetail.get(position);
        holder.txtTitle.setText(app_detail.getApp_name());
        // txtCompanyName receives the description text, whatever its id suggests.
        holder.txtCompanyName.setText(app_detail.getDescription());
        // The rating is joined to a fixed suffix, so a rating of 4.5 shows "4.5/5.0 STAR".
        holder.txtStar.setText(app_detail.getRating() + "/5.0 STAR");
        Functions.loadAPPIMAGe(mContext, app_detail.getLogo(), holder.imgPosterBG);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null URL makes the row ignore taps, while an empty string is still parsed and
                // launched.
                if (app_detail.getUrl() != null) {
                    final String appUrl = app_detail.getUrl();
                    try {
                        // If no installed app can handle the URI, the ActivityNotFoundException is
                        // caught and the tap has no visible effect.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
                    } catch (ActivityNotFoundException anfe) {
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAppDetail.size();
    }


    public class Holder extends RecyclerView.ViewHolder {

        private ImageView imgPosterBG;
        private TextView txtTitle;
        private TextView txtCompanyName;
        private TextView txtStar;

        public Holder(View itemView) {
            super(itemView);
            imgPosterBG = itemView.findViewById(R.id.imgPosterBG);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtCompanyName = itemView.findViewById(R.id.txtCompanyName);
            txtStar = itemView.findViewById(R.id.txtStar);

        }
    }
}
