package com.ixmenix.testsupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 asks the SYSTEM class loader for android.os.Build$VERSION. Under Robolectric that finds the
 * un-instrumented android-all copy on the test class path, whose static init dies with
 * UnsatisfiedLinkError (SystemProperties.native_get). Answer "API 35" instead.
 * Registered in robolectric.properties (shadows=..., instrumentedPackages=rx.internal.util).
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformDependent {
  @Implementation
  protected static int resolveAndroidApiVersion() {
    return android.os.Build.VERSION.SDK_INT;
  }
}
