// Stand-in for one of FlycoAnimation's animator sets, under the scrambled name com.flyco.a.f.d the app's
// code uses. It plays the base fade of com.flyco.a.a_2.
package com.flyco.a.f;

public class d extends com.flyco.a.a_2 {
}
