/*
 * Declares typed key-value storage: lookups, deletes and listings name a Class, and writes take
 * the value together with its key.
 */
package com.lordaren.push.storage;

import java.util.List;

public interface KeyValueStorage {
    <T> boolean containsKey(Class<T> type, String key);
    <T> void delete(Class<T> type, String key);
    <T> void deleteAll(Class<T> type);
    <T> List<T> getAll(Class<T> type);
    <T> void put(T value, String key);
    <T> void putAll(List<T> values, List<String> keys);
}
