package com.draralio.sdk.ylad.manager;

/**
 * The manager an ad engine is given ({@code YLAdEngine.setManager}); the engines only keep it.
 */
public class YLAdManager {
}
