/*
 * Writes an enum constant as its name and reads it back with Enum.valueOf, which throws
 * IllegalArgumentException for a name the enum lacks.
 */
package com.lordaren.push.json;

import java.lang.reflect.Type;

public final class EnumHandler implements TypeDeserializer, TypeSerializer {

	@Override
	public final Object serialize(Object obj) {
		return ((Enum<?>) obj).name();
	}

	@Override
	public final boolean supports(Class<?> cls) {
		return Enum.class.isAssignableFrom(cls);
	}

	@Override
	public final Object deserialize(Object json, Type t) {
		return Enum.valueOf((Class) t, json.toString());
	}
}
