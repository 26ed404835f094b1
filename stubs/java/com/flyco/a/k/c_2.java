// Stand-in for one of FlycoAnimation's animator sets, under the scrambled name com.flyco.a.k.c_2 the app's
// code uses. It plays the base fade of com.flyco.a.a_2.
package com.flyco.a.k;

public class c_2 extends com.flyco.a.a_2 {
}
