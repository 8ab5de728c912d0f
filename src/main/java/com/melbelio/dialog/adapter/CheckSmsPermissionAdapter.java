/*
 * Adapter for the SMS permission checklist that registers one row type, 117, which inflates the
 * list item layout into CheckSmsPermissionViewHolder.
 */
package com.melbelio.dialog.adapter;

import android.content.Context;

import com.ixvoro.apps.R;
import com.melbelio.base.BaseAdapter;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.dialog.viewholder.CheckSmsPermissionItem;
import com.melbelio.dialog.viewholder.CheckSmsPermissionViewHolder;

import java.util.List;

public class CheckSmsPermissionAdapter extends BaseAdapter<CheckSmsPermissionItem, BaseViewHolder>
{

	public CheckSmsPermissionAdapter(Context context, List<CheckSmsPermissionItem> items)
	{
		super(context, items);
		// Items are matched to this layout by getItemType(), so each CheckSmsPermissionItem needs
		// itemType 117 to use it.
		addItemType(117, R.layout.layout_item_check_sms_permission_dialog_list, CheckSmsPermissionViewHolder.class);
	}
}
