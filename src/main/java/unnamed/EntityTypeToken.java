package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A type token: a class that implements EntityTypeToken&lt;List&lt;String&gt;&gt; (often an anonymous
 * one) stands for the type List&lt;String&gt;, and can be handed to Gson wherever a Type is taken.
 */
public interface EntityTypeToken<T> extends ParameterizedType {

    /** The type argument given to EntityTypeToken by the implementing class or its ancestors. */
    default Type entityType() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == EntityTypeToken.class) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        throw new IllegalStateException(getClass() + " does not give EntityTypeToken a type argument");
    }

    @Override
    default Type[] getActualTypeArguments() {
        Type type = entityType();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
    }

    @Override
    default Type getRawType() {
        Type type = entityType();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
    }

    @Override
    default Type getOwnerType() {
        Type type = entityType();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getOwnerType() : null;
    }
}
