package app.reflect;

import java.lang.reflect.Method;

/**
 * Calls platform methods that the SDK does not publish, by reflection.
 */
public class ReflectionHelper {
    /**
     * Calls the static method of the class with the given parameter types (none when null) and
     * hands back its result as the given type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T callStaticMethod(Class<?> clazz, Class<T> returnType, String methodName,
            Class<?>[] parameterTypes, Object... args) throws ReflectiveOperationException {
        Method method = clazz.getDeclaredMethod(methodName, parameterTypes == null ? new Class<?>[0] : parameterTypes);
        method.setAccessible(true);
        return (T) method.invoke(null, args);
    }
}
