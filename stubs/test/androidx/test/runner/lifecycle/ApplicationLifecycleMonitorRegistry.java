// Stand-in for androidx.test:monitor, which Maven Central lacks: what Robolectric calls.
package androidx.test.runner.lifecycle;

public final class ApplicationLifecycleMonitorRegistry {
	private static ApplicationLifecycleMonitor monitor;

	public static void registerInstance(ApplicationLifecycleMonitor m) {
		monitor = m;
	}
}
