/*
 * Tap callback from game holders, with the bean and its position.
 */
package com.melbelio.widget.game;

import com.renrimex.blockchain.model.bean.usercenter.GameBean;

public interface IGameClickListener {

    void onGameClick(GameBean bean, int position);

}
