/*
 * Handles a click on the board in three steps, in order. A user who is not logged in is sent to
 * login. A user who is logged in but not bound triggers a bind-status request. Otherwise the
 * members activity opens. Each branch records its own statistics event, and the first two return
 * early.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.activity.ChangbaMembersActivity;
import com.beldavio.wxjj.share.ChangbaLogin;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class LoginBoardClickListener implements View.OnClickListener {

	final ChangbaBoardFragment2 owner;
	LoginBoardClickListener(ChangbaBoardFragment2 owner2){
		owner = owner2;
	}
	@Override
	public void onClick(View v) {
		
		if (!LoginUtils.isLoggedIn()) {
			StatisticsUtils
					.onEvent(owner.context,
							"ChangBaBoard_Click_Account_login");
			owner.startLogin();
			return;
		}
		
		// bind changba
		if (!ChangbaLogin
				.isChangbaBound()) {
			StatisticsUtils
					.onEvent(owner.context,
							"ChangBaBoard_Click_BindChangeBa_img");
			
			owner.requestBindStatus();
			return;
		}
		
		StatisticsUtils
				.onEvent(owner.context,
						"ChangBaBoard_Click_startChangbaMembers_Activity");
		Intent intent = new Intent(owner.context,
				ChangbaMembersActivity.class);
		owner.context.startActivity(intent);
	}
}
