/*
 * Three network states, each holding a label equal to its name and an int 0, 1 or 2.
 */
package com.beldavio.wxjj.net;

public enum NetworkType {
    NOTHING("NOTHING", 0), MOBILE("MOBILE", 1), WIFI("WIFI", 2), ;
    String label;
    Integer value;

    NetworkType(String label, int value) {
        this.label = label;
        this.value = value;
    }
}
