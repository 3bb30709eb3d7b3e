/*
 * Shows the password-retrieval screen from its layout, under a titled header whose left button
 * closes it and whose right button is hidden.
 */
package com.beldavio.wxjj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;

public class RetrievePasswordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		TextView centerText = (TextView) this.findViewById(R.id.header_center);
		TextView leftText = (TextView) this.findViewById(R.id.header_left);
		TextView rightText = (TextView) this.findViewById(R.id.header_right);

		centerText.setVisibility(View.VISIBLE);
		centerText.setText(R.string.RetrPswTitle);
		leftText.setVisibility(View.VISIBLE);
		// The return icon is set as the background and the text is cleared, so only the icon
		// shows.
		leftText.setBackgroundResource(R.drawable.butn_return);
		leftText.setText("");
		leftText.setOnClickListener(new RetrievePasswordCloseListener(this));
		rightText.setVisibility(View.INVISIBLE);

	}
}
