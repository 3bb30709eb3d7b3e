// Stand-in for SlidingMenu's SlidingFragmentActivity (com.jeremyfeinstein.slidingmenu, not served),
// with the obfuscated member names the app calls: a support FragmentActivity whose content view
// sits in a SlidingMenu, `a.a`, above the menu view set by setBehindContentView or a_().
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    /** Holds the activity's SlidingMenu in its field `a`. */
    public static class Helper {
        public SlidingMenu a;
    }

    protected Helper a = new Helper();

    private boolean attached;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a.a = new SlidingMenu(this);
    }

    private void attach() {
        if (!attached) {
            attached = true;
            super.setContentView(a.a);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, new FrameLayout(this), false));
    }

    @Override
    public void setContentView(View view) {
        a.a.setContent(view);
        attach();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setContentView(view);
    }

    /** The menu view, behind the content. */
    public void setBehindContentView(View view) {
        a.a.setMenu(view);
        attach();
    }

    /**
     * Sets the menu frame as the menu view: an empty frame with the app's id "menu_frame", that a
     * fragment transaction then fills with the menu.
     */
    public void a_() {
        FrameLayout frame = new FrameLayout(this);
        frame.setId(getResources().getIdentifier("menu_frame", "id", getPackageName()));
        setBehindContentView(frame);
    }

    /** toggle: shows the menu, or the content when the menu shows. */
    public void c() {
        a.a.f();
    }
}
