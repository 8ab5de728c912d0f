package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;

/**
 * Answer to the add-water task request. The app reads no member of it.
 */
public class AddWaterData implements Serializable {

    private static final long serialVersionUID = 7845816131164752244L;
}
