// Stand-in for androidx.test:monitor, which Maven Central lacks: what Robolectric calls.
package androidx.test.runner.lifecycle;

public final class ActivityLifecycleMonitorRegistry {
	private static ActivityLifecycleMonitor monitor;

	public static void registerInstance(ActivityLifecycleMonitor m) {
		monitor = m;
	}
}
