/*
 * Builds PlatformConfig objects from XML start tags by reflection: the tag name and its Name
 * attribute form a class name under a package prefix, and each attribute is then passed to the
 * setter of the same name. parseValue converts attribute text for primitive fields.
 */
package com.renvozo.libmtsns.framwork.util;

import android.util.Log;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

import share.core.util.ReflectUtil;

import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParser;

public class SnsXmlParser {
	/**
	 * Converts text to a boxed value of the given primitive type; char, boolean and any
	 * non-primitive class give null, and text that fails to parse, e.g. "12a" for int, logs the
	 * error and also gives null.
	 */
	public static Object parseValue(String value, Class<?> clazz) {
		SNSLog.debug("value:" + value + " type:" + clazz.getSimpleName());

		try {
			if (clazz.equals(int.class)) {
				return Integer.valueOf(value);
			} else if (clazz.equals(float.class)) {
				return Float.valueOf(value);
			} else if (clazz.equals(long.class)) {
				return Long.valueOf(value);
			} else if (clazz.equals(double.class)) {
				return Double.valueOf(value);
			} else if (clazz.equals(byte.class)) {
				return Byte.valueOf(value);
			} else if (clazz.equals(short.class)) {
				return Short.valueOf(value);
			} else {
				return null;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static PlatformConfig parseConfig(String packagePrefix,
			XmlPullParser xmlParser) {
		String tagValue = xmlParser.getName();
		SNSLog.debug("START_TAG name:" + tagValue);

		PlatformConfig tag;
		int AttributeCount;
		// Runs at most once: every path returns, throws or breaks.
		while (true) {
			// A ShareInfo tag holds no platform config, so it yields null.
			if (tagValue.equals("ShareInfo")) {
				return null;
			}

			AttributeCount = xmlParser.getAttributeCount();
			// 只有1个字段不认为是配置信息
			if (1 >= AttributeCount) {
				return null;
			}

			// For example prefix "com.renvozo.libmtsns", tag "Weixin" and Name
			// "PlatformWeixinConfig" give com.renvozo.libmtsns.Weixin.PlatformWeixinConfig.
			String classPath = packagePrefix + "." + tagValue + "."
					+ xmlParser.getAttributeValue(null, "Name");
			SNSLog.debug("classPath:" + classPath);

			try {
				Class<?> clazz = Class.forName(classPath);
				try {
					// Needs a public no-argument constructor; InstantiationException or
					// IllegalAccessException is logged and the method returns null instead of
					// throwing.
					tag = (PlatformConfig) clazz.newInstance();
					// Every attribute, Name included, needs a field and a setter named "set" plus
					// the attribute name, e.g. AppKey calls setAppKey and Name calls setName with
					// the class name; a missing one throws ParseXmlException and the later
					// attributes stay unset.
					for (int k = 0; k < AttributeCount; ++k) {
						// 数据
						Object value = xmlParser.getAttributeValue(k);
						// 字段名, 如id, appId, appKey等
						String field = xmlParser.getAttributeName(k);
						// 对应方法
						String method = "set" + field;

						Field f = ReflectUtil.findField(tag, field);
						if (null == f) {
							throw new ParseXmlException("The class:" + classPath
									+ " has not exist the field-->" + field);
						}

						Class<?> fieldType = f.getType();
						// Other fields, such as String, receive the raw attribute text; if
						// conversion fails, null is passed on as the argument.
						if (fieldType.isPrimitive()) {
							value = parseValue((String) value, fieldType);
						}

						@SuppressWarnings("rawtypes")
						Class[] parameterTypes = { fieldType };
						Object[] args = { value };
						Object r = ReflectUtil.invokeMethod(tag, method,
								parameterTypes, args);
						// A missing setter shows up as the NOT_FOUND marker, not as an exception.
						if (ReflectUtil.NOT_FOUND == r) {
							throw new ParseXmlException(
									"The class:"
											+ classPath
											+ " has not exist the method-->"
											+ method);
						}
					}
				} catch (InstantiationException e) {
					e.printStackTrace();
					Log.e("SnsXmlParser", e.getMessage());

					tag = null;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					Log.e("SnsXmlParser", e.getMessage());

					tag = null;
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				// An unknown class is fatal, unlike instantiation failures, which return null.
				throw new ParseXmlException(e.getMessage() + " class not found");
			}
			break;
		}

		return tag;
	}

	/**
	 * Unchecked, so callers of parseConfig need not declare it.
	 */
	public static class ParseXmlException extends RuntimeException {
		private static final long serialVersionUID = -7325572783098897364L;

		public ParseXmlException(String pDetailMessage) {
			super(pDetailMessage);
		}

		public ParseXmlException(String pDetailMessage, Throwable pThrowable) {
			super(pDetailMessage, pThrowable);
		}

		public ParseXmlException(Throwable pThrowable) {
			super(pThrowable);
		}
	}
}
