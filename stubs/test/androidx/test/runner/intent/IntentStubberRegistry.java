// Stand-in for androidx.test:monitor, which Maven Central lacks: what Robolectric calls.
package androidx.test.runner.intent;

/** Nothing here loads a stubber, so intents are never stubbed. */
public final class IntentStubberRegistry {
	public static boolean isLoaded() {
		return false;
	}

	/**
	 * Gives null here; androidx throws when no stubber is loaded.
	 */
	public static IntentStubber getInstance() {
		return null;
	}
}
