package b.a.i.m;

/**
 * Stand-in for the VPN SDK's exception (no VPN service is reachable here).
 */
public class o extends Exception {
    public o(String message) {
        super(message);
    }
}
