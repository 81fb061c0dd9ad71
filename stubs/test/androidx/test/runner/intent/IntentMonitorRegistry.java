// Stand-in for androidx.test:monitor, which Maven Central lacks: what Robolectric calls.
package androidx.test.runner.intent;

public final class IntentMonitorRegistry {
	private static IntentMonitor monitor;

	public static void registerInstance(IntentMonitor m) {
		monitor = m;
	}
}
