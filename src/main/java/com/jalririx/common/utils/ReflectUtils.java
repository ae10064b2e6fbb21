package com.jalririx.common.utils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtils {

    public static final Map<String, Class<?>> classCache = Collections.synchronizedMap(new HashMap<>());
    public static final Map<String, Method> methodCache = Collections.synchronizedMap(new HashMap<>());

    /**
     * 实例方法调用 - 无参数
     *
     * @param obj        目标对象
     * @param methodName 方法名
     * @return 返回值
     */
    public static Object invokeInstance(Object obj, String methodName) {
        // Failures of any kind are logged and turn into null, so a null return can mean either a
        // failure or a method that really returned null.
        try {
            return com.blankj.utilcode.util.ReflectUtils.reflect(obj).method(methodName).get();

        } catch (Exception e) {
            LogUtils.warn("ReflectUtils", "invokeInstance Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * 实例方法调用 - 带参数
     *
     * @param obj        目标对象
     * @param methodName 方法名
     * @param args       参数
     * @return 返回值
     */
    public static Object invokeInstanceWithArgs(Object obj, String methodName, Object... args) {
        // The varargs array is passed along as it stands; null here means the call is made without
        // arguments.
        try {
            return com.blankj.utilcode.util.ReflectUtils.reflect(obj).method(methodName, args).get();

        } catch (Exception e) {
            LogUtils.warn("ReflectUtils", "invokeInstance Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * 静态方法调用 - 无参数
     *
     * @param className  类名，例如 android.car.hardware.CarPropertyValue
     * @param methodName 方法名
     * @return 返回值
     */
    public static Object invokeStatic(String className, String methodName) {
        // The class is resolved by name at call time, so a missing class also ends in a logged
        // warning and a null result.
        try {
            return com.blankj.utilcode.util.ReflectUtils.reflect(className).method(methodName).get();

        } catch (Exception e) {
            LogUtils.warn("ReflectUtils", "invokeStatic Exception:" + e.getMessage());
        }
        return null;

    }

    /**
     * 静态方法调用 - 带参数
     *
     * @param className  类名
     * @param methodName 方法名
     * @param args       参数
     */
    public static Object invokeStaticWithArgs(String className, String methodName, Object... args) {
        try {
            return com.blankj.utilcode.util.ReflectUtils.reflect(className).method(methodName, args).get();

        } catch (Exception e) {
            LogUtils.warn("ReflectUtils", "invokeStatic Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * Only a method with no parameters that is declared on this exact class is found; inherited
     * methods and overloads that take parameters throw and return null.
     */
    public static Object invokeStaticMethod(String fullyQualifiedClassName, String methodName) {
        try {
            // 1. 获取类对象（使用缓存）
            Class<?> clazz = classCache.get(fullyQualifiedClassName);
            // The caches are synchronized maps, so two threads may both resolve the same entry;
            // the later put simply replaces an equal value.
            if (clazz == null) {
                clazz = Class.forName(fullyQualifiedClassName);
                classCache.put(fullyQualifiedClassName, clazz);
            }

            // 2. 获取/缓存无参静态方法
            String cacheKey = fullyQualifiedClassName + "#" + methodName;
            Method method = methodCache.get(cacheKey);
            if (method == null) {
                method = clazz.getDeclaredMethod(methodName);
                // setAccessible lets private static methods be called too, and the cached Method
                // keeps that flag for later calls.
                method.setAccessible(true);
                methodCache.put(cacheKey, method);
            }

            // 3. 调用静态方法（传null对象，因为是静态方法）
            return method.invoke(null);
        } catch (Exception e) {
            LogUtils.errorWithThrowable("ReflectUtils", "invokeStaticMethod failed: " +
                    fullyQualifiedClassName + "#" + methodName, e);
            return null;
        }
    }


}
