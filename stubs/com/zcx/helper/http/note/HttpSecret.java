// Replacement for the com.zcx.helper framework: marks signed requests. Signing is off in this app
// (Conn.ENCRYPTABLE = false), so AsyPostForm accepts the mark and sends the plain form.
package com.zcx.helper.http.note;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpSecret {
    String key();
}
