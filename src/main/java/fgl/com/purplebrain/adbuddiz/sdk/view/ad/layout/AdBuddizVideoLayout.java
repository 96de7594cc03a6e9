/*
 * Extends AdLayout with an empty body and adds no members.
 */
package fgl.com.purplebrain.adbuddiz.sdk.view.ad.layout;

public class AdBuddizVideoLayout extends AdLayout {
}
