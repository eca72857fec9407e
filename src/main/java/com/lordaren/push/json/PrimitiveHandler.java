/*
 * Passes values of the classes that TypeUtils.isPrimitive accepts through unchanged in both
 * directions, with no conversion or check.
 */
package com.lordaren.push.json;

import java.lang.reflect.Type;

public final class PrimitiveHandler implements TypeDeserializer, TypeSerializer
{
	@Override
	public final Object serialize(Object obj)
	{
		return obj;
	}

	@Override
	public final boolean supports(Class<?> cls)
	{
		return com.lordaren.push.reflect.TypeUtils.isPrimitive(cls);
	}

	@Override
	public final Object deserialize(Object json, Type t)
	{
		return json;
	}
}
