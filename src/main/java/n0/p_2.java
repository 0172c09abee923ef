/*
 * Declares p_2 as a subclass of c_2 that adds no members.
 */
package n0;

public class p_2 extends c_2 {}
