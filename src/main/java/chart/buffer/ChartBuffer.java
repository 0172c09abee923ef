package chart.buffer;

/**
 * this class represents a buffer-container for all sorts of rendering BUFFERS
 * (line, bar, ...).
 */
public abstract class ChartBuffer {
    /**
     * this var holds the buffer data
     */
    public final float[] buffer;
    /**
     * Animation phases, where 1 means fully shown. In the bar buffers, phaseX scales how many
     * entries are fed and phaseY scales bar heights.
     */
    public float phaseX = 1f;
    public float phaseY = 1f;
    public int startIndex = 0;
    public int endIndex = 0;
    /**
     * an index pointer to the current buffer position
     */
    public int index = 0;

    /**
     * @param size the number of float values this buffer holds
     */
    public ChartBuffer(int size) {
        // The size is fixed here. Writers must not go past capacity(), because the array never
        // grows.
        buffer = new float[size];
    }

    /**
     * resets the buffer index to 0
     */
    public void reset() {
        index = 0;
    }

    /**
     * set the phases used for animations
     */
    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    /**
     * @return the size of the buffer
     */
    public int capacity() {
        return buffer.length;
    }
}
