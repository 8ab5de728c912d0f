package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;

/**
 * One entry of the user's withdrawal list. The app reads no member of it.
 */
public class UserWithdrawInfo implements Serializable {

    private static final long serialVersionUID = 1577051626626468402L;
}
