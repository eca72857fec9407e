/*
 * Flattens an object graph into an ordered map from dotted field paths to leaf values, using
 * reflection. toMap starts the recursive walk in collectFields and passes it an identity-based set
 * of the objects currently on the walk path. isSimpleValue, backed by simpleTypes, decides whether
 * each field value is stored as a leaf or walked into.
 */
package com.lordaren.push.device;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FieldMapper {
    /**
     * The lookup matches exact classes, so subclasses of these types are not matched. Primitive
     * fields still count as simple because Field.get returns them boxed.
     */
    public static final Set<Class<?>> simpleTypes =
            Collections.unmodifiableSet(new HashSet<Class<?>>(Arrays.asList(new Class<?>[]{
                    Object.class,
                    String.class,
                    Boolean.class,
                    Character.class,
                    Byte.class,
                    Short.class,
                    Integer.class,
                    Long.class,
                    Float.class,
                    Double.class
            })));

    public static Map<String, Object> toMap(Object obj) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        try {
            // The identity set tells objects apart by reference even when they override equals.
            // The LinkedHashMap keeps keys in the order the fields were visited.
            collectFields(obj, map, null, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return map;
    }

    public static boolean isSimpleValue(Object obj) {
        return obj == null || obj instanceof Enum || simpleTypes.contains(obj.getClass());
    }

    // Flattens non-static fields into the map, nesting names with '.' for complex values; a value
    // that is one of the objects being walked (a back-reference) is skipped.
    public static void collectFields(Object obj, Map<String, Object> map, String prefix, Set<Object> path)
            throws IllegalAccessException {
        if (obj == null || !path.add(obj))
            return;

        // Only the runtime class's own declared fields are read, so inherited fields are not
        // included. An array value has no declared fields and adds no keys.
        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.isSynthetic() || Modifier.isStatic(field.getModifiers()))
                continue;
            field.setAccessible(true);
            Object value = field.get(obj);

            String key = prefix == null ?
                    field.getName() :
                    (prefix + '.' + field.getName());

            if (isSimpleValue(value)) {
                map.put(key, value);
            } else {
                // Example: a field address holding an object whose field city is "X" produces the
                // key address.city.
                collectFields(value, map, key, path);
            }
        }
        // Removing the object after its walk means only cycles are cut. An object reached through
        // two separate fields is flattened under both prefixes.
        path.remove(obj);
    }
}
