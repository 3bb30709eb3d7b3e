/*
 * Holds one custom action: bitMask, which findActionFor compares with a FeatureFlag mask, plus the
 * icon URL that downloadIcons fetches, biz, title and summary; toString shows only mask, icon and
 * biz.
 */
package com.beldavio.appexpert;

public final class CustomActionInfo {
    public long bitMask;
    public String icon;
    public String biz;
    public String title;
    public String summary;

    public CustomActionInfo() {
        bitMask = 0;
        icon = null;
        biz = null;
        title = null;
        summary = null;
    }

    @Override
    public String toString() {
        return "bit_mask=" + bitMask
                + ", icon=" + icon
                + ", biz=" + biz;
    }
}
