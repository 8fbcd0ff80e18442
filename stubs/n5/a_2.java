// Stand-in for Play Core's ReviewInfo.
package n5;

public abstract class a_2 {}
