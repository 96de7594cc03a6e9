/*
 * Checks the ad and offer calls of EnhanceExtension against a started MainActivity under
 * Robolectric. The banner is found as a TextView child of the content view, and its position is
 * read from its FrameLayout gravity. Offer dialogs are taken from ShadowDialog and closed by
 * clicking their first content child. A completed offer is pushed through AdService, and logged
 * events are read back from Analytics.events.
 */
package co.dorlerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.standin.ads.AdService;
import com.standin.analytics.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    private final Game game = new Game();

    /** The banner's gravity, or -1 when no banner is shown. */
    private static int bannerGravity(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Takes the first TextView child, so any other TextView under content would be read as
            // the banner.
            if (content.getChildAt(i) instanceof TextView) {
                return ((FrameLayout.LayoutParams) content.getChildAt(i).getLayoutParams()).gravity;
            }
        }
        return -1;
    }

    @Test
    public void bannerShowsAtTheGivenPositionMovesAndHides() {
        Activity activity = game.start();
        assertTrue(EnhanceExtension.isBannerAdReady(null));
        EnhanceExtension.showBannerAdWithPosition(null, "TOP");
        assertEquals(Gravity.TOP, bannerGravity(activity));
        // A null position gives BOTTOM, and the lowercase "top" that follows also gives BOTTOM,
        // not TOP.
        EnhanceExtension.showBannerAdWithPosition("level", null);
        assertEquals(Gravity.BOTTOM, bannerGravity(activity));
        EnhanceExtension.showBannerAdWithPosition("level", "top");
        assertEquals(Gravity.BOTTOM, bannerGravity(activity));
        EnhanceExtension.hideBannerAd();
        // Hiding must remove the banner view, not only move it.
        assertEquals(-1, bannerGravity(activity));
    }

    @Test
    public void specialOfferAndOfferwallShowAndClose() {
        game.start();
        assertTrue(EnhanceExtension.isSpecialOfferReady(null));
        assertTrue(EnhanceExtension.isOfferwallReady(null));
        EnhanceExtension.showSpecialOffer(null);
        // Each dialog is read right after its show call, since getLatestDialog returns only the
        // newest one.
        Dialog offer = ShadowDialog.getLatestDialog();
        EnhanceExtension.showOfferwall(null);
        Dialog offerwall = ShadowDialog.getLatestDialog();
        for (Dialog dialog : List.of(offer, offerwall)) {
            assertTrue(dialog.isShowing());
            ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void completedOfferGrantsCurrencyToTheGame() {
        game.start();
        AdService.completeOffer(25);
        // Idling lets the grant reach the game, where the amount 25 arrives as the single
        // argument.
        Game.idle();
        assertEquals(List.of("onCurrencyGranted [25]"), game.calls);
    }

    @Test
    public void eventsReachAnalyticsUnlessAValueIsMissing() {
        game.start();
        // Analytics.events is a static list, so it is cleared here and only this test's events are
        // compared.
        Analytics.events.clear();
        EnhanceExtension.logSimpleEvent("level_start");
        EnhanceExtension.logEvent("level_end", "score", "12");
        EnhanceExtension.logEvent("level_end", "score", null);
        // A logEvent with a null value adds nothing, and a complete one is recorded as "name
        // key=value".
        assertEquals(List.of("level_start", "level_end score=12"), Analytics.events);
    }
}
