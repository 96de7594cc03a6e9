/*
 * Exercises the purchase calls of EnhanceExtension against Store. By default Store makes purchases
 * fail; Store.setPaying(true) lets them succeed. A price set with Store.setPrice replaces the
 * default passed to getDisplayPrice.
 */
package co.dorlerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.standin.billing.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    private final Game game = new Game();

    @Test
    public void purchaseOnTheUnpaidStoreFails() {
        game.start();
        assertTrue(EnhanceExtension.isPurchasingSupported());
        EnhanceExtension.attemptPurchase("unpaid_gems");
        Game.idle();
        assertEquals(List.of("onPurchaseFailed []"), game.calls);
        assertFalse(EnhanceExtension.isItemOwned("unpaid_gems"));
    }

    @Test
    public void paidPurchaseIsOwnedUntilConsumed() {
        game.start();
        // setPaying is static state, so the finally block resets it for tests that expect
        // purchases to fail.
        Store.setPaying(true);
        try {
            EnhanceExtension.attemptPurchase("paid_gems");
            assertTrue(EnhanceExtension.isItemOwned("paid_gems"));
            assertEquals(1, EnhanceExtension.getOwnedItemCount("paid_gems"));
            EnhanceExtension.consume("paid_gems");
            assertEquals(0, EnhanceExtension.getOwnedItemCount("paid_gems"));
            // A second consume with nothing owned fails. Callbacks arrive only on idle, so all
            // three are checked together and in order.
            EnhanceExtension.consume("paid_gems");
            Game.idle();
            assertEquals(List.of("onPurchaseSuccess []", "onConsumeSuccess []", "onConsumeFailed []"), game.calls);
        } finally {
            Store.setPaying(false);
        }
    }

    @Test
    public void displayPriceIsTheStoresElseTheDefault() {
        game.start();
        // With no store price, the given default comes back unchanged.
        assertEquals("$0.99", EnhanceExtension.getDisplayPrice("sword", "$0.99"));
        Store.setPrice("sword", "1,49 €");
        assertEquals("1,49 €", EnhanceExtension.getDisplayPrice("sword", "$0.99"));
    }
}
