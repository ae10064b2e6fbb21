/*
 * Builds object pools that create a new object from a Factory whenever the backing pool is empty.
 * Each released object goes through a Resetter before it returns to the backing pool. Poolable
 * objects also have their StateHolder in-use flag set on every acquire and every release. The list
 * helpers combine a SynchronizedPool with an ArrayList factory and a clear() resetter, so pooled
 * lists are handed out empty.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;
import androidx.core.util.Pools.Pool;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * A single shared instance serves every type through the cast in noOpResetter; the cast works
     * for any T because reset never touches its argument.
     */
    public static final Resetter<Object> NO_OP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(@NonNull Object object) {
                    // Do nothing.
                }
            };

    public interface Poolable {

        @NonNull
        StateHolder getStateHolder();
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    @NonNull
    public static <T extends Poolable> Pool<T> createPool(
            @NonNull Pool<T> pool, @NonNull Factory<T> factory) {
        // Poolable types get no reset step here; on release only their StateHolder flag changes.
        return createPoolWithResetter(pool, factory, FactoryPools.<T>noOpResetter());
    }

    @NonNull
    public static <T> Pool<T> createPoolWithResetter(
            @NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @NonNull
    @SuppressWarnings({"unchecked", "cast"})
    public static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    @NonNull
    public static <T extends Poolable> Pool<T> createSynchronizedPool(
            int maxPoolSize, @NonNull Factory<T> factory) {
        // SynchronizedPool locks its acquire and release, and maxPoolSize caps how many released
        // objects it keeps. Once it is full, release returns false and the object is not kept; a
        // size of zero or less makes its constructor throw.
        return createPool(new Pools.SynchronizedPool<T>(maxPoolSize), factory);
    }

    /**
     * Returns a new synchronized list pool with a default pool size that will ensure all items in
     * the pool are cleared via {@link List#clear()} before being re-added to the pool.
     */
    @NonNull
    public static <T> Pool<List<T>> createListPool() {
        // Example: once 20 lists are held, releasing a 21st returns false and that list is not
        // kept.
        return createListPoolWithSize(/* size= */ 20);
    }

    /**
     * Returns a new synchronized list pool of the given size that will ensure all items in the pool
     * are cleared via {@link List#clear()} before being re-added to the pool.
     */
    @NonNull
    public static <T> Pool<List<T>> createListPoolWithSize(int size) {
        return createPoolWithResetter(
                new Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }

    /**
     * Pool decorator that adds creation on demand and resetting on release to any backing Pool.
     */
    public static final class FactoryPool<T> implements Pool<T> {
        public final Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(
                @NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // A null from the backing pool means it is empty, so a fresh object is created;
            // acquire returns null only if the factory does.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // The message is built only when the FactoryPools tag is loggable at VERBOSE.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getStateHolder().setInUse(false /*isInUse*/);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateHolder().setInUse(true /*isInUse*/);
            }
            // The resetter runs even when the backing pool is full and release then returns false.
            // Releasing an instance that is already in a SynchronizedPool makes it throw
            // IllegalStateException.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
