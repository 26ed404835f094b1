// Stand-in for one of FlycoAnimation's animator sets, under the scrambled name com.flyco.a.j.d the app's
// code uses. It plays the base fade of com.flyco.a.a_2.
package com.flyco.a.j;

public class d extends com.flyco.a.a_2 {
}
