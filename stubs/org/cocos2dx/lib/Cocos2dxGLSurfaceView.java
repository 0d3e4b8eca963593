// Stand-in for Cocos2d-x's GL view (the engine is not part of this project). It keeps the events
// queued for the engine's GL thread; runQueuedEvents plays that thread's part.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxGLSurfaceView extends View {
    private final List<Runnable> queue = new ArrayList<>();

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public synchronized void queueEvent(Runnable event) {
        queue.add(event);
    }

    public void runQueuedEvents() {
        List<Runnable> events;
        synchronized (this) {
            events = new ArrayList<>(queue);
            queue.clear();
        }
        for (Runnable event : events) event.run();
    }
}
