/*
 * Concrete form of ListEntityBase: each constructor forwards to the superclass, where the
 * ten-argument one stores every field directly, and updateNotNull there takes a ListEntity as its
 * source of values.
 */
package com.velbetix.ycq.entities;

public class ListEntity extends ListEntityBase {

    public ListEntity() {
        super();
    }

    public ListEntity(Long id) {
        super(id);
    }

    public ListEntity(
            Long id,
            String url,
            Integer result,
            String msg,
            String ret,
            Double ts,
            String last_id,
            String ext1,
            String ext2,
            String ext3) {
        super(id, url, result, msg, ret, ts, last_id, ext1, ext2, ext3);
    }
}
