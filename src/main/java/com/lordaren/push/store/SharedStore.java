/*
 * Exposes a KeyValueStorage singleton that forwards each call to the StorageBackend singleton, so
 * storage behaviour lives in that backend. Only getAll does work of its own: it strips keys from
 * the backend's key-value pairs and returns just the values.
 */
package com.lordaren.push.store;

import android.content.Context;
import android.util.Pair;

import com.lordaren.push.storage.KeyValueStorage;
import com.lordaren.push.cache3.ClassNameCache;
import com.lordaren.push.provider.SpStorageProvider;

import java.util.ArrayList;
import java.util.List;

public class SharedStore implements KeyValueStorage {

  public StorageBackend storage;
  public ClassNameCache cache;
  public static volatile SharedStore instance;

  /**
   * Double-checked locking: the volatile instance lets the outer check skip locking once set. The
   * lock is the SpStorageProvider class object. Only the first caller's context is used.
   */
  public static SharedStore getInstance(Context context) {
    if (null == instance) {
      synchronized (SpStorageProvider.class) {
        if (null == instance) {
          instance = new SharedStore(context);
        }
      }
    }
    return instance;
  }

  public SharedStore(Context context) {
    storage = StorageBackend.getInstance(context);
    cache = ClassNameCache.getInstance();
  }

  @Override
  public <T> boolean containsKey(Class<T> type, String key) {
    return storage.containsKey(type, key);
  }

  @Override
  public <T> List<T> getAll(Class<T> type) {
    // Values come out in the order getEntries returns them, and an empty backend yields an empty
    // list.
    List<Pair<String, T>> all = storage.getEntries(type);
    List<T> list = new ArrayList<>();
    for (Pair<String, T> pair : all) {
      list.add(pair.second);
    }
    return list;
  }

  @Override
  public <T> void delete(Class<T> type, String key) {
    storage.delete(type, key);
  }

  @Override
  public <T> void putAll(List<T> list, List<String> keys) {
    storage.putAll(list, keys);
  }

  @Override
  public <T> void put(T t, String key) {
    storage.put(t, key);
  }

  @Override
  public <T> void deleteAll(Class<T> type) {
    storage.deleteAll(type);
  }
}
