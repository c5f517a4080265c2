// Replacement for the com.zcx.helper framework: base of the row entities kept in SQLite tables.
package com.zcx.helper.entity;

public class AppEntity {

    public AppEntity() {
    }

}
