/*
 * Builds once, at class load, an int table indexed by RoomState ordinal whose length follows
 * RoomState.values() at runtime, giving code a lookup from a state to a small case number.
 */
package com.beldavio.appexpert;

import com.beldavio.wxjj.xmpp.muc.RoomState;

/**
 * Maps RoomState ordinals to case numbers 1 to 10. States not listed map to 0.
 */
final class XmppStateSwitchMap {
    /**
     * Read as switchMap[state.ordinal()]; for example roomjoined gives 2 and connectionClosed
     * gives 10.
     */
    static final int[] switchMap;

    static {
        switchMap = new int[RoomState.values().length];
        // Each assignment sits in its own try, so a constant missing from RoomState at runtime
        // raises a NoSuchFieldError that is swallowed, leaving that slot at 0 while the remaining
        // entries still load.
        try {
            switchMap[RoomState.roominfo.ordinal()] = 1;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            switchMap[RoomState.roomjoined.ordinal()] = 2;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            switchMap[RoomState.roomfailed.ordinal()] = 3;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            switchMap[RoomState.wanyou.ordinal()] = 4;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            switchMap[RoomState.connenct.ordinal()] = 5;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            switchMap[RoomState.reconnectionSuccessful.ordinal()] = 6;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            switchMap[RoomState.reconnectionFailed.ordinal()] = 7;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            switchMap[RoomState.reconnectingIn.ordinal()] = 8;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            switchMap[RoomState.connectionClosedOnError.ordinal()] = 9;
        } catch (NoSuchFieldError _ex) {
        }
        try {
            switchMap[RoomState.connectionClosed.ordinal()] = 10;
        } catch (NoSuchFieldError _ex) {
        }
    }
}
