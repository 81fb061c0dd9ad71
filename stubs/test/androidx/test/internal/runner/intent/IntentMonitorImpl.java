// Stand-in for androidx.test:monitor, which Maven Central lacks: what Robolectric calls.
package androidx.test.internal.runner.intent;

import android.content.Intent;
import androidx.test.runner.intent.IntentMonitor;

/** No callbacks are registered here, so a started intent goes to nobody. */
public final class IntentMonitorImpl implements IntentMonitor {
	public void signalIntent(Intent intent) {
	}
}
