/*
 * Looks up constructors, fields and methods by reflection and calls them, taking a class directly,
 * by name through Class.forName, or through a given ClassLoader. The name- and loader-based
 * variants resolve the Class and delegate to createInstanceOfClass or invokeStaticMethodWithArgs,
 * and the no-argument variants pass empty type and argument arrays. Apart from
 * getDeclaredMethodInHierarchy, which throws, failures are printed and reported as null, which
 * callers can't tell apart from a method that returned null or a void method.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    /**
     * Throws NullPointerException for a null array or separator; elements use their toString, so
     * {int.class, String.class} with ", " gives "int, class java.lang.String".
     */
    private static <T> String join(T[] arr, String sep) {
        if (arr == null || sep == null)
            throw new NullPointerException();

        int len = arr.length;
        if (len == 0) {
            return "";
        }

        StringBuilder out = new StringBuilder();
        out.append(arr[0]);
        for (int i = 1; i < len; ++i) {
            out.append(sep).append(arr[i]);
        }
        return out.toString();
    }

    public static Method getDeclaredMethodInHierarchy(Class<?> cls, String methodName, Class<?>... params)
            throws NoSuchMethodException {
        Class<?> tmpClass = cls;

        // getDeclaredMethod finds private and protected methods but searches only one class, so
        // the loop climbs the superclass chain until getSuperclass returns null after Object;
        // interfaces are not searched.
        while (tmpClass != null) {
            try {
                return tmpClass.getDeclaredMethod(methodName, params);
            } catch (NoSuchMethodException e) {
                tmpClass = tmpClass.getSuperclass();
            }
        }
        // The message lists the parameter types, e.g. "pkg.Foo.bar(int)" for class pkg.Foo and one
        // int parameter.
        throw new NoSuchMethodException(cls.getName() + "." + methodName + "(" + join(params, ", ") + ")");
    }

    public static Constructor<?> getPublicConstructor(Class<?> clazz, Class<?>... classes) {
        Constructor<?> constructor = null;
        try {
            // getConstructor matches only public constructors with exactly these parameter types;
            // otherwise null is returned.
            constructor = clazz.getConstructor(classes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return constructor;
    }

    public static Object createInstance(String className) {
        return createInstanceWithArgs(className, new Class<?>[0]);
    }

    public static Object createInstanceFromLoader(String className, ClassLoader clazzLoader) {
        try {
            Class<?> clazz = clazzLoader.loadClass(className);
            if (clazz != null) {
                return createInstanceOfClass(clazz, new Class<?>[0], new Object[0]);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object createInstanceWithArgs(String className, Class<?>[] classes, Object... arguments) {
        try {
            // Class.forName uses the caller's class loader and initializes the class, which runs
            // its static initializers.
            Class<?> clazz = Class.forName(className);
            return createInstanceOfClass(clazz, classes, arguments);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object createInstanceFromLoaderWithArgs(String className,
                                                          ClassLoader clazzLoader, Class<?>[] classes, Object... arguments) {
        try {
            Class<?> clazz = clazzLoader.loadClass(className);
            if (clazz != null) {
                return createInstanceOfClass(clazz, classes, arguments);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object createInstanceOfClass(Class<?> clazz, Class<?>[] classes, Object... arguments) {
        try {
            // Only public constructors are found; a wrong argument count or type raises
            // IllegalArgumentException, and an exception thrown by the constructor arrives wrapped
            // in InvocationTargetException, both ending in null.
            Constructor<?> constructor = clazz.getConstructor(classes);
            return constructor.newInstance(arguments);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object getFieldValue(Class<?> clazz, Object instance, String fieldName) {
        Object result = null;
        try {
            // getDeclaredField searches only clazz itself, not its superclasses; setAccessible
            // lets private fields be read, and instance may be null for a static field.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(instance);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        return result;
    }

    public static Object invokeInstanceMethod(Object instance, String methodName) {
        // Passes an empty type array and, through varargs, an empty argument array, so only a
        // method with no parameters matches.
        return invokeInstanceMethodWithArgs(instance, methodName, new Class<?>[0]);
    }

    public static Object invokeInstanceMethodWithArgs(Object instance, String methodName, Class<?>[] classes, Object... arguments) {
        try {
            Class<?> clazz = instance.getClass();
            // The lookup starts at the runtime class of instance and climbs through its
            // superclasses, so a private method declared in a parent is found and made callable by
            // setAccessible.
            Method method = getDeclaredMethodInHierarchy(clazz, methodName, classes);
            method.setAccessible(true);
            // Returns the method's result, boxed for primitives, or null for a void method.
            return method.invoke(instance, arguments);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object invokeStaticMethodByName(String clazz, String methodName) {
        return invokeStaticMethodByNameWithArgs(clazz, methodName, new Class<?>[0], new Object[0]);
    }

    public static Object invokeStaticMethodByNameWithArgs(String classname,
                                                          String methodName, Class<?>[] classes, Object... arguments) {
        try {
            Class<?> clazz = Class.forName(classname);
            return invokeStaticMethodWithArgs(clazz, methodName, classes, arguments);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object invokeStaticMethodFromLoader(String className, ClassLoader clazzLoader, String methodName) {
        return invokeStaticMethodFromLoaderWithArgs(className, clazzLoader, methodName, new Class<?>[0]);
    }

    public static Object invokeStaticMethodFromLoaderWithArgs(String className,
                                                              ClassLoader clazzLoader,
                                                              String methodName,
                                                              Class<?>[] classes,
                                                              Object... arguments) {
        try {
            Class<?> clazz = clazzLoader.loadClass(className);
            if (clazz != null) {
                return invokeStaticMethodWithArgs(clazz, methodName, classes, arguments);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object invokeStaticMethod(Class<?> clazz, String methodName) {
        return invokeStaticMethodWithArgs(clazz, methodName, new Class<?>[0], new Object[0]);
    }

    public static Object invokeStaticMethodWithArgs(Class<?> clazz,
                                                    String methodName, Class<?>[] classes, Object... arguments) {
        try {
            // getMethod finds only public methods, inherited ones included; invoke ignores its
            // first argument for a static method, so passing clazz there has no effect.
            Method method = clazz.getMethod(methodName, classes);
            method.setAccessible(true);
            return method.invoke(clazz, arguments);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }
}
