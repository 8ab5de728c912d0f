package com.draralio.sdk.ui.event;

/**
 * Posted after a follow change, so screens listing the followed providers reload their list.
 */
public class FollowListEvent {
}
