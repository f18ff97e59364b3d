/*
 * Draws a row of page-indicator dots, dot of them with three by default. The dot at
 * selectedposition uses the selected drawable and the rest use the unselected one. For example,
 * dot=3 and selectedposition=1 gives unselected, selected, unselected. A selectedposition outside
 * 0 to dot-1 leaves every dot unselected.
 */
package com.eltalor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalor.R;

public class ViewPagerDotAdapter  extends RecyclerView.Adapter<ViewPagerDotAdapter.Holder>
{
    private Context mContext;

    int selectedposition=0;
    int dot=3;


    public ViewPagerDotAdapter(Context mContext)
    {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.row_dot,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i)
    {
        // The drawable is set in both branches, so a recycled dot never keeps an old selection.
        if(selectedposition==i)
        {
            holder.imgDot.setImageDrawable(mContext.getResources().getDrawable(R.drawable.circle_selected_dot));
        }
        else
        {
            holder.imgDot.setImageDrawable(mContext.getResources().getDrawable(R.drawable.circle_unselected_dot));
        }
    }

    @Override
    public int getItemCount()
    {
        return dot;
    }

    public int getSelectedposition() {
        return selectedposition;
    }

    /**
     * The setter only stores the value, so the caller must notify the adapter for dots to redraw.
     */
    public void setSelectedposition(int selectedposition) {
        this.selectedposition = selectedposition;
    }


    public int getDot() {
        return dot;
    }

    /**
     * Changing dot alters getItemCount, and the list shows the new count only after the adapter is
     * notified.
     */
    public void setDot(int dot) {
        this.dot = dot;
    }

    public class Holder extends RecyclerView.ViewHolder
    {
        ImageView imgDot;

        public Holder(@NonNull View itemView)
        {
            super(itemView);
            imgDot = itemView.findViewById(R.id.imgDot);
        }
    }
}
