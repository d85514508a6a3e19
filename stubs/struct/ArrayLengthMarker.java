// Stand-in for struct.ArrayLengthMarker of the "javastruct" library (not served on a registry): the
// marked number field holds the length of the array field named, which JavaStruct reads on unpack.
package struct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ArrayLengthMarker {
    String fieldName();
}
