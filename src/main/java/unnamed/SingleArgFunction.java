/*
 * One-argument callback with untyped input and output; implementers cast the argument themselves.
 */
package unnamed;

public interface SingleArgFunction {
    Object invoke(Object arg);
}
