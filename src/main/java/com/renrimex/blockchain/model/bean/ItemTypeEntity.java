package com.renrimex.blockchain.model.bean;

/**
 * A list item that says which row type it is. BaseAdapter maps the type to the layout and view
 * holder registered for it; type 0 is the adapter's empty row.
 */
public interface ItemTypeEntity {

    int getItemType();

    void setItemType(int itemType);
}
