/*
 * Concrete entity whose three constructors forward their arguments (an id, plus code and area in
 * the last one) unchanged to RecordEntityBase.
 */
package com.velbetix.ycq.entities;

public class RecordEntity extends RecordEntityBase {

    public RecordEntity() {
        super();
    }

    public RecordEntity(Long id) {
        super(id);
    }

    public RecordEntity(
            Long id,
            String code,
            String area) {
        super(id, code, area);
    }
}
