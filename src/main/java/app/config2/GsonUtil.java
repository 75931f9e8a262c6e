/*
 * Parses a JSON array into List<cls> with one lazily created shared Gson; ListType reports List
 * with cls as its argument so Gson knows the element type.
 */
package app.config2;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class GsonUtil
{
	public static Gson gson;
	public static <T> List<T> parseList(String json, Class<T> cls)
	{
		if (gson == null)
		{
			gson = new Gson();
		}
		List<T> list = new ArrayList<T>();
		try
		{
			list = gson.fromJson(json, new ListType(cls));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// On a parse error the empty list is returned, not null.
		return list;
	}

	public static class ListType<T> implements ParameterizedType
	{
		public Class<?> wrapped;

		public ListType(Class<T> wrapper)
		{
			this.wrapped = wrapper;
		}

		@Override
		public Type[] getActualTypeArguments()
		{
			return new Type[] { wrapped };
		}

		@Override
		public Type getOwnerType()
		{
			return null;
		}

		@Override
		public Type getRawType()
		{
			return List.class;
		}

	}
}
