// StandOut's window flags under the obfuscated name `wei.mark.standout.a.a_2` (stand-in, not
// served): the flags a StandOutWindow's a() returns for its windows.
package wei.mark.standout.a;

public final class a_2 {

    /** Dragging the window's body moves the window. */
    public static final int f = 1;

    /** The window stays inside the screen's edges. */
    public static final int i = 1 << 1;

    /** A tap brings the window in front of the service's other windows. */
    public static final int j = 1 << 2;

    /** The window never takes the key focus. */
    public static final int l = 1 << 3;

    private a_2() {
    }
}
