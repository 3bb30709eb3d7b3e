/*
 * Callback interface with a single no-argument onBack method.
 */
package com.beldavio.wxjj.actionview;

public interface OnBackListener {
    void onBack();
}
