/*
 * A subclass of AdLayout with no fields or methods of its own.
 */
package fgl.com.purplebrain.adbuddiz.sdk.view.ad.layout;

public class MraidLayout extends AdLayout {
}
