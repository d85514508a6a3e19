// Stand-in for android_serialport_api.SerialPortFinder (device enumerator of the same JNI serial-port
// library, not served on a registry). The code only declares a field of this type and calls none of
// its members, so the class is empty.
package android_serialport_api;

public class SerialPortFinder {
}
