/*
 * Implements GeneralCallback with empty success and failure methods, for calls whose result is
 * ignored.
 */
package com.melbelio.dialog;

import com.renrimex.blockchain.model.source.GeneralCallback;

class EmptyGeneralCallback implements GeneralCallback {
    @Override
    public void onSuccess(Object obj) {

    }

    @Override
    public void onFail(int errorCode, String errorMsg) {

    }
}
