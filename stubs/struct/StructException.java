// Stand-in for struct.StructException of the "javastruct" library (not served on a registry): a class
// or a byte buffer that JavaStruct cannot pack or unpack.
package struct;

public class StructException extends Exception {

    public StructException(String message) {
        super(message);
    }

    public StructException(Throwable cause) {
        super(cause);
    }
}
