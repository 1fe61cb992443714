package standin;

/**
 * Host side of the native client core stand-in (stubs/native/clientcore.c): what GameActivity last
 * sent to the core by the calls that have no other effect, for host tests.
 */
public class CoreCalls {

	static {
		System.loadLibrary("clientcore");
	}

	/**
	 * The last arguments of "onKeyEvent", "onGamePadEvent", "onMouseClick", "onMouseMove",
	 * "setVolume" (gain × 100) or "resetVideoBitrate"; for "stopGame" the number of stops.
	 */
	public static native int[] last(String call);
}
