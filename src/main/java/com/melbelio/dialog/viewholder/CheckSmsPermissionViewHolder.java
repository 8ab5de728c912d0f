/*
 * Binds one checklist row. The shared header appears only on the first row, and each detail gets
 * its 1-based number and the "、" separator, so position 0 reads "1、" followed by the detail text.
 */
package com.melbelio.dialog.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.base.BaseViewHolder;

public class CheckSmsPermissionViewHolder extends BaseViewHolder<CheckSmsPermissionItem>
{

	private TextView headerView;
	private TextView detailView;

	public CheckSmsPermissionViewHolder(View itemView)
	{
		super(itemView);
		headerView = itemView.findViewById(R.id.tv_header);
		detailView = itemView.findViewById(R.id.tv_detail);
	}

	@Override
	public void onBindView(Context context, RecyclerView.ViewHolder originalHolder, CheckSmsPermissionItem data, int position)
	{
		// Both branches set visibility because recycled holders keep whatever state their last row
		// left.
		if (position == 0)
		{
			headerView.setVisibility(View.VISIBLE);
		}
		else
		{
			headerView.setVisibility(View.GONE);
		}
		// String concatenation evaluates position + 1 first as an int, so position 2 gives "3、"
		// and not "21、".
		detailView.setText(position + 1 + "、" + data.getDetail());
	}

}
