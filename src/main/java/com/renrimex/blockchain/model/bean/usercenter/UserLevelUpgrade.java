package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;

/**
 * Answer to the user level upgrade request. The app reads no member of it.
 */
public class UserLevelUpgrade implements Serializable {

    private static final long serialVersionUID = 7541852504761318755L;
}
