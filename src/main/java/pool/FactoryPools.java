/*
 * Wraps androidx Pools so that acquire falls back to a Creator when the underlying pool is empty
 * and release runs a Resetter before storing an object. FactoryPool clears the pooled flag of a
 * Poolable's state object on acquire and sets it on release. createListPool pairs a
 * SynchronizedPool of ArrayLists with a resetter that clears each list, and createDefaultListPool
 * fixes that pool's size at 20.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public abstract class FactoryPools {
    /**
     * One shared do-nothing resetter; getNoOpResetter casts it to any element type, which holds
     * because reset ignores its argument.
     */
    public static final FactoryPools.Resetter<Object> NO_OP_RESETTER = new Resetter() {
        @Override
        public void reset(Object object) {
            // no-op
        }
    };

    public static <T> Pools.Pool<T> createPool(Pools.Pool<T> pool, FactoryPools.Creator<T> creator) {
        return createPool(pool, creator, getNoOpResetter());
    }

    public static <T> Pools.Pool<T> createPool(Pools.Pool<T> pool, FactoryPools.Creator<T> factory, FactoryPools.Resetter<T> resetter) {
        return new FactoryPools.FactoryPool<>(pool, factory, resetter);
    }


    @SuppressWarnings("unchecked")
    public static <T> FactoryPools.Resetter<T> getNoOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    public final static class FactoryPool<T> implements Pools.Pool<T> {

        public final Pools.Pool<T> pool;
        public final Creator<T> creator;
        public final Resetter<T> resetter;

        public FactoryPool(Pools.Pool<T> pool, Creator<T> creator, Resetter<T> resetter) {
            this.pool = pool;
            this.creator = creator;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // When the pool is empty, creator supplies a new object, so the pool size caps only
            // how many idle objects are kept, not how many exist.
            T result = pool.acquire();
            if (result == null) {
                result = creator.create();
                // The check avoids building the log message unless verbose logging is enabled for
                // the FactoryPools tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) result).getPoolState().setPooled(false);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // The flag is set and the object reset before pool.release; when the pool is full
            // release returns false and the object is dropped already reset, and releasing an
            // object already in an androidx SimplePool throws IllegalStateException.
            if (instance instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) instance).getPoolState().setPooled(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }


    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Signature for classes whose instances may be reused.
     */
    public interface Poolable {
        /**
         * Returns a {@link RxUtils} for this object.
         */
        RxUtils getPoolState();
    }

    /**
     * Interface for creating new instances of {@link T}.
     */
    public interface Creator<T> {
        T create();
    }

    /**
     * Keeps up to size idle objects under the SynchronizedPool lock and uses the no-op resetter,
     * so released objects keep their state.
     */
    public static <T> Pools.Pool<T> createSynchronizedPool(int size, FactoryPools.Creator<T> creator) {
        return createPool(new Pools.SynchronizedPool<>(size), creator);
    }


    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

    /**
     * Creates a {@link Pools.SynchronizedPool} with the given maximum size that allocates new instances of {@link
     * java.util.ArrayList} and clears each list before it is returned to the pool.
     *
     * @param size The maximum size of the pool.
     * @param <T>  The type of {@link List} returned.
     */
    @SuppressWarnings("unchecked")
    public static <T> Pools.Pool<List<T>> createListPool(int size) {
        Creator<List<T>> creator =
                new Creator<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                };
        Resetter<List<T>> resetter =
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        // Clearing on release means a list acquired from this pool starts empty,
                        // e.g. a list released holding three items comes back with size 0.
                        object.clear();
                    }
                };
        return FactoryPools.createPool(new Pools.SynchronizedPool<>(size), creator, resetter);
    }
}
