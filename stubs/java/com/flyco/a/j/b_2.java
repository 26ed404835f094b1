// Stand-in for one of FlycoAnimation's animator sets, under the scrambled name com.flyco.a.j.b_2 the app's
// code uses. It plays the base fade of com.flyco.a.a_2.
package com.flyco.a.j;

public class b_2 extends com.flyco.a.a_2 {
}
