package com.beldavio.wxjj.actionview;

/**
 * 会话页面模式
 */
public enum ChatPageMode {
    /**
     * Constants are lowercase; name() and valueOf() use these exact spellings.
     */
    fragment,
    normal;
}
