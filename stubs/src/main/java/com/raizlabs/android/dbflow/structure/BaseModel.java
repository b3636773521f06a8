// Working replacement of DBFlow's BaseModel (DBFlow is not served): a model saves and updates its own row.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    private <T> ModelAdapter<T> adapter() {
        return (ModelAdapter<T>) FlowManager.getModelAdapter(getClass());
    }

    /** Inserts the row, or updates it when it already exists. */
    public boolean save() {
        return adapter().getModelSaver().save(this);
    }

    /** Updates the row with this model's id. */
    public boolean update() {
        return adapter().getModelSaver().update(this);
    }
}
