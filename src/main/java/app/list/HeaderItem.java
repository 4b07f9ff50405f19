package app.list;

/**
 * Adds the header flag that BaseListItem turns into its item type.
 */
public interface HeaderItem extends ItemTyped {

    boolean isHeader();
}
