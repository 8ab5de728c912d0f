package com.draralio.sdk.ui.ad.ylad;

import android.view.View;

import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.ylad.engine.CoolAdEngine;
import com.draralio.sdk.ui.ad.ylad.engine.IYLAdEngine;
import com.draralio.sdk.ui.ad.ylad.engine.MagicEngine;
import com.draralio.sdk.ui.ad.ylad.engine.PostPlayerEngine;
import com.draralio.sdk.ui.ad.ylad.engine.PrePlayerEngine;
import com.draralio.sdk.ui.ad.ylad.engine.SplashAdEngine;
import com.draralio.sdk.ui.ad.ylad.engine.YLAdEngine;

/**
 * Makes the ad engine of a position. Each call makes a new engine.
 */
public class AdEngineFactory {

    private static final AdEngineFactory sInstance = new AdEngineFactory();

    private AdEngineFactory() {
    }

    public static AdEngineFactory getInstance() {
        return sInstance;
    }

    /**
     * The engine for name, typed as the caller needs it: the splash, cool image, player and magic
     * card positions get their own engines (with their own view types); any other position gets a
     * plain engine that shows the views third-party ad SDKs build.
     */
    @SuppressWarnings("unchecked")
    public <E extends IYLAdEngine> E createEngine(AdConstants.AdName name) {
        IYLAdEngine engine;
        switch (name) {
            case SPLASH:
                engine = new SplashAdEngine();
                break;
            case COLL:
                engine = new CoolAdEngine();
                break;
            case PRE_PLAYER:
                engine = new PrePlayerEngine();
                break;
            case POST_PLAYER:
                engine = new PostPlayerEngine();
                break;
            case MAGIC_CARD:
                engine = new MagicEngine(null);
                break;
            default:
                engine = new YLAdEngine<View>(name) {
                };
                break;
        }
        return (E) engine;
    }

    public PrePlayerEngine createPrePlayerEngine() {
        return new PrePlayerEngine();
    }

    public PostPlayerEngine createPostPlayerEngine() {
        return new PostPlayerEngine();
    }
}
