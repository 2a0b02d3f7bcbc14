/*
 * Immutable hash map that groups entries by key hash code: a PersistentIntMap maps each hash to a
 * PersistentList bucket of key-value entries, and keys with the same hash share one bucket. put
 * and remove return new maps that share unchanged buckets, with the entry count carried alongside
 * so size is constant time. Keys must be non-null, because every operation calls hashCode on them.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class PersistentHashMap<K, V> {
    private static final PersistentHashMap<Object, Object> EMPTY = new PersistentHashMap(PersistentIntMap.empty(), 0);
    private final PersistentIntMap<PersistentList<BucketEntry<K, V>>> buckets;
    /**
     * Total entries across all buckets, kept in step by put and remove.
     */
    private final int size;

    @NotNull
    public static <K, V> PersistentHashMap<K, V> empty() {
        PersistentHashMap emptyMap = EMPTY;
        return emptyMap;
    }

    private PersistentHashMap(PersistentIntMap<PersistentList<BucketEntry<K, V>>> buckets, int size) {
        this.buckets = buckets;
        this.size = size;
    }

    public int size() {
        return this.size;
    }

    public boolean containsKey(Object key) {
        return indexInBucket(this.bucketFor(key.hashCode()), key) != -1;
    }

    public V get(Object key) {
        for (PersistentList<BucketEntry<K, V>> bucket = this.bucketFor(key.hashCode()); bucket != null && bucket.size() > 0; bucket = bucket.next) {
            BucketEntry<K, V> entry = bucket.value;
            if (entry.key.equals(key)) {
                return entry.value;
            }
        }

        return null;
    }

    @NotNull
    public PersistentHashMap<K, V> put(K key, V value) {
        PersistentList<BucketEntry<K, V>> bucket = this.bucketFor(key.hashCode());
        int oldSize = bucket.size();
        int index = indexInBucket(bucket, key);

        // An existing entry for this key is dropped first, so the new pair replaces it at the head
        // of the bucket.
        if (index != -1) {
            bucket = bucket.removeAt(index);
        }

        PersistentList<BucketEntry<K, V>> newBucket = bucket.push(new BucketEntry<>(key, value));
        PersistentIntMap<PersistentList<BucketEntry<K, V>>> newBuckets = this.buckets.put(key.hashCode(), newBucket);
        // Counts entries outside this bucket: with size 3 and a one-entry bucket holding the same
        // key, 1 + (3 - 1) keeps 3, while a new key in an empty bucket gives 1 + (3 - 0) = 4.
        int sizeDelta = this.size - oldSize;
        return new PersistentHashMap(newBuckets, newBucket.size() + sizeDelta);
    }

    @NotNull
    public PersistentHashMap<K, V> remove(Object key) {
        PersistentHashMap result = this;
        PersistentList<BucketEntry<K, V>> bucket = this.bucketFor(key.hashCode());
        int index = indexInBucket(bucket, key);

        if (index != -1) {
            PersistentList<BucketEntry<K, V>> newBucket = bucket.removeAt(index);

            // An emptied bucket is removed from the int map so no empty lists are stored; a
            // missing key returns this map unchanged.
            result = newBucket.size() == 0
                    ? new PersistentHashMap(this.buckets.remove(key.hashCode()), this.size - 1)
                    : new PersistentHashMap(this.buckets.put(key.hashCode(), newBucket), this.size - 1);
        }

        return result;
    }

    private PersistentList<BucketEntry<K, V>> bucketFor(int hash) {
        PersistentList<BucketEntry<K, V>> bucket = this.buckets.get(hash);
        // Absent hashes give the shared empty list, so callers never see null.
        return bucket == null ? PersistentList.emptyList() : bucket;
    }

    private static <K, V> int indexInBucket(PersistentList<BucketEntry<K, V>> bucket, Object key) {
        for(int i = 0; bucket != null && bucket.size() > 0; ++i) {
            BucketEntry<K, V> element = (BucketEntry)bucket.value;
            if (element.key.equals(key)) {
                return i;
            }

            bucket = bucket.next;
        }

        return -1;
    }
}
