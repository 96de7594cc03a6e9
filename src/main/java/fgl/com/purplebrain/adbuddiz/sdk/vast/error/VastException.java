/*
 * A checked exception carrying the VAST error code to report with its message.
 */
package fgl.com.purplebrain.adbuddiz.sdk.vast.error;

public class VastException extends Exception {
    public final VastErrorCode errorCode;

    public VastException(VastErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
