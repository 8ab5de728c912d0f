/*
 * Plain data holder for one checklist row, with detail text, id, position and the view type used
 * by the adapter to pick a layout.
 */
package com.melbelio.dialog.viewholder;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;

public class CheckSmsPermissionItem implements ItemTypeEntity
{
	private String detail;
	private int id;
	private int position;
	/**
	 * Stays 0 until setItemType is called; CheckSmsPermissionAdapter registers only type 117.
	 */
	private int itemType;

	public String getDetail()
	{
		return detail;
	}

	public void setDetail(String detail)
	{
		this.detail = detail;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	@Override
	public void setItemType(int itemType)
	{
		this.itemType = itemType;
	}

	@Override
	public int getItemType()
	{
		return itemType;
	}
}
