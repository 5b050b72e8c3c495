package valranex;

/**
 * Fixed settings: the screen the layout is worked out for, and the keys the ad view is asked with.
 */
final class Config {

    /**
     * The panels place everything in pixels for this size, not for the real canvas size.
     */
    static final int screenWidth = 240;
    static final int screenHeight = 320;
    static final String adAppKey = "valranex";
    static final String adChannel = "games";
}
