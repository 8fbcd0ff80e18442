// Stand-in for Play Core's AppUpdateOptions: type 0 flexible, 1 immediate.
package j5;

public final class UpdateOptions {
    public final int type;

    private UpdateOptions(int type) { this.type = type; }

    public static UpdateOptions of(int type) { return new UpdateOptions(type); }

    public UpdateOptions build() { return this; }
}
