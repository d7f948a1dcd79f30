/*
 * Callback contract for reporting a click on a view at a list position.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardAdapters;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View view, int position);
}
