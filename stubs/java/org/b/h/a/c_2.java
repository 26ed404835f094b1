// Stand-in for xUtils' @ViewInject under the scrambled name org.b.h.a.c_2: the view id a() that the
// view injector (org.b.g_2.f()) looks up and stores in the annotated field.
package org.b.h.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c_2 {

    int a();
}
