package standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the channel's pay SDK (billing), which can't be had: an order handed to it is
 * answered on the main thread as the SDK's pay page would, unpaid (the player left the page)
 * unless a test's own call {@link #payNextOrder()} makes the next order paid. A paid order gets a
 * platform order number, kept as the channel's record that the pay server stand-in reads, as the
 * channel's server would tell the pay server. No start, setting or config makes it pay.
 */
public final class ChannelBilling {
    /** Answer code of an order left unpaid. */
    public static final int UNPAID = -1;
    private static final Map<String, String> PAID = new ConcurrentHashMap<>();
    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis());
    private static volatile boolean payNext;

    public interface PayCallback {
        void onPaid(String platOrderNo);

        void onUnpaid(int code, String msg);
    }

    private ChannelBilling() {
    }

    /** For tests only: the next order handed in is paid. */
    public static void payNextOrder() {
        payNext = true;
    }

    /** Shows the channel's pay page for the order (game order number, product, price in CNY). */
    public static void pay(Activity activity, String orderNo, String productName, float price, PayCallback callback) {
        final boolean paid = payNext;
        payNext = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                String platOrderNo = "CH" + SEQUENCE.incrementAndGet();
                PAID.put(orderNo, platOrderNo);
                callback.onPaid(platOrderNo);
            } else {
                callback.onUnpaid(UNPAID, "pay page closed without paying");
            }
        });
    }

    /** The channel's record: the platform order number that paid the game's order, or null. */
    public static String paidPlatOrder(String orderNo) {
        return orderNo == null ? null : PAID.get(orderNo);
    }
}
