package com.briveto.yonggongbao.modules.fenlei;

/**
 * Row clicks of the three-level category picker. Each method gets the id of the tapped row.
 */
public interface FenleiRefreshInterface {

    /** A first-level row was tapped. */
    void refrshTitle(String id);

    /** A second-level row was tapped. */
    void refrshTitleSecond(String id);

    /** A third-level row was tapped (checked or unchecked). */
    void clickTitleChild(String id);
}
