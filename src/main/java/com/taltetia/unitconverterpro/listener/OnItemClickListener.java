/*
 * Callback that receives the position of a clicked list item.
 */
package com.taltetia.unitconverterpro.listener;

public interface OnItemClickListener {
    void onClickItem(int position);
}
