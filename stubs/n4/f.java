// Stand-in for Play's TaskCompletionSource: a the task it completes.
package n4;

public final class f {
    public final i_2 a = new i_2();
}
