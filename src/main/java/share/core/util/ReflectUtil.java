package share.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Field and setter look-up for SnsXmlParser, which fills platform configs from XML attributes.
 */
public class ReflectUtil {

    /** Returned by invokeMethod when the object has no such method. */
    public static final Object NOT_FOUND = new Object();

    /** The field of that name declared by the object's class or one of its superclasses. */
    public static Field findField(Object target, String name) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                return cls.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] parameterTypes, Object[] args) {
        Method method;
        try {
            method = target.getClass().getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return NOT_FOUND;
        }
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
