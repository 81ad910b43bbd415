// Stand-in for the billing library's purchase details, because no billing service is reachable
// here. The stand-in billing processor never makes one, since no purchase ever goes through.
package b.c.a.a.a;

public class g_2 {

    public final String productId;

    public g_2(String productId) {
        this.productId = productId;
    }
}
