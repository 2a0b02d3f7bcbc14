package unnamed;

/**
 * Holder for the pool types. It is not instantiable.
 */
final class Pools {
    private static final boolean DEBUG = false;

    private Pools() {
        /* do nothing - hiding constructor */
    }

    /**
     * Interface for managing a pool of objects.
     *
     * @param <T> The pooled type.
     */
    static interface Pool<T> {

        /**
         * @return An instance from the pool if such, null otherwise.
         */
        T acquire();

        /**
         * Release an instance to the pool.
         *
         * @param instance The instance to release.
         * @return Whether the instance was put in the pool.
         *
         */
        boolean release(T instance);

        /**
         * Release instances to the pool.
         *
         * @param maxNumber The max number of instances to put in the pool.
         */
        void releaseAll(T[] instance, int maxNumber);
    }

    /**
     * Simple (non-synchronized) pool of objects.
     *
     * @param <T> The pooled type.
     */
    static class SimplePool<T> implements Pool<T> {
        /**
         * Used as a stack: slots [0, size) hold pooled instances and the slots above are null.
         */
        private final Object[] pool;

        private int size;

        /**
         * Creates a new instance.
         *
         * @param maxPoolSize The max pool size.
         *
         * @throws IllegalArgumentException If the max pool size is not greater than zero.
         */
        SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            pool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            T instance = null;
            if (size > 0) {
                final int lastPooledIndex = size - 1;
                instance = (T) pool[lastPooledIndex];
                // Clearing the slot stops the pool from keeping a reference to an instance that
                // has been handed out.
                pool[lastPooledIndex] = null;
                size--;
            }
            return instance;
        }

        @Override
        public boolean release(T instance) {
            // A full pool returns false, and the caller keeps the instance. Duplicates are not
            // checked.
            if (size < pool.length) {
                pool[size] = instance;
                size++;
                return true;
            }
            return false;
        }

        @Override
        public void releaseAll(T[] instance, int maxNumber) {
            // maxNumber is clamped to the array length, and items beyond free capacity are
            // dropped. With capacity 4, size 3 and five items, only the first is stored.
            if (maxNumber > instance.length) {
                maxNumber = instance.length;
            }
            for (int i = 0; i < maxNumber; i++) {
                T t = instance[i];

                if (size < pool.length) {
                    pool[size] = t;
                    size++;
                }
            }
        }

        private boolean isInPool(T instance) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    return true;
                }
            }
            return false;
        }
    }

}
