package app.list;

/**
 * Implementations return a code telling kinds of items apart.
 */
public interface ItemTyped {

    int getItemType();
}
