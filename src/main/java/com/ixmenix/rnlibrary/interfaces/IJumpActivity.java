/*
 * Declares opening an Activity class with a Bundle, either optionally finishing the caller or
 * waiting for a result.
 */
package com.ixmenix.rnlibrary.interfaces;

import android.os.Bundle;

public interface IJumpActivity {

    void jumpActivity(boolean isFinish, Bundle bundle, Class<?> clazz);
    void jumpActivityForResult(Bundle bundle, Class<?> clazz,int requestCode);
}
