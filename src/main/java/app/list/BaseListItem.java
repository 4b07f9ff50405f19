package app.list;

public abstract class BaseListItem implements HeaderItem {

    @Override
    public int getItemType() {
        // Headers report type -99 and every other item -100.
        if (isHeader()) {
            return -99;
        }
        return -100;
    }
}
