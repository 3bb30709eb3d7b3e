package com.beldavio.wxjj.dialog;

/**
 * Told which item of a MenuDialog was tapped, by its index.
 */
public interface ItemActionCallback {

    void onItemClick(int index);
}
