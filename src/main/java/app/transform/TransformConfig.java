package app.transform;

/**
 * Static and shared process-wide; it starts at 0 whenever the process starts.
 */
public class TransformConfig {
    public static int currentPosition = 0;
}
