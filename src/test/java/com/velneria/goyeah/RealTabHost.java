package com.velneria.goyeah;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run under Robolectric, whose default shadow keeps the tab
 * indicators out of the TabWidget. Registered for every test in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The framework's own TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
