/*
 * Receives a tapped row's view and that row's position.
 */
package com.alreto.lendmoney.ui.adapter.listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View v, int position);
}
