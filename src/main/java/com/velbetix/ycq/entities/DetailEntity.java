/*
 * Concrete entity with no fields or logic of its own: each of its three constructors passes its
 * arguments unchanged to the matching DetailEntityBase constructor, so all of its state lives in
 * that superclass.
 */
package com.velbetix.ycq.entities;

public class DetailEntity extends DetailEntityBase {

    public DetailEntity() {
        super();
    }

    public DetailEntity(Long id) {
        super(id);
    }

    public DetailEntity(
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
