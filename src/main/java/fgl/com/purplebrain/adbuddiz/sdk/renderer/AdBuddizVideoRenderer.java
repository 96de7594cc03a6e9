/*
 * An AdRenderer subclass with an empty body; everything comes from AdRenderer.
 */
package fgl.com.purplebrain.adbuddiz.sdk.renderer;

public class AdBuddizVideoRenderer extends AdRenderer {
}
