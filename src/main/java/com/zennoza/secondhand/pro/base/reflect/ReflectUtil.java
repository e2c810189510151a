/*
 * Calls a method by name through reflection, including private ones, using the argument types and
 * values paired in MethodArg; every failure, including a missing method, is swallowed.
 */
package com.zennoza.secondhand.pro.base.reflect;

import java.lang.reflect.Method;

public class ReflectUtil {

    public static void invokeMethod(Object object, String name, MethodArg... methodArgs) {
        try {
            if (object == null) {
                return;
            }
            // Parameter types come from each MethodArg's declared Class, not the value's runtime
            // class, so a null value can still pick the method. For example, new MethodArg(null,
            // View.class) matches a View parameter.
            Class[] types = methodArgs == null ? new Class[0] : new Class[methodArgs.length];
            Object[] values =
                    methodArgs == null ? new Object[0] : new Object[methodArgs.length];
            if (methodArgs != null) {
                for (int i = 0, length = types.length; i < length; i++) {
                    types[i] = methodArgs[i].getType();
                    values[i] = methodArgs[i].getValue();
                }
            }
            // getDeclaredMethod searches only the object's own class, not its superclasses, so a
            // method declared in a parent raises NoSuchMethodException, which the catch drops.
            Method method = object.getClass().getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(object, values);
        } catch (Throwable t) {

        }
    }

    public static final class MethodArg {
        private final Object value;
        private final Class type;

        public MethodArg(Object object, Class clz) {
            this.value = object;
            this.type = clz;
        }

        Object getValue() {
            return value;
        }

        Class getType() {
            return type;
        }
    }
}
