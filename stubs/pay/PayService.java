// A stand-in for the Alipay/WeChat SDKs: answers unpaid (the app's cancel code) unless a test asked for paid.
package pay;

import android.app.Activity;

public class PayService {
    public static final int PAID = 9000;
    public static final int CANCELLED = 6001;
    private static boolean paidOnce;

    /** Only a test calls this, before paying: the next payment answers paid. */
    public static void answerPaidOnce() {
        paidOnce = true;
    }

    /** Pays an order; returns the result code. */
    public static synchronized int pay(Activity activity, String order) {
        int result = paidOnce ? PAID : CANCELLED;
        paidOnce = false;
        return result;
    }
}
