package pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates {@link Pools.Pool} pools that build new instances through a {@link Factory} and
 * reset released instances through a {@link Resetter}. Instances implementing
 * {@link Poolable} have their {@link ReleaseGuard} updated on every acquire and release.
 */
public abstract class FactoryPools {

    /**
     * One shared raw instance serves every type, since reset ignores its argument; getNoOpResetter
     * only casts it.
     */
    public static final Resetter NO_OP = new Resetter() {

        @Override
        public void reset(Object object) {
        }
    };

    /**
     * Returns a new {@link Pools.Pool} that generates and cleans up items using the given
     * factory and pool and the {@code NO_OP} {@link Resetter}.
     *
     * @param pool    The backing pool that will store discarded instances.
     * @param factory The factory that will generate new instances as necessary.
     * @param <T>     The type that will be stored in the pool.
     * @see #createPool(Pools.Pool, FactoryPools.Factory, Resetter)
     */
    public static <T> Pools.Pool createPool(Pools.Pool pool, Factory<T> factory) {
        // With the no-op resetter, released instances go back to the backing pool unchanged.
        return createPool(pool, factory, FactoryPools.<T>getNoOpResetter());
    }

    /**
     * Returns a new {@link Pools.Pool} that generates and cleans up items using the given
     * factory, resetter, and pool. If the items provided implement the {@link Poolable}
     * interface, their {@link ReleaseGuard} is updated on acquire and release.
     *
     * @param pool     The backing pool that will store discarded instances.
     * @param factory  The factory that will generate new instances as necessary.
     * @param resetter The resetter that will ensure that objects are in a reasonable
     *                 state to use again.
     * @param <T>      The type that will be stored in the pool.
     */
    public static <T> Pools.Pool createPool(Pools.Pool pool,
                                       Factory<T> factory, Resetter<T> resetter) {
        return new ResetPool<T>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) NO_OP;
    }

    /**
     * Returns a {@link Pools.Pool} that generates instances with the given factory
     * and stores instances up to the given limit.
     *
     * @param size The maximum number of instances that will be held by the pool.
     * @param <T>  The type that will be stored in the pool.
     */
    public static <T> Pools.Pool createSizedPool(int size,
                                                Factory<T> factory) {
        // The size is handed straight to the backing pool's constructor; this method adds no bound
        // of its own.
        Pools.Pool pool =
                new Pools.SynchronizedPool(size);

        return createPool(pool, factory);
    }

    /**
     * Returns a new pool of {@link java.util.List} instances with a default size.
     */
    public static Pools.Pool createDefaultPool() {
        return createListPool(/* size= */ 20);
    }

    /**
     * Returns a pool of {@link java.util.List} instances holding up to the given number
     * of lists. Released lists are cleared.
     *
     * @param <T> The type of data lists of which will be created.
     */
    public static <T> Pools.Pool createListPool(int size) {
        return createPool(new Pools.SynchronizedPool(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        // New lists start empty and released ones are cleared before storage, so
                        // an acquired list is empty unless a caller kept using it after release.
                        object.clear();
                    }
                });
    }

    /**
     * A pool that resets released instances and creates new ones when the backing pool
     * is empty.
     *
     * @param <T> The type of item in the pool.
     * @see #createPool(Pools.Pool, Factory, Resetter)
     */
    public static final class ResetPool<T> implements Pools.Pool {

        public final Pools.Pool pool;

        public final Factory<T> factory;

        public final Resetter<T> resetter;

        public ResetPool(Pools.Pool pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        /**
         * Release. The guard is marked released before the instance reaches the backing pool.
         * Otherwise another thread could acquire it, clear the flag, and then have it set again
         * here. The instance is reset and flagged even when the backing pool returns false.
         */
        @SuppressWarnings("unchecked")
        @Override
        public boolean release(Object instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setReleased(true);
            }
            // The cast is unchecked. A wrong-type instance only fails inside a typed resetter; the
            // no-op resetter accepts anything.
            resetter.reset((T) instance);
            return pool.release(instance);
        }

        @Override
        public Object acquire() {
            // Acquire. A null from the backing pool means it has nothing stored, so the factory
            // builds a fresh instance.
            Object result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    // With verbose logging on, a factory that returns null throws here.
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // The flag is cleared for reused and newly created instances alike.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setReleased(false);
            }
            return result;
        }
    }

    /**
     * Implement this interface to perform additional verification that
     * {@link Poolable} items aren't being accessed when they shouldn't be.
     */
    public interface Poolable {
        /**
         * ResetPool calls this on every acquire and release, so it should return the same guard
         * each time.
         */
        ReleaseGuard getStateVerifier();
    }

    /**
     * Creates individual instances of the objects managed by the pool as necessary.
     *
     * @param <T> The type of the created object.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Resets poolable object state to be ready for reuse.
     *
     * @param <T> The type of the object to be released.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

}
