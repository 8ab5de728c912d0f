package com.draralio.sdk.common.ui.mvp;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Presenter between a view V (held weakly, so the presenter never keeps a closed screen alive)
 * and a model M.
 */
public class YLPresenter<V, M extends YLModel> {

    protected WeakReference<V> ui = new WeakReference<>(null);
    protected M model;

    /**
     * Binds the view and the model, gives the model this presenter, then reads the view's
     * starting data through {@link #initIntentData()}.
     */
    @SuppressWarnings("unchecked")
    public void attach(V view, M model) {
        this.ui = new WeakReference<>(view);
        this.model = model;
        if (model != null) {
            model.setPresenter(this);
        }
        initIntentData();
    }


    /**
     * Reads the data the view was started with; called once from attach.
     */
    protected void initIntentData() {
    }

    /**
     * Runs task on the main thread while the view is still there; dropped once it is gone.
     */
    protected void doUITask(final Runnable task) {
        if (ui.get() == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (ui.get() != null) task.run();
                }
            });
        }
    }

    public void onDestroy() {
        if (model != null) {
            model.onDestroy();
        }
        ui.clear();
    }
}
