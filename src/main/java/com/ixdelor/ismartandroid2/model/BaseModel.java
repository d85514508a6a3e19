package com.ixdelor.ismartandroid2.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the stored beans. clone is public so managers can hand out copies.
 */
public class BaseModel implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * The stored fields by column name: every instance field of the bean classes that is not
     * static, transient or null. An id of 0 or less is left out, so the table numbers new rows.
     */
    public Map<String, Object> getDBMap() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Field f : dbFields(getClass())) {
            try {
                Object v = f.get(this);
                if (v == null) {
                    continue;
                }
                if ("id".equals(f.getName()) && v instanceof Number && ((Number) v).longValue() <= 0) {
                    continue;
                }
                map.put(f.getName(), v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** The stored fields of a bean class, from BaseModel down, made accessible. */
    public static List<Field> dbFields(Class<?> c) {
        List<Field> fields = new ArrayList<Field>();
        for (; c != null && c != BaseModel.class && c != Object.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<Field>();
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                own.add(f);
            }
            fields.addAll(0, own);
        }
        return fields;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
