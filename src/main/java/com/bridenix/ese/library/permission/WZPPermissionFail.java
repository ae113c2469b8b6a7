/*
 * Marks a no-argument method to run when the request with this requestCode ends with any
 * permission denied.
 */
package com.bridenix.ese.library.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface WZPPermissionFail {
    int requestCode();
}
