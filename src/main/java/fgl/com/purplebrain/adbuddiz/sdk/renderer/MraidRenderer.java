/*
 * Declares nothing beyond AdRenderer, which it extends with an empty body.
 */
package fgl.com.purplebrain.adbuddiz.sdk.renderer;

public class MraidRenderer extends AdRenderer {
}
