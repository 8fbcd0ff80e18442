// Stand-in for Play Core's task source of a service request: result the task it completes.
package n4;

public final class ResultSource {
    public final i_2 result = new i_2();
}
