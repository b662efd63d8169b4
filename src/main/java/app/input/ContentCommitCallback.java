/*
 * Interface with no methods; ContentInputConnection casts its holder to ContentCommitHandler.
 */
package app.input;

public interface ContentCommitCallback {
}
