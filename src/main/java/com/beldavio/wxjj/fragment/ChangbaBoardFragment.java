/*
 * Hosts a ChangbaBoardFragment2 board. onCreateView builds the board and loads its list at once.
 * It then registers a FriendBringReceiver for the CHANGBA_FRIEND_BRING_TOP broadcast and a
 * BoardContentObserver on NotifierProvider.CONTENT_URI; both are built with this fragment.
 * onDestroyView unregisters the two, and refreshBoard updates the board's new-fans badge.
 */
package com.beldavio.wxjj.fragment;

import android.content.ContentResolver;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.wxjj.activity.BaseGameFragment;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.award.ChangbaBoardFragment2;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

public class ChangbaBoardFragment extends BaseGameFragment {

    View view;
	ChangbaBoardFragment2 board;
    FriendBringReceiver receiver;
    /**
     * Kept in a field so that the same instance registered in onCreateView can be unregistered in
     * onDestroyView.
     */
    private ContentObserver observer = new BoardContentObserver(this);
	Handler handler = new Handler();	
    AppInfo app;
    public ChangbaBoardFragment() {}
    public ChangbaBoardFragment(AppInfo app) {
        this.app = app;
    }

    protected final void refreshBoard() {
		// board stays null until onCreateView, so a call made earlier does nothing.
		if (board != null) {
			board.updateNewFansBadge();
		}
	}
    
    @Override
    public final void loadContent() {
        if (!loaded) {
            super.loadContent();        
            board.refreshList();
    	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {                 
		super.onCreateView(inflater, container, savedInstanceState);
		
		board = new ChangbaBoardFragment2();
		board.init(context, app);
		view = board.createView();
		// The list is refreshed as soon as the board's view exists; any later loadContent call is
		// guarded by loaded.
		loadContent();
        
        //notify viewpage item change
        try{
	        IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.beldavio.wxjj.action.CHANGBA_FRIEND_BRING_TOP");
			receiver = new FriendBringReceiver(this);
			context.registerReceiver(receiver, intentFilter);
        }catch (Exception e) {
            e.printStackTrace();
        }

        try {
			ContentResolver resolver = context.getContentResolver();
			// Passing true also delivers changes made to URIs beneath CONTENT_URI.
			resolver.registerContentObserver(NotifierProvider.CONTENT_URI, true, observer);		    
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
        return view;
    }
    
    @Override
    public void onDestroyView() {    	
    	super.onDestroyView();    	
        try {
            // receiver is nulled after unregistering, so a later onDestroyView skips the
            // unregister call.
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }         
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
			ContentResolver resolver = context.getContentResolver();
			resolver.unregisterContentObserver(observer);		    
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    }
}
