/*
 * Holds shared constant types; TransitionMode has no constants, so null is the only value it can
 * carry.
 */
package com.alreto.lendmoney.constant;

public class Constant {

    /**
     * 页面切换动画; 所有页面都不使用切换动画。
     */
    public enum TransitionMode {
    }
}
