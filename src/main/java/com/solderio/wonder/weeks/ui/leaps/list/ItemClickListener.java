/*
 * Receives taps and long presses on list rows, with the row's adapter position.
 */
package com.solderio.wonder.weeks.ui.leaps.list;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
