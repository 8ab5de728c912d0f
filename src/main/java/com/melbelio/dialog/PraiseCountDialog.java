/*
 * Shows the text "获赞 " followed by the praise count, and closes on a tap on its root view. The
 * count comes from setPraiseCount (default "0") and is read once in onViewCreated, so it must be
 * set before the view is created.
 */
package com.melbelio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;

public class PraiseCountDialog extends BaseDialogFragment {
	private String praiseCount= "0";
	public void setPraiseCount(String praiseCount){
		this.praiseCount = praiseCount;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		normalParams();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.dialog_bbs_user_praise_count;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.ok);
		// The listener is on the root view, so any tap that reaches it closes the dialog.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		
		TextView desText = (TextView) view.findViewById(R.id.introduction);
		desText.setText("获赞 " + praiseCount);
		
	}
}
