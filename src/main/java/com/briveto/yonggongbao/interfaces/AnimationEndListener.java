/*
 * Single no-argument callback method; callers decide when to invoke it.
 */
package com.briveto.yonggongbao.interfaces;

/**
 * @describe : 动画完成监听
 */

public interface AnimationEndListener {

    void animationEnd() ;
}
