// Replacement for the com.zcx.helper framework: names a table. insert_filter is the column whose
// value is stored at most once (an insert with an existing value is skipped); query_field is the
// column that lookups by value would match on (the app makes none).
package com.zcx.helper.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SQLiteTableInit {
    String name();

    String insert_filter();

    String query_field();
}
