/*
 * Stand-in for the com.lucan.ajtools build tool's annotation, which can't be had here. It only
 * marks code that that tool strips from some builds; this build keeps all of it.
 */
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.Indate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AJDelete {
    Indate indate() default Indate.OUTER;
}
