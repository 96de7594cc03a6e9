package fgl.com.purplebrain.adbuddiz.sdk.view.ad.layout;

/**
 * The layout one kind of ad is shown in; RendererType holds one for each kind.
 */
public abstract class AdLayout {
}
