// Stand-in for androidx.test:monitor, which Maven Central lacks: what Robolectric calls.
package androidx.test.internal.runner.lifecycle;

import android.app.Application;
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitor;
import androidx.test.runner.lifecycle.ApplicationStage;

/** No callbacks are registered here, so a stage change goes to nobody. */
public final class ApplicationLifecycleMonitorImpl implements ApplicationLifecycleMonitor {
	public void signalLifecycleChange(Application app, ApplicationStage stage) {
	}
}
