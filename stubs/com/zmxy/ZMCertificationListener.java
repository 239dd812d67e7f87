// Stand-in for the Zhima (Sesame) certification SDK's listener, com.zmxy.ZMCertificationListener,
// which is not served.
package com.zmxy;

public interface ZMCertificationListener {
    void onFinish(boolean isCanceled, boolean isPassed, int errorCode);
}
