/*
 * Wraps an AwardPanel: onCreateView creates it, initialises it with context and app, and returns
 * its view. loadContent asks the panel to reload once, except when debug mode and skipped login
 * are both on.
 */
package com.beldavio.wxjj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.wxjj.activity.BaseGameFragment;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.award.AwardPanel;

public class AwardFragment extends BaseGameFragment {

    View view;
    AwardPanel helper;
    AppInfo app;
    public AwardFragment() {}
    /**
     * The no-arg constructor leaves app null, and that null is what init receives.
     */
    public AwardFragment(AppInfo app) {
        this.app = app;
    }

    @Override
    public final void loadContent() {
        if (!loaded) {
            super.loadContent();        
            if (NetConfig.debugMode && NetConfig.skipLogin) {
            } else {
                // helper only exists after onCreateView, so loadContent must follow it.
                helper.reload();
            }
            
    	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        helper = new AwardPanel();
        helper.init(context, app);
        view = helper.createView();        
        return view;
    }
}
