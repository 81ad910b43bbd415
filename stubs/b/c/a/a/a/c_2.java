// Stand-in for the billing library's billing processor, because no billing service is reachable
// here: it reports ready, never takes a payment (every purchase reports failure), and owns only
// the products a test has marked with markOwnedForTest. It makes or checks no license key.
package b.c.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class c_2 {

    /** The error code reported for every purchase: the billing service is unavailable. */
    private static final int ERROR_BILLING_UNAVAILABLE = 3;

    private static final Set<String> ownedProductIds =
            Collections.synchronizedSet(new HashSet<String>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private c_3 handler;

    private c_2(c_3 handler) {
        this.handler = handler;
    }

    /** Creates a billing processor that reports to the given handler. */
    public static c_2 y(Context context, String licenseKey, c_3 handler) {
        return new c_2(handler);
    }

    /** Marks a product owned, process-wide. For tests only; no main code calls this. */
    public static void markOwnedForTest(String productId) {
        ownedProductIds.add(productId);
    }

    /** Initializes; reports billing ready through handler.j(). */
    public void r() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                c_3 current = handler;
                if (current != null) {
                    current.j();
                }
            }
        });
    }

    /** Whether the product is owned. */
    public boolean u(String productId) {
        return ownedProductIds.contains(productId);
    }

    /** Starts a purchase; no payment can be taken here, so it always reports failure. */
    public void A(Activity activity, String productId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                c_3 current = handler;
                if (current != null) {
                    current.i(ERROR_BILLING_UNAVAILABLE,
                            new IllegalStateException("no billing service is reachable here"));
                }
            }
        });
    }

    /** Releases the processor; no callbacks follow. */
    public void D() {
        handler = null;
    }

    /** The billing handler. */
    public interface c_3 {

        /** The purchase history was restored. */
        void d();

        /** The product was purchased. */
        void l(String productId, g_2 details);

        /** Billing failed. */
        void i(int errorCode, Throwable error);

        /** Billing was initialized. */
        void j();
    }
}
