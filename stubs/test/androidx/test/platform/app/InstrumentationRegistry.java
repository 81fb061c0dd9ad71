// Stand-in for androidx.test:monitor, which Maven Central lacks: what Robolectric calls.
package androidx.test.platform.app;

import android.app.Instrumentation;
import android.os.Bundle;

public final class InstrumentationRegistry {
	private static Instrumentation instrumentation;
	private static Bundle arguments;

	public static void registerInstance(Instrumentation i, Bundle args) {
		instrumentation = i;
		arguments = args;
	}
}
