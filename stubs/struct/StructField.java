// Stand-in for struct.StructField of the "javastruct" library (not served on a registry): a field that
// JavaStruct packs and unpacks, at the place given by order.
package struct;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StructField {
    int order();
}
