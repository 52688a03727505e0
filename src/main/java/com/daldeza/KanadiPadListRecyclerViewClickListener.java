package com.daldeza;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The Kanadi list's row listener: the same tap and long-press handling as the pad list's.
 */
public class KanadiPadListRecyclerViewClickListener extends PadListRecyclerViewClickListener {

    public KanadiPadListRecyclerViewClickListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
        super(context, recyclerView, clickListener);
    }
}
