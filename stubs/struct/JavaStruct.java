// Stand-in for struct.JavaStruct of the "javastruct" library (not served on a registry): packs the
// @StructField fields of a @StructClass object to bytes in field order (big-endian), and unpacks bytes
// into them. Fields are primitives or byte arrays; a byte array is written whole, and read back at its
// present length, or at the length held by the field whose @ArrayLengthMarker names it.
package struct;

import java.lang.reflect.Field;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaStruct {

    public static byte[] pack(Object obj) throws StructException {
        List<Field> fields = fields(obj);
        try {
            int size = 0;
            for (Field f : fields) {
                size += sizeOf(f, obj);
            }
            ByteBuffer buffer = ByteBuffer.allocate(size);
            for (Field f : fields) {
                Class<?> type = f.getType();
                if (type == byte[].class) {
                    byte[] array = (byte[]) f.get(obj);
                    if (array != null) {
                        buffer.put(array);
                    }
                } else if (type == byte.class) {
                    buffer.put(f.getByte(obj));
                } else if (type == boolean.class) {
                    buffer.put((byte) (f.getBoolean(obj) ? 1 : 0));
                } else if (type == short.class) {
                    buffer.putShort(f.getShort(obj));
                } else if (type == char.class) {
                    buffer.putChar(f.getChar(obj));
                } else if (type == int.class) {
                    buffer.putInt(f.getInt(obj));
                } else if (type == long.class) {
                    buffer.putLong(f.getLong(obj));
                } else if (type == float.class) {
                    buffer.putFloat(f.getFloat(obj));
                } else {
                    buffer.putDouble(f.getDouble(obj));
                }
            }
            return buffer.array();
        } catch (IllegalAccessException e) {
            throw new StructException(e);
        }
    }

    public static void unpack(Object obj, byte[] data) throws StructException {
        List<Field> fields = fields(obj);
        Map<String, Field> lengthMarkers = new HashMap<>();
        for (Field f : fields) {
            ArrayLengthMarker marker = f.getAnnotation(ArrayLengthMarker.class);
            if (marker != null) {
                lengthMarkers.put(marker.fieldName(), f);
            }
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        try {
            for (Field f : fields) {
                Class<?> type = f.getType();
                if (type == byte[].class) {
                    Field marker = lengthMarkers.get(f.getName());
                    byte[] array = (byte[]) f.get(obj);
                    int length = marker != null ? ((Number) marker.get(obj)).intValue() & 0xffff
                            : array != null ? array.length : 0;
                    array = new byte[length];
                    buffer.get(array);
                    f.set(obj, array);
                } else if (type == byte.class) {
                    f.setByte(obj, buffer.get());
                } else if (type == boolean.class) {
                    f.setBoolean(obj, buffer.get() != 0);
                } else if (type == short.class) {
                    f.setShort(obj, buffer.getShort());
                } else if (type == char.class) {
                    f.setChar(obj, buffer.getChar());
                } else if (type == int.class) {
                    f.setInt(obj, buffer.getInt());
                } else if (type == long.class) {
                    f.setLong(obj, buffer.getLong());
                } else if (type == float.class) {
                    f.setFloat(obj, buffer.getFloat());
                } else {
                    f.setDouble(obj, buffer.getDouble());
                }
            }
        } catch (BufferUnderflowException e) {
            throw new StructException("data too short for " + obj.getClass().getName());
        } catch (IllegalAccessException e) {
            throw new StructException(e);
        }
    }

    private static int sizeOf(Field f, Object obj) throws IllegalAccessException {
        Class<?> type = f.getType();
        if (type == byte[].class) {
            byte[] array = (byte[]) f.get(obj);
            return array == null ? 0 : array.length;
        }
        if (type == byte.class || type == boolean.class) {
            return 1;
        }
        if (type == short.class || type == char.class) {
            return 2;
        }
        if (type == int.class || type == float.class) {
            return 4;
        }
        return 8;
    }

    /** the @StructField fields in their order; refuses classes without @StructClass and unknown field types */
    private static List<Field> fields(Object obj) throws StructException {
        Class<?> cls = obj.getClass();
        if (cls.getAnnotation(StructClass.class) == null) {
            throw new StructException(cls.getName() + " is not a @StructClass");
        }
        List<Field> fields = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            if (f.getAnnotation(StructField.class) == null) {
                continue;
            }
            // Any field type other than a primitive or byte[] is refused in this stub, unlike the
            // javastruct library, which also packs arrays of other primitive types, strings and
            // nested @StructClass objects.
            if (!f.getType().isPrimitive() && f.getType() != byte[].class) {
                throw new StructException("field type not supported: " + f);
            }
            f.setAccessible(true);
            fields.add(f);
        }
        fields.sort(Comparator.comparingInt(f -> f.getAnnotation(StructField.class).order()));
        return fields;
    }
}
