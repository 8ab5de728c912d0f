package com.draralio.sdk.player;

/**
 * Says on which kinds of network the player shows the mobile-data tip. The player controller
 * keeps the strategy it is given with {@link PlayerView#setShowMobileStrategy}; the tip itself
 * follows the play data's allow-mobile flag and the user's consent.
 */
public interface ShowMobileStrategy {
}
