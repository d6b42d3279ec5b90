/*
 * Tests DiskCache against a single-thread executor that the test owns. Because that executor runs
 * tasks one at a time in order, drain() submits an empty task and blocks on it, so all cache work
 * queued before it has finished. get() turns the callback-based lookup into a return value by
 * draining right after the call. The checks cover a plain round trip, an entry aged past its limit
 * and pruning by file age.
 */
package com.appbrain.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Waits until the cache's background work so far is done. */
    private void drain() throws Exception {
        executor.submit(() -> { }).get();
    }

    private Object get(DiskCache cache, Object key) throws Exception {
        // The sentinel tells a callback that never ran apart from one that was handed null.
        Object[] result = {"no answer"};
        // The lambda writes into the array because it cannot reassign a local variable.
        cache.get(key, blob -> result[0] = blob);
        drain();
        return result[0];
    }

    @Test
    public void putThenGetHandsBackTheBlobAndNullForAnUnknownKey() throws Exception {
        DiskCache cache = new DiskCache(new File(folder.getRoot(), "cache"), 100, 1 << 20, 1, executor);
        cache.put("key", "blob");
        assertEquals("blob", get(cache, "key"));
        assertNull(get(cache, "other"));
    }

    @Test
    public void entryOlderThanMaxAgeGivesNullAndIsRemoved() throws Exception {
        DiskCache cache = new DiskCache(folder.getRoot(), 100, 1 << 20, 1, executor);
        // Writes an entry file by hand as key, write time in millis and blob, with the time set
        // two days back so the entry reads as too old.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache.fileFor("key")))) {
            out.writeObject("key");
            out.writeLong(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
            out.writeObject("blob");
        }
        assertNull(get(cache, "key"));
        // The file's removal may come as further queued work, so the test waits again before
        // checking that the file is gone.
        drain();
        assertFalse(new File(cache.fileFor("key")).exists());
    }

    @Test
    public void pruneAfterTenWritesDeletesTheOldestFiles() throws Exception {
        DiskCache cache = new DiskCache(folder.getRoot(), 12, 1 << 20, 0, executor);
        for (int i = 0; i < 11; i++) {
            cache.put(i, "blob");
            drain();
            // Each file gets a later modification time than the one before, so file 0 is oldest;
            // after eleven writes only files 9 and 10 are expected to remain.
            new File(cache.fileFor(i)).setLastModified(1000000L * (i + 1));
        }
        for (int i = 0; i < 11; i++) {
            assertEquals("file " + i, i >= 9, new File(cache.fileFor(i)).exists());
        }
    }
}
