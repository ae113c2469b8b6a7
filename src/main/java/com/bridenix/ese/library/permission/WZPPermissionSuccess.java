/*
 * Marks a no-argument method to run when every permission of the request with this requestCode is
 * granted.
 */
package com.bridenix.ese.library.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface WZPPermissionSuccess {
    int requestCode();
}
