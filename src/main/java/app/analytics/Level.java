package app.analytics;

/**
 * Log level, clamped to the range 3..7 when applied.
 */
public final class Level {

    /**
     * BaseAgent applies any value from 3 to 7 as given and turns all others into 7.
     */
    public static final Level LEVEL_HIGH = new Level(7);

    public static final Level LEVEL_MEDIUM = new Level(6);

    public static final Level LEVEL_LOW = new Level(3);

    public final int level;

    public Level(int value) {
        level = value;
    }
}
