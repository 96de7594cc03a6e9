/*
 * An empty AdRenderer subclass that adds no fields or methods.
 */
package fgl.com.purplebrain.adbuddiz.sdk.renderer;

public class VastRenderer extends AdRenderer {
}
