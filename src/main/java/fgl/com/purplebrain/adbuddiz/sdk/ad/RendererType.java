/*
 * Ties each way of showing an ad to a layout, a renderer factory and a margin rule, and for MRAID
 * and VAST to the creative type that RtbAd gives its markup creative. Each constant overrides
 * createRenderer to return a new renderer on every call. Its layout, by contrast, is one instance
 * made when the enum loads and shared by all uses.
 */
package fgl.com.purplebrain.adbuddiz.sdk.ad;

import android.graphics.RectF;

import fgl.com.purplebrain.adbuddiz.sdk.model.Orientation;
import fgl.com.purplebrain.adbuddiz.sdk.model.ad.creative.CreativeType;
import fgl.com.purplebrain.adbuddiz.sdk.renderer.AdBuddizRenderer;
import fgl.com.purplebrain.adbuddiz.sdk.renderer.AdBuddizVideoRenderer;
import fgl.com.purplebrain.adbuddiz.sdk.renderer.AdRenderer;
import fgl.com.purplebrain.adbuddiz.sdk.renderer.MraidRenderer;
import fgl.com.purplebrain.adbuddiz.sdk.renderer.VastRenderer;
import fgl.com.purplebrain.adbuddiz.sdk.view.ad.layout.AdBuddizLayout;
import fgl.com.purplebrain.adbuddiz.sdk.view.ad.layout.AdBuddizVideoLayout;
import fgl.com.purplebrain.adbuddiz.sdk.view.ad.layout.AdLayout;
import fgl.com.purplebrain.adbuddiz.sdk.view.ad.layout.MraidLayout;
import fgl.com.purplebrain.adbuddiz.sdk.view.ad.layout.VastLayout;

public enum RendererType {
    ADBUDDIZ("ADBUDDIZ", new AdBuddizLayout(), null, false) {
        @Override
        public final AdRenderer createRenderer() {
            return new AdBuddizRenderer();
        }
    },
    ADBUDDIZ_VIDEO("ADBUDDIZ_VIDEO", new AdBuddizVideoLayout(), null, true) {
        @Override
        public final AdRenderer createRenderer() {
            return new AdBuddizVideoRenderer();
        }

        @Override
        public final RectF getMargins(Orientation orientation) {
            // Starts from the default margins of 1.0 on every side and narrows only left and right
            // to 0.35 in portrait; landscape keeps the defaults.
            RectF rect = super.getMargins(orientation);
            if (orientation == Orientation.PORT) {
                rect.left = 0.35F;
                rect.right = 0.35F;
            }

            return rect;
        }
    },
    MRAID("MRAID", new MraidLayout(), CreativeType.MEDIA, false) {
        @Override
        public final AdRenderer createRenderer() {
            return new MraidRenderer();
        }
    },
    VAST("VAST", new VastLayout(), CreativeType.META_DATA, true) {
        @Override
        public final AdRenderer createRenderer() {
            return new VastRenderer();
        }

        @Override
        public final RectF getMargins(Orientation orientation) {
            // Same portrait rule as ADBUDDIZ_VIDEO: left and right 0.35, top and bottom 1.0.
            RectF rect = super.getMargins(orientation);
            if (orientation == Orientation.PORT) {
                rect.left = 0.35F;
                rect.right = 0.35F;
            }

            return rect;
        }
    };

    /**
     * Null for both ADBUDDIZ constants; RtbAd reads it as MEDIA for MRAID or META_DATA for VAST.
     */
    CreativeType creativeType;
    public boolean supportsVideo;
    public AdLayout layout;
    private String typeName;

    RendererType(String typeName, AdLayout layout, CreativeType creativeType, boolean supportsVideo) {
        this.typeName = typeName;
        this.layout = layout;
        this.creativeType = creativeType;
        this.supportsVideo = supportsVideo;
    }

    /**
     * Every constant overrides this, so none of the four constants returns this null.
     */
    public AdRenderer createRenderer() {
        return null;
    }

    /**
     * Builds a new RectF on each call, so overrides can change it without affecting values other
     * callers hold.
     */
    public RectF getMargins(Orientation orientation) {
        RectF rect = new RectF();
        rect.top = 1.0F;
        rect.right = 1.0F;
        rect.bottom = 1.0F;
        rect.left = 1.0F;
        return rect;
    }
}
