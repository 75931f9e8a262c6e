/*
 * Parses JSON arrays into typed lists with fastjson, after a static block sets fastjson's JavaBean
 * compatibility flag and builds serializeConfig, which writes Date values as yyyy-MM-dd HH:mm:ss.
 */
package app.config2;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimpleDateFormatSerializer;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.Date;
import java.util.List;

public class JsonUtil
{
	public static final String TAG = "h";
	public static SerializeConfig serializeConfig;

	static
	{
		// The flag is global to fastjson, so it affects every parse and serialize call in the
		// process once this class loads.
		TypeUtils.compatibleWithJavaBean = true;
		serializeConfig = new SerializeConfig();
		SimpleDateFormatSerializer sdfSerializer = new SimpleDateFormatSerializer("yyyy-MM-dd HH:mm:ss");
		serializeConfig.put(Date.class, sdfSerializer);
		SerializerFeature serializerFeature = SerializerFeature.WriteMapNullValue;// 输出空置字段
		SerializerFeature serializerFeature2 = SerializerFeature.WriteNullListAsEmpty;// list字段如果为null，输出为[]，而不是null
		SerializerFeature serializerFeature3 = SerializerFeature.WriteNullNumberAsZero; // 数值字段如果为null，输出为0，而不是null
		SerializerFeature serializerFeature4 = SerializerFeature.WriteNullBooleanAsFalse;// Boolean字段如果为null，输出为false，而不是null
		SerializerFeature serializerFeature5 = SerializerFeature.WriteNullStringAsEmpty; // 字符类型字段如果为null，输出为""，而不是null
	}
	
	public static <T> List<T> parseList(String jsonStr, Class<T> cls)
	{
		try
		{
			List<T> list = JSON.parseArray(jsonStr, cls);
			return list;
		}
		catch (Exception e)
		{
			Log.e(TAG, "JsonUtil | method=toList() | Json 转为   List {},{}" + e.getMessage(), e);
		}
		// Returns null on a parse error, unlike GsonUtil.parseList, which returns an empty list.
		return null;
	}
}
