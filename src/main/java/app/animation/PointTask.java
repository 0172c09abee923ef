/*
 * Holds the state that pooled point tasks share: the target coordinates, the transformer and
 * viewport handler that turn them into a screen update, and the view to refresh. The fields are
 * public so that static obtain methods can overwrite them on reused instances.
 */
package app.animation;

import android.view.View;

import app.utils.ObjectPool;
import app.utils.Transformer;
import app.utils.ViewPortHandler;

public abstract class PointTask extends ObjectPool.Poolable implements Runnable {
    // 坐标数组，用于存储点的坐标
    public float[] coords = new float[2];

    public ViewPortHandler mapper;
    public float targetX, targetY;
    public Transformer matrix;
    public View view;

    // 构造函数，初始化所有成员变量
    public PointTask(ViewPortHandler mapper, float targetX, float targetY, Transformer matrix, View view) {
        this.mapper = mapper;
        this.targetX = targetX;
        this.targetY = targetY;
        this.matrix = matrix;
        this.view = view;
    }
}
