// Stand-in for com.example.smartlinklib.ModuleInfo of a Wi-Fi pairing library (not served on a
// registry): the module that answered. The callers read none of its members, so the class is empty.
package com.example.smartlinklib;

public class ModuleInfo {
}
