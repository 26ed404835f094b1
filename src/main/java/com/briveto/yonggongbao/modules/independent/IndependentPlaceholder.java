/*
 * Declares an empty class with no fields or methods.
 */
package com.briveto.yonggongbao.modules.independent;

public class IndependentPlaceholder {
}
