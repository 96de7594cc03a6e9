/*
 * A subclass of AdRenderer that adds no members of its own.
 */
package fgl.com.purplebrain.adbuddiz.sdk.renderer;

public class AdBuddizRenderer extends AdRenderer {
}
