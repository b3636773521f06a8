// Part of the working replacement of Firebase Realtime Database (firebase-database is not served): turns
// Java values into tree form (maps, String, Long, Double, Boolean) and back into the requested class.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {

    private ValueMapper() {
    }

    // ---- Java value -> tree

    static Object toTree(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character) {
            // A Character becomes a one-letter String here, while Firebase's class mapper rejects
            // Characters.
            return value.toString();
        }
        if (value instanceof Number) {
            return number((Number) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        TreeMap<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                put(node, (String) entry.getKey(), toTree(entry.getValue()));
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) {
                put(node, String.valueOf(i++), toTree(item));
            }
        } else if (value.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        } else {
            for (Map.Entry<String, Object> property : beanProperties(value).entrySet()) {
                put(node, property.getKey(), toTree(property.getValue()));
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(TreeMap<String, Object> node, String key, Object value) {
        if (value != null) {
            node.put(key, value);
        }
    }

    private static Object number(Number value) {
        if (value instanceof Double || value instanceof Float) {
            double d = value.doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.007199254740992E15) {
                return (long) d;
            }
            return d;
        }
        return value.longValue();
    }

    // public fields and public getters (getX / isX)
    private static Map<String, Object> beanProperties(Object bean) {
        // Annotations such as @Exclude and @PropertyName are not honoured here, unlike Firebase's
        // class mapper.
        Map<String, Object> properties = new HashMap<>();
        try {
            for (Field field : bean.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    properties.put(field.getName(), field.get(bean));
                }
            }
            for (Method method : bean.getClass().getMethods()) {
                String name = propertyName(method);
                if (name != null && !properties.containsKey(name)) {
                    properties.put(name, method.invoke(bean));
                }
            }
        } catch (Exception e) {
            throw new DatabaseException("Could not serialize " + bean.getClass().getName(), e);
        }
        return properties;
    }

    private static String propertyName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return rest.substring(0, 1).toLowerCase(Locale.US) + rest.substring(1);
    }

    // ---- tree -> copies and Java values

    // a deep copy that keeps the children's order, for snapshots
    static Object snapshot(Object node) {
        if (node instanceof Map) {
            TreeMap<String, Object> result = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                result.put(entry.getKey().toString(), snapshot(entry.getValue()));
            }
            return result;
        }
        return node;
    }

    // what DataSnapshot.getValue() hands out: maps as HashMap, leaves as they are
    static Object copy(Object node) {
        if (node instanceof Map) {
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                result.put(entry.getKey().toString(), copy(entry.getValue()));
            }
            return result;
        }
        return node;
    }

    static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class) {
            return copy(value);
        }
        if (raw == String.class) {
            if (value instanceof String) {
                return value;
            }
            throw mismatch(value, raw);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            throw mismatch(value, raw);
        }
        if (Number.class.isAssignableFrom(raw) || (raw.isPrimitive() && raw != char.class)) {
            if (!(value instanceof Number)) {
                throw mismatch(value, raw);
            }
            Number n = (Number) value;
            if (raw == Long.class || raw == long.class) {
                return n.longValue();
            }
            if (raw == Integer.class || raw == int.class) {
                // An out-of-range value wraps silently here, whereas Firebase's mapper throws when
                // a number does not fit an int.
                return n.intValue();
            }
            if (raw == Double.class || raw == double.class) {
                return n.doubleValue();
            }
            if (raw == Float.class || raw == float.class) {
                return n.floatValue();
            }
            if (raw == Short.class || raw == short.class) {
                return n.shortValue();
            }
            if (raw == Byte.class || raw == byte.class) {
                return n.byteValue();
            }
            return n;
        }
        if (raw.isEnum()) {
            if (value instanceof String) {
                for (Object constant : raw.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equals(value)) {
                        return constant;
                    }
                }
            }
            throw mismatch(value, raw);
        }
        if (!(value instanceof Map)) {
            throw mismatch(value, raw);
        }
        Map<?, ?> map = (Map<?, ?>) value;
        if (Map.class.isAssignableFrom(raw)) {
            Type valueType = typeArgument(type, 1);
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                result.put(entry.getKey().toString(), convert(entry.getValue(), valueType));
            }
            return result;
        }
        if (List.class.isAssignableFrom(raw) || raw == Collection.class) {
            Type itemType = typeArgument(type, 0);
            List<Object> result = new ArrayList<>();
            for (Object item : map.values()) {
                result.add(convert(item, itemType));
            }
            return result;
        }
        return toBean(map, raw);
    }

    // public fields and public setters; properties the class lacks are ignored
    private static Object toBean(Map<?, ?> map, Class<?> beanClass) {
        Object bean;
        try {
            Constructor<?> constructor = beanClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + beanClass.getName() + " does not define a no-argument constructor.");
        } catch (Exception e) {
            throw new DatabaseException("Could not create " + beanClass.getName(), e);
        }
        // Properties that have no setter or field are skipped without a word, where Firebase logs
        // a warning for each one.
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String property = entry.getKey().toString();
            try {
                Method setter = setter(beanClass, property);
                if (setter != null) {
                    setter.invoke(bean, convert(entry.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = publicField(beanClass, property);
                if (field != null) {
                    field.set(bean, convert(entry.getValue(), field.getGenericType()));
                }
            } catch (DatabaseException e) {
                throw e;
            } catch (Exception e) {
                throw new DatabaseException("Could not set " + property + " on " + beanClass.getName(), e);
            }
        }
        return bean;
    }

    private static Method setter(Class<?> beanClass, String property) {
        String name = "set" + property.substring(0, 1).toUpperCase(Locale.US) + property.substring(1);
        for (Method method : beanClass.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }

    private static Field publicField(Class<?> beanClass, String property) {
        try {
            Field field = beanClass.getField(property);
            return Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) ? null : field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            throw new DatabaseException("Converting to Arrays is not supported, please use Lists instead");
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        return Object.class;
    }

    private static DatabaseException mismatch(Object value, Class<?> target) {
        return new DatabaseException("Failed to convert value of type " + value.getClass().getName()
                + " to " + target.getSimpleName());
    }
}
