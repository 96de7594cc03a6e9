package fgl.com.purplebrain.adbuddiz.sdk.vast.error;

/**
 * VAST error codes, sent to the creative's error URLs.
 */
public enum VastErrorCode {
    /**
     * The code, not the name, is what replaces "[ERRORCODE]" in error URLs.
     */
    PROBLEM_DISPLAYING_MEDIA_FILE(405);

    public final int code;

    VastErrorCode(int code) {
        this.code = code;
    }
}
