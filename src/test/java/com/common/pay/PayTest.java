package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppEnv;
import com.common.game.GameActHelper;
import com.tallara.xiangqi.wdj.GameRun;

import org.cocos2dx.lib.Cocos2dxGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ChannelBilling;
import standin.PayPaths;
import standin.StandInServer;

/**
 * The game buys a product (GameActHelper.newOrderInfoByGameStatic) through the real GameApp: the
 * order comes from the stand-in pay server and is kept in the order store; the channel's billing
 * answers unpaid by default and the game hears the failure; a paid order is verified by the pay
 * server, delivered to the game and, once the game confirms, marked done. Then the rules: a
 * refused verification fails the order, an order left unverified while the server is off is
 * resent and recovered on the next start, and a product the pay config does not hold and a minor
 * are stopped before the channel's pay page.
 */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameRun {
    private static final String SKU = "xiangqi_coins_60";

    @Before
    public void startGame() throws InterruptedException {
        UserAppEnv.appContext = RuntimeEnvironment.getApplication();
        // The active network is marked validated so the app sees itself as online.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Thread.sleep(1000); // NetworkManager answers from its last check for 1 s; two orders need 900 ms between them
        GameRun.start();
        BaseActivityHelper.setCertificationInfo(2); // the player was certified an adult
    }

    /** The buy results (callback 32: type 2 order made, 3 paid, 4 failed) the game received. */
    private static List<Map<String, Object>> buys() {
        List<Map<String, Object>> buys = new ArrayList<>();
        // CALLS holds every callback the game received. Only id "32" ones are buy results.
        for (Cocos2dxGame.Call call : Cocos2dxGame.CALLS) {
            if ("32".equals(call.id)) {
                buys.add((Map<String, Object>) call.args);
            }
        }
        return buys;
    }

    /**
     * Buys the way the game does and returns the result (paid or failed) the game hears;
     * onOrderIssued runs once the pay server has issued the order, before the app reads the answer.
     */
    private Map<String, Object> buy(String sku, Runnable onOrderIssued) throws InterruptedException {
        // Cleared so buys() and orderNo() see only this purchase.
        Cocos2dxGame.CALLS.clear();
        int orders = PayPaths.ORDERS.size();
        GameActHelper.newOrderInfoByGameStatic(sku, "{\"level\":3}");
        // Waits up to 100 × 50 ms, 5 s, for the pay server to hold one more order.
        for (int i = 0; i < 100 && PayPaths.ORDERS.size() == orders; i++) {
            Thread.sleep(50);
        }
        // Runs even if no new order arrived within the wait.
        onOrderIssued.run();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)); // past the verify retry delay
            for (Map<String, Object> call : buys()) {
                // Type 2 only says the order was made. The first paid or failed result ends the
                // wait.
                if (!Integer.valueOf(2).equals(call.get("type"))) {
                    return call;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no buy result reached the game: " + buys());
    }

    private Map<String, Object> buy(Runnable onOrderIssued) throws InterruptedException {
        return buy(SKU, onOrderIssued);
    }

    private Map<String, Object> buy() throws InterruptedException {
        return buy(() -> { });
    }

    private static String orderNo() {
        // Reads the order number from this buy's first result, since CALLS is cleared for each
        // buy.
        return (String) buys().get(0).get("orderID");
    }

    private static PayData stored(String orderNo) {
        // Exactly one stored row per order number is expected.
        List<PayData> rows = PayDBUtil.getInstance().queryAll(null, orderNo);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void productIsPaidVerifiedDeliveredAndTheOrderDone() throws Exception {
        Map<String, Object> unpaid = buy();
        assertEquals("billing's default answer: unpaid", 4, unpaid.get("type"));
        assertEquals(PayManagerCom.PAY_FAIL_USER_CANCEL, unpaid.get("errorCode"));
        String first = orderNo();
        assertTrue("order issued by the pay server", PayPaths.ORDERS.containsKey(first));
        // An unpaid order keeps serverStatus 2, the same value a refused verification leaves. A
        // verified payment gives 1.
        assertEquals(2, stored(first).serverStatus);

        // Keeps the 900 ms that two orders need between them.
        Thread.sleep(1000);
        // Billing pays only the next order; otherwise it answers unpaid.
        ChannelBilling.payNextOrder();
        Map<String, Object> paid = buy();
        assertEquals(3, paid.get("type"));
        String orderNo = orderNo();
        assertEquals(1, stored(orderNo).serverStatus);
        assertEquals(SKU, stored(orderNo).productId);
        // The platform order number billing gave is the one the pay server received.
        assertEquals(ChannelBilling.paidPlatOrder(orderNo), PayPaths.ORDERS.get(orderNo).get("platOrderNo").getAsString());
        // Orders stay listed as "orderNo:sku" until the game confirms delivery.
        assertTrue(GameActHelper.getAllUnFinishOrderIDStatic().contains(orderNo + ":" + SKU));

        // The game's confirmation sends the delivered report and sets the stored status to 1.
        GameActHelper.buySuccessCallBackFormUserStatic(orderNo);
        for (int i = 0; i < 100 && !PayPaths.ORDERS.get(orderNo).has("delivered"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("delivery reported to the pay server", PayPaths.ORDERS.get(orderNo).has("delivered"));
        assertEquals("order done in the store", 1, stored(orderNo).status);
        assertFalse(GameActHelper.getAllUnFinishOrderIDStatic().contains(orderNo));
    }

    @Test
    public void refusedVerificationFailsThePaidOrder() throws Exception {
        ChannelBilling.payNextOrder();
        // With ORDERS cleared after issue, the pay server refuses the verification.
        Map<String, Object> result = buy(PayPaths.ORDERS::clear); // the pay server no longer knows the order
        assertEquals(4, result.get("type"));
        assertEquals(PayManagerCom.PAY_FAIL_VERIFY_FAIL, result.get("errorCode"));
        assertEquals(2, stored(orderNo()).serverStatus);
        assertFalse(GameActHelper.getAllUnFinishOrderIDStatic().contains(orderNo()));
    }

    @Test
    public void orderLeftUnverifiedIsResentAndRecoveredOnTheNextStart() throws Exception {
        // The port is kept so the property can point the app at the same address after the server
        // stops.
        int port = StandInServer.start();
        ChannelBilling.payNextOrder();
        Map<String, Object> result = buy(() -> { // the pay server goes off once the order is made
            StandInServer.stop();
            System.setProperty(StandInServer.PROPERTY, "http://127.0.0.1:" + port);
        });
        assertEquals(PayManagerCom.PAY_FAIL_VERIFY_FAIL, result.get("errorCode"));
        String orderNo = orderNo();
        assertEquals(2, stored(orderNo).serverStatus);

        StandInServer.start();
        // Cleared so only a resent pay result report counts.
        PayPaths.PAY_RESULTS.clear();
        Thread.sleep(1000);
        // Repeats the network setup, the 1 s wait and GameRun.start as a new start.
        startGame(); // the next start
        // Up to 200 × 50 ms, waiting for both serverStatus 1 and a resent report for this order.
        for (int i = 0; i < 200 && (stored(orderNo).serverStatus != 1
                || PayPaths.PAY_RESULTS.stream().noneMatch(r -> orderNo.equals(r.get("orderNo").getAsString()))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("the server's status query recovers the paid order", 1, stored(orderNo).serverStatus);
        assertTrue(GameActHelper.getAllUnFinishOrderIDStatic().contains(orderNo + ":" + SKU));
        assertTrue("the pay result report is resent", PayPaths.PAY_RESULTS.stream().anyMatch(r -> orderNo.equals(r.get("orderNo").getAsString())));
    }

    @Test
    public void productNotInThePayConfigAndMinorAreStoppedBeforeThePayPage() throws Exception {
        Map<String, Object> unknown = buy("xiangqi_coins_999", () -> { });
        assertEquals(4, unknown.get("type"));
        assertEquals("a product the pay config does not hold", PayManagerCom.PAY_FAIL_SKU_ERROR, unknown.get("errorCode"));

        // Keeps the 900 ms gap before the next order.
        Thread.sleep(1000);
        BaseActivityHelper.setCertificationInfo(1); // the player was certified a minor
        Map<String, Object> result = buy();
        assertEquals(4, result.get("type"));
        assertEquals("stopped before the channel's pay page", PayManagerCom.PAY_FAIL_DEFAULT, result.get("errorCode"));
        // A minor's order is still issued by the pay server. It is stopped after that, before the
        // pay page, and is not left unfinished.
        assertNotNull(PayPaths.ORDERS.get(orderNo()));
        assertFalse(GameActHelper.getAllUnFinishOrderIDStatic().contains(orderNo()));
    }
}
