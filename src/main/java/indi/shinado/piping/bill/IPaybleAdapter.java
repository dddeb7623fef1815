package indi.shinado.piping.bill;

/**
 * An adapter of payable items.
 */
public interface IPaybleAdapter<T> {
}
