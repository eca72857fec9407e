/*
 * Maps JSON text to objects and back by reflection over a class's own declared fields. fromJson
 * builds an instance through the first public constructor with default arguments, then fills int,
 * long, boolean and String fields from matching JSON keys, and recurses into nested types that
 * declare Serializable. toJson starts an empty JSONObject and hands it to populateJson, which
 * writes the same scalar kinds plus List and Map fields, recursing for list items and non-scalar
 * map values. Both directions use a non-empty JsonField value as the JSON key instead of the field
 * name, and report failures by printing the stack trace rather than throwing.
 */
package com.lordaren.push.json3;

import android.text.TextUtils;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.annotation.JsonField;
import com.lordaren.push.annotation.JsonIgnore;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unchecked", "rawtypes"})
public class JsonUtil {

  public static <T> T fromJson(String json, Class<T> clazz) {
    Constructor<?>[] constructors = clazz.getConstructors();
    // getConstructors returns only public constructors, so a class without one yields null here
    // rather than an exception.
    if (constructors.length == 0) {
      LogUtil.i("LiteJson", "fromJson: constructors cannot be empty");
      return null;
    }
    // Instantiate through the first public constructor with default argument values.
    Constructor constructor = constructors[0];
    Class<?>[] clazsses = constructor.getParameterTypes();
    Object[] arr = new Object[clazsses.length];
    for (int i = 0; i < clazsses.length; i++) {
      Class<?> cls = clazsses[i];
      // Primitive parameters get 0 or false because passing null for a primitive makes newInstance
      // throw; other primitive types such as long get their zero value.
      if (cls.equals(int.class)) {
        arr[i] = 0;
      } else if (cls.equals(boolean.class)) {
        arr[i] = false;
      } else {
        // A new one-element primitive array starts zeroed, so reading index 0 gives the boxed
        // default for types such as char, short or double.
        arr[i] = cls.isPrimitive() ? Array.get(Array.newInstance(cls, 1), 0) : null;
      }
    }
    Object ret = null;
    try {
      ret = constructor.newInstance(arr);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    // A failed construction leaves ret null, and it is returned at once without parsing the JSON.
    if (ret == null) {
      return (T) ret;
    }
    try {
      // Invalid JSON throws here and the outer catch returns the unfilled instance; a type
      // mismatch on one key also lands there, so fields after it keep their constructor values.
      JSONObject jsonObject = new JSONObject(json);
      // Only fields declared on clazz itself are read; inherited fields are not filled.
      Field[] fs = clazz.getDeclaredFields();
      for (Field field : fs) {
        field.setAccessible(true);
        Class classzz = field.getType();
        String name = field.getName();
        JsonField joj = field.getAnnotation(JsonField.class);
        if (joj != null) {
          String jsfName = joj.value();
          if (!TextUtils.isEmpty(jsfName)) {
            name = jsfName;
          }
        }
        // Keys absent from the JSON leave the field untouched; for example, a field count
        // annotated with JsonField("c") is filled from {"c":3}, not from {"count":3}.
        if (jsonObject.has(name)) {
          if (classzz.equals(int.class)) {
            int value = jsonObject.getInt(name);
            try {
              field.setInt(ret, value);
            } catch (IllegalAccessException e) {
              e.printStackTrace();
            }
          } else if (classzz.equals(long.class)) {
            long value = jsonObject.getLong(name);
            try {
              field.setLong(ret, value);
            } catch (IllegalAccessException e) {
              e.printStackTrace();
            }
          } else if (classzz.equals(boolean.class)) {
            boolean value = jsonObject.getBoolean(name);
            try {
              field.setBoolean(ret, value);
            } catch (IllegalAccessException e) {
              e.printStackTrace();
            }
          } else if (classzz.equals(String.class)) {
            String value = jsonObject.getString(name);
            try {
              field.set(ret, value);
            } catch (IllegalAccessException e) {
              e.printStackTrace();
            }
          } else {
            // Nested objects are only parsed for Serializable types.
            Class<?>[] list = classzz.getInterfaces();
            if (list != null) {
              // Only interfaces listed directly on the field's type are checked, so a type that
              // gets Serializable through a superclass is not parsed.
              for (Class t : list) {
                if (t.equals(Serializable.class)) {
                  try {
                    // The nested object is turned back into text and parsed by a recursive
                    // fromJson call; a JSONException here, such as a non-object value, skips only
                    // this field.
                    Object value = fromJson(jsonObject.getJSONObject(name).toString(), classzz);
                    field.set(ret, value);
                  } catch (JSONException | IllegalAccessException e) {
                    e.printStackTrace();
                  }
                }
              }
            }
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return (T) ret;
  }

  // A null model makes getClass throw a NullPointerException inside populateJson.
  public static <T> String toJson(T model) {
    JSONObject jsonObject = new JSONObject();
    populateJson(jsonObject, model);
    return jsonObject.toString();
  }

  // Writes into a caller-owned jsonObject that may already hold keys; put replaces any existing
  // value under the same name.
  public static <T> void populateJson(JSONObject jsonObject, T model) {
    Class<T> cls = (Class<T>) model.getClass();
    Field[] fs = cls.getDeclaredFields();
    for (Field field : fs) {
      field.setAccessible(true);
      Class classzz = field.getType();
      String name = field.getName();
      JsonIgnore joi = field.getAnnotation(JsonIgnore.class);
      if (joi != null) {
        continue;
      }
      JsonField joj = field.getAnnotation(JsonField.class);
      if (joj != null) {
        String jsfName = joj.value();
        if (!TextUtils.isEmpty(jsfName)) {
          name = jsfName;
        }
      }
      // Each branch catches its own errors, so one failing field does not stop the remaining
      // fields.
      if (classzz.equals(int.class)) {
        try {
          int value = field.getInt(model);
          jsonObject.put(name, value);
        } catch (IllegalAccessException | JSONException e) {
          e.printStackTrace();
        }
      } else if (classzz.equals(long.class)) {
        try {
          long value = field.getLong(model);
          jsonObject.put(name, value);
        } catch (IllegalAccessException | JSONException e) {
          e.printStackTrace();
        }
      } else if (classzz.equals(String.class)) {
        try {
          String value = (String) field.get(model);
          // A null String is left out rather than written as a JSON null.
          if (value != null) jsonObject.put(name, value);
        } catch (IllegalAccessException | JSONException e) {
          e.printStackTrace();
        }
      } else if (classzz.equals(boolean.class)) {
        try {
          boolean value = (boolean) field.get(model);
          jsonObject.put(name, value);
        } catch (IllegalAccessException | JSONException e) {
          e.printStackTrace();
        }
      } else if (classzz.equals(List.class)) {
        try {
          List listz = (List) field.get(model);
          if (listz == null) {
            continue;
          }
          JSONArray jsonArray = new JSONArray();
          for (Object item : listz) {
            JSONObject json = new JSONObject();
            // Recursion uses each item's own runtime class, so every element is written with the
            // fields of its own type.
            populateJson(json, (T) item);
            jsonArray.put(json);
          }
          jsonObject.put(name, jsonArray);
        } catch (IllegalAccessException | JSONException e) {
          e.printStackTrace();
        }
      } else if (classzz.equals(Map.class)) {
        try {
          Map map = (Map) field.get(model);
          if (map == null) continue;
          JSONObject jobj = new JSONObject();
          Iterator iterator = ((Set<Entry>) map.entrySet()).iterator();
          while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            // Only String keys with non-null values are written.
            if (entry.getKey() instanceof String && entry.getValue() != null) {
              String key = (String) entry.getKey();
              Object val = entry.getValue();
              // Integer, String and Boolean values are stored directly; any other class is
              // expanded field by field into a nested object, e.g. {"a":1,"b":{...}}.
              if (val.getClass().equals(Integer.class)
                  || val.getClass().equals(String.class)
                  || val.getClass().equals(Boolean.class)) {
                jobj.put(key, val);
              } else {
                JSONObject json = new JSONObject();
                populateJson(json, (T) entry.getValue());
                jobj.put(key, json);
              }
            }
          }
          // A map that is empty or fully filtered still writes an empty object under the field's
          // name.
          jsonObject.put(name, jobj);
        } catch (IllegalAccessException | JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
