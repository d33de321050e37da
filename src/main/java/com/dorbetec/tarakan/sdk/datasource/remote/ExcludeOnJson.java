package com.dorbetec.tarakan.sdk.datasource.remote;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks fields to leave out of JSON, kept at runtime for reflection.
 */
@Target(value={ElementType.FIELD})
@Retention(value= RetentionPolicy.RUNTIME)
public @interface ExcludeOnJson {
    String value() default "";
}
