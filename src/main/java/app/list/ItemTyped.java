/*
 * Redeclares getItemType from MultiItemEntity for list items that carry a view type.
 */
package app.list;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface ItemTyped extends MultiItemEntity {

    int getItemType();
}
