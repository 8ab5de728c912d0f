/*
 * Callback reporting a clicked view and its position in a list.
 */
package com.melbelio.base;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
