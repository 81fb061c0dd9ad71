// Stand-in for androidx.test:monitor, which Maven Central lacks: what Robolectric calls.
package androidx.test.runner.lifecycle;

public interface ApplicationLifecycleMonitor {
}
