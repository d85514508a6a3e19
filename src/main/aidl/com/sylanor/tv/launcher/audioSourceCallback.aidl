package com.sylanor.tv.launcher;

// Served by the app to the launcher com.sylanor.tv.launcher: audio source and zone-2 changes.
interface audioSourceCallback {
    void audioSourceChange(int sourceid);
    void audioSource2Change(int sourceid);
    void doublezonecallback(boolean isopen);
}
