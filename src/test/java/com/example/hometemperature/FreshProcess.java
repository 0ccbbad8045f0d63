/*
 * start() writes, by reflection, the values a new process begins with into the provider's and the
 * configure screen's private static fields; the test classes call it before every test.
 */
package com.example.hometemperature;

import java.lang.reflect.Field;

/**
 * Robolectric keeps the app's static fields from one test to the next, where Android would start a
 * new process: this puts back the values that a new process starts with.
 */
final class FreshProcess {
    static void start() throws ReflectiveOperationException {
        set(ExampleAppWidgetProvider.class, "mLastUpdate", 0L);
        set(ExampleAppWidgetProvider.class, "mTemperature", "-273");
        set(ExampleAppWidgetProvider.class, "mDelay", 0L);
        set(ExampleAppWidgetConfigure.class, "mServiceStarted", false);
    }

    /**
     * null stands for the instance because the fields are static.
     */
    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
