// Stand-in for androidx.test:monitor, which Maven Central lacks: what Robolectric calls.
package androidx.test.internal.runner.lifecycle;

import android.app.Activity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.Stage;
import java.util.Map;
import java.util.WeakHashMap;

public final class ActivityLifecycleMonitorImpl implements ActivityLifecycleMonitor {
	private final Map<Activity, Stage> stages = new WeakHashMap<>();

	public void signalLifecycleChange(Stage stage, Activity activity) {
		stages.put(activity, stage);
	}

	/**
	 * An unknown activity gives null here, unlike androidx, which throws.
	 */
	@Override
	public Stage getLifecycleStageOf(Activity activity) {
		return stages.get(activity);
	}
}
