/*
 * Section entity whose item type is fixed: headers report -99 and all other items -100.
 */
package app.list;

import com.chad.library.adapter.base.entity.JSectionEntity;

public abstract class BaseListItem extends JSectionEntity implements HeaderItem {

    @Override
    public int getItemType() {
        if (isHeader()) {
            return -99;
        }
        return -100;
    }
}
