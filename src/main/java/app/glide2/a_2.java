package app.glide2;

/**
 * Declares no members of its own; b_2 extends it.
 */
public abstract class a_2 extends b.c.a.s.a_2 {}
