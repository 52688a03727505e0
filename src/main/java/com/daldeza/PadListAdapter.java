/*
 * Binds a list of PadMasterModel rows to RecyclerView items inflated from pad_list_row, showing
 * each row's number and its four-word opening (padStart). The adapter keeps a reference to the
 * list it is given rather than a copy, so the caller must notify the adapter after changing that
 * list.
 */
package com.daldeza;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.daldeza.businessobjects.PadMasterModel;

import java.util.List;

public class PadListAdapter extends RecyclerView.Adapter<PadListAdapter.MyViewHolder> implements SectionTitleProvider {

    private List<PadMasterModel> padList;

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        /**
         * Only padNo and padStart are looked up from the layout; the other three fields stay null.
         */
        public TextView padNo, padValue, padNameEnglish, padMeaning, padStart;

        public MyViewHolder( View view) {
            super(view);
            padNo = view.findViewById(R.id.padNoList);
            padStart = view.findViewById(R.id.padStartList);


        }

    }

    @Override
    public String getSectionTitle(int i) {
        // Returns the same empty title for every position, so the fast-scroll bubble shows no
        // text.
        return "";
    }

    public PadListAdapter(List<PadMasterModel> padList) {
        this.padList = padList;
    }

    @Override
    public MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pad_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        PadMasterModel padModel = padList.get(position);
        holder.padNo.setText(padModel.getPadNo());
        holder.padStart.setText(padModel.getPadStart());

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null; the DataBaseHelper lookups return
        // null when nothing matches.
        return padList.size();
    }


}
