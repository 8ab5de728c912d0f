package com.draralio.sdk.player;

import android.content.Context;
import android.view.TextureView;

/**
 * The surface a {@link PlayerView} renders video into. PlayerView scales it to the video's aspect
 * and keeps its SurfaceTexture while it moves between small and full screen.
 */
public class LTextureView extends TextureView {

    public LTextureView(Context context) {
        super(context);
    }
}
