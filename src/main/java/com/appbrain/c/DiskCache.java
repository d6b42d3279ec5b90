package com.appbrain.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Simple cache that stores one serialized blob per key in a file on disk.
 * All operations run as background tasks on the executor.
 */
public final class DiskCache {

  private int maxFiles;
  private int maxBytes;
  private File dir;
  private int pendingWrites;
  private int maxAgeDays;
  private ExecutorService executor;

  public DiskCache(File dir, int maxFiles, int maxBytes, int maxAgeDays, ExecutorService executor) {
    this.dir = dir;
    this.maxFiles = maxFiles;
    this.maxBytes = maxBytes;
    this.maxAgeDays = maxAgeDays;
    this.executor = executor;
    dir.mkdirs();
  }

  public final int getMaxBytes() {
    return this.maxBytes;
  }

  /**
   * Returns the path of the file that will be used for the key.
   */
  public final String fileFor(Object key) {
    return new File(this.dir, key.hashCode() + "").getAbsolutePath();
  }

  /**
   * Loads the blob stored under this key in the background and passes it to
   * the callback, or null on failure, key mismatch or expiry.
   */
  public final void get(final Object key, final ResultCallback callback) {
    this.executor.execute(new Runnable() {
      public final void run() {
        try {
          String file = fileFor(key);
          ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
          try {
            Object object = in.readObject();
            if (!object.equals(key)) {
              callback.onResult(null);
              return;
            }
            long time = in.readLong();
            if (maxAgeDays > 0 && (time < System.currentTimeMillis() - 24L * 60L * 60L * 1000L * maxAgeDays)) {
              remove(key);
              callback.onResult(null);
              return;
            }
            callback.onResult(in.readObject());
            return;
          } finally {
            in.close();
          }
        } catch (Exception ignore) {
          callback.onResult(null);
        }
      }
    });
  }

  /**
   * Writes the blob under this key in the background. Every 10 writes, the
   * oldest files are deleted until the size and file count limits are met.
   */
  public final void put(final Object key, final Object value) {
    this.executor.execute(new Runnable() {
      public final void run() {
        try {
          String file = fileFor(key);
          ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
          try {
            out.writeObject(key);
            out.writeLong(System.currentTimeMillis());
            out.writeObject(value);
          } finally {
            out.close();
          }
        } catch (Exception ignore) {
        }
        pendingWrites--;
        if (pendingWrites <= 0) {
          pendingWrites = 10;
          File[] files = dir.listFiles();
          if (files != null) {
            final Map<File, Long> map = new HashMap<File, Long>();
            List<File> fileList = new ArrayList<File>(Arrays.asList(files));
            long bytes = 0;
            for (File f : fileList) {
              bytes += f.length();
              map.put(f, f.lastModified());
            }
            int size = fileList.size();
            // Sort by most-long-ago-lastmodified first.
            Collections.sort(fileList, new Comparator<File>() {
              public final int compare(File object1, File object2) {
                return map.get(object1).compareTo(map.get(object2));
              }
            });
            for (int i = 0; i < size; i++) {
              if (bytes <= maxBytes) {
                if (maxFiles <= 0 || (size - i <= maxFiles - 10)) {
                  return;
                }
              }
              bytes -= fileList.get(i).length();
              fileList.get(i).delete();
            }
          }
        }
      }
    });
  }

  /**
   * Removes the blob for this key in the background.
   */
  public final void remove(final Object key) {
    this.executor.execute(new Runnable() {
      public final void run() {
        try {
          new File(fileFor(key)).delete();
        } catch (Exception ignore) {
        }
      }
    });
  }
}
