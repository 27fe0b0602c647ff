/*
 * An Application subclass holding one ResolveInfo, set through setResolveInfo and read through the
 * field.
 */
package com.welmelio.manager;

import android.app.Application;
import android.content.pm.ResolveInfo;

public class PackageData extends Application {
    ResolveInfo resolveInfo;

    public void setResolveInfo(ResolveInfo info) {
        resolveInfo = info;
    }
}
