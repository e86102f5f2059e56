/*
 * The host part's first adjustment of Robolectric's JVM to what a device is: Retrofit hands its
 * answers to the main thread, as on a device, only where the VM reports itself as Android's; on
 * Robolectric's JVM it would run the app's callbacks on OkHttp's threads, where they may not touch
 * views or create dialogs. Registered in META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
 * (beside this folder), so it holds for the start command and the tests alike, before the first
 * Retrofit call.
 */
package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class AndroidVm implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        System.setProperty("java.vm.name", "Dalvik");
    }
}
