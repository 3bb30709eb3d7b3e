/*
 * Builds a menu screen with award and news radio tabs around an AwardNewsFragment helper, and it
 * switches between two content modes. With debug mode and skipped login, it runs in group mode:
 * the content holds the helper's award web view, and the tabs are bound to the root. Otherwise the
 * content holds the helper's createView output, which loadContent reloads. A menu badge shows when
 * NotifierProvider reports unread messages; this is checked both at view creation and in
 * onPrepare.
 */
package com.beldavio.wxjj.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.BaseMenuFragment;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.award.AwardNewsFragment;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

public class MenuAwardFragment extends BaseMenuFragment {

    final static String TAG = MenuAwardFragment.class.getSimpleName();
    View rootView;
    ViewGroup contentLayout;
    private boolean hideBack = false;
    /**
     * Records which layout contentLayout holds now, so loadContent knows whether to rebuild it
     * when it leaves group mode.
     */
    private boolean groupMode = false;
    AwardNewsFragment menuHelper;
    public MenuAwardFragment() {}
    public MenuAwardFragment(boolean hideBack) {
        this.hideBack = hideBack;
    }
    
    @Override
    public final void loadContent() {
        // On the debug path, the contents are cleared, the tabs are rebound, and a
        // MenuAwardRefreshRunnable is posted 350 ms later on a Handler tied to the calling
        // thread's looper. super.loadContent is skipped here.
        if (NetConfig.debugMode && NetConfig.skipLogin) {
            groupMode = true;
            contentLayout.removeAllViews();
            menuHelper.bindTabs(rootView, contentLayout);
            new Handler().postDelayed(new MenuAwardRefreshRunnable(this), 350);
        } else {            
            // When coming back from group mode, the content is replaced once with the createView
            // output. groupMode is reset so that later calls do not rebuild it again.
            if (groupMode) {
                groupMode = false;
                contentLayout.removeAllViews();
                contentLayout.addView(menuHelper.createView(rootView));
            }
            
            super.loadContent();
            menuHelper.reload();
        }
    }
    
    @Override
    protected final void onPrepare() {
        try {
            // A count above zero shows the badge, and zero hides it. If the count lookup throws,
            // the exception is printed and the badge is left as it was.
            if (NotifierProvider.getTotalUnreadCount() > 0) {
                rootView.findViewById(R.id.menu_badge).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.menu_badge).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {        
        
        super.onCreateView(inflater, container, savedInstanceState);
        
        menuHelper = new AwardNewsFragment();
        // The context is attached before either create call below.
        menuHelper.attachContext(context);
        
        rootView = inflater.inflate(R.layout.menu_award, null);       
        
        //content
        contentLayout = (ViewGroup)rootView.findViewById(R.id.layout_content);
        
        if (NetConfig.debugMode && NetConfig.skipLogin) {
            groupMode = true;
            contentLayout.addView(menuHelper.createAwardWebView());
            menuHelper.bindTabs(rootView, contentLayout);
        } else {
            contentLayout.addView(menuHelper.createView(rootView));
        }
        
        //menu title header
        View header = rootView;
        TextView headerCenter = (TextView) header.findViewById(R.id.header_center);
        TextView headerLeft = (TextView) header.findViewById(R.id.header_left);
        TextView headerRight = (TextView) header.findViewById(R.id.header_right);
        headerCenter.setVisibility(View.GONE);
        
        header.findViewById(R.id.group).setVisibility(View.VISIBLE);

        RadioButton radioLeft = (RadioButton)rootView.findViewById(R.id.radio_butn_left);
        RadioButton radioRight = (RadioButton)rootView.findViewById(R.id.radio_butn_right);
        
        radioLeft.setText(R.string.group_butn_award);
        radioRight.setText(R.string.group_butn_news);
        
        // INVISIBLE keeps the left header's space in the layout. When it is shown instead, it
        // becomes a navigation button handled by MenuAwardClickListener.
        if (hideBack) {
            headerLeft.setVisibility(View.INVISIBLE);
        } else {
            headerLeft.setVisibility(View.VISIBLE);
            headerLeft.setBackgroundResource(R.drawable.header_navigation);
            headerLeft.setText("");
            headerLeft.setOnClickListener(new MenuAwardClickListener(this));
        }
        headerRight.setVisibility(View.INVISIBLE);
        
        try {
            if (NotifierProvider.getTotalUnreadCount() > 0) {
                rootView.findViewById(R.id.menu_badge).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.menu_badge).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        //Slide view
        flipper = (ViewFlipper)rootView.findViewById(R.id.flipper);           
        showCategory(4);          

        return this.rootView;
    }
        
}
