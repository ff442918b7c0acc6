package pool;

/**
 * Tracks whether a pooled object has been released back to its pool.
 */
public abstract class ReleaseGuard {

    /**
     * Records whether the object is currently released.
     *
     * @param released True when the object is returned to its pool, false when it is
     *                 acquired again.
     */
    public abstract void setReleased(boolean released);

    /**
     * Throws an exception if the object is currently released.
     *
     * @throws IllegalStateException if the object has been released.
     */
    public abstract void throwIfReleased();

    /**
     * Creates a default ReleaseGuard.
     *
     * @return An object for enforcing a guarded release.
     */
    public static ReleaseGuard create() {
        // Always returns a DebugReleaseGuard.
        return new DebugReleaseGuard();
    }

    /**
     * A release guard that keeps the released state in a volatile flag.
     */
    public static class DebugReleaseGuard extends ReleaseGuard {
        /**
         * Volatile so a release on one thread is seen by throwIfReleased on another without
         * locking. Setting it twice is not detected.
         */
        public volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void throwIfReleased() {
            // The check and a concurrent setReleased are not atomic.
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
