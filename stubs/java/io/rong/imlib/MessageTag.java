// Stand-in for the Rong Cloud IM SDK annotation io.rong.imlib.MessageTag, written for this app.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** The message is neither stored nor counted. */
    int NONE = 0;
    /** The message is stored in its conversation. */
    int ISPERSISTED = 1;
    /** The message is stored and counts as unread. */
    int ISCOUNTED = 3;

    String value();

    int flag() default NONE;
}
