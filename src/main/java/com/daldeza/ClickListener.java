package com.daldeza;

import android.view.View;

/**
 * Provide method to handle incoming click and long click event
 */
public interface ClickListener {
    /**
     * Receives the touched view and its list position; long clicks arrive through the separate
     * method below.
     */
    void onClick(View view, int position);

    void onLongClick(View view, int position);

}
