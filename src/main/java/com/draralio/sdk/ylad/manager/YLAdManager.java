package com.draralio.sdk.ylad.manager;

import com.draralio.sdk.ylad.engine.YLAdEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad engines of one screen, so the screen's lifecycle reaches all of them at once.
 */
public class YLAdManager {
    private final List<YLAdEngine> engines = new ArrayList<>();

    /**
     * Adds engine (once) and makes this its manager.
     */
    public void addEngine(YLAdEngine engine) {
        if (engine == null || engines.contains(engine)) return;
        engines.add(engine);
        engine.setManager(this);
    }

    public void removeEngine(YLAdEngine engine) {
        if (engines.remove(engine)) {
            engine.setManager(null);
        }
    }

    public void onResume() {
        for (YLAdEngine engine : new ArrayList<>(engines)) {
            engine.onResume();
        }
    }

    public void onPause() {
        for (YLAdEngine engine : new ArrayList<>(engines)) {
            engine.onPause();
        }
    }

    /**
     * Destroys every engine and forgets them.
     */
    public void onDestroy() {
        for (YLAdEngine engine : new ArrayList<>(engines)) {
            engine.onDestroy();
            engine.setManager(null);
        }
        engines.clear();
    }
}
