package com.beldavio.wxjj.utils;

import android.webkit.WebChromeClient;

/**
 * The chrome client of the app's video page.
 */
public class APWebChromeClient extends WebChromeClient {
}
