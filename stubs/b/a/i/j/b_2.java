package b.a.i.j;

import b.a.i.m.o;

/**
 * Stand-in for the VPN SDK's result callback (no VPN service is reachable here): a(o) reports a
 * failure, b(T) the result.
 */
public interface b_2<T> {
    void a(o vpnException);

    void b(T result);
}
