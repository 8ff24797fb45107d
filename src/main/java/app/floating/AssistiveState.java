package app.floating;

/**
 * Shared flag telling whether the floating assistive service has been started.
 */
public class AssistiveState {

    /**
     * Static, so there is one value per process, and it resets when the process dies.
     */
    public static boolean running;
}
