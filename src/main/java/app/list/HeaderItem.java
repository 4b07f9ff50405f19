/*
 * Joins the item-type and section-entity contracts and requires a header flag.
 */
package app.list;

import com.chad.library.adapter.base.entity.SectionEntity;

public interface HeaderItem extends ItemTyped, SectionEntity {

    boolean isHeader();

    int getItemType();
}
