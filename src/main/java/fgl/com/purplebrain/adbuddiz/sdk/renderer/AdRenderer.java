package fgl.com.purplebrain.adbuddiz.sdk.renderer;

/**
 * Renders one kind of ad; RendererType creates the renderer for an ad.
 */
public abstract class AdRenderer {
}
