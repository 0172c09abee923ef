/*
 * Moves a chart point to its target in one step and reuses instances from a shared pool. obtain
 * takes a pooled record and overwrites every PointTask field on it. run writes the target into
 * coords, passes the same array through the transformer and then to the viewport handler with the
 * view, and returns the record to the pool.
 */
package app.animation;

import android.view.View;

import app.utils.ObjectPool;
import app.utils.Transformer;
import app.utils.ViewPortHandler;

public class InstantPointTask extends PointTask {
    public static ObjectPool pool;

    static {
        // The pool is seeded from a template whose references are null and whose numbers are zero,
        // so every record must come through obtain before it runs.
        pool = ObjectPool.create(2, new InstantPointTask(null, 0f, 0f, null, null));
        pool.setReplenishRatio(0.5f);
    }

    public InstantPointTask(ViewPortHandler mapper, float x, float y, Transformer matrix, View view) {
        super(mapper, x, y, matrix, view);
    }

    public static InstantPointTask obtain(ViewPortHandler mapper, float x, float y,
                                          Transformer matrix, View view) {
        InstantPointTask record = (InstantPointTask) pool.get();
        record.mapper = mapper;
        record.targetX = x;
        record.targetY = y;
        record.matrix = matrix;
        record.view = view;
        return record;
    }

    public static void recycle(InstantPointTask record) {
        pool.recycle(record);
    }

    @Override
    public ObjectPool.Poolable instantiate() {
        return new InstantPointTask(mapper, targetX, targetY, matrix, view);
    }

    @Override
    public void run() {
        float[] pts = coords;
        pts[0] = targetX;
        pts[1] = targetY;
        matrix.pointValuesToPixel(coords);
        mapper.refresh(coords, view);
        // After this call the instance is back in the pool and can be handed out again, so callers
        // must not touch it once run returns.
        recycle(this);
    }
}
