package com.beldavio.wxjj.common.callback;

/**
 * Told when an expression item is selected.
 */
public interface ExpressionClickCallback {

    void onSelected();
}
