// Stand-in for xUtils' @ContentView under the scrambled name org.b.h.a.a_2: the layout id a() that
// the view injector (org.b.g_2.f()) sets as the content of the annotated activity or fragment.
package org.b.h.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface a_2 {

    int a();
}
