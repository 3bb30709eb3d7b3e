// StandOut's DropDownListItem under the obfuscated name `wei.mark.standout.h` (stand-in, not
// served): one entry of a window's menu, which a long press on the window shows.
package wei.mark.standout;

import android.content.Context;

public class h {

    public final Context context;
    public final int icon;
    public final String description;
    public final Runnable action;

    public h(Context context, int icon, String description, Runnable action) {
        this.context = context;
        this.icon = icon;
        this.description = description;
        this.action = action;
    }

    @Override
    public String toString() {
        return description;
    }
}
