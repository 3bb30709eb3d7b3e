/*
 * Enum of three modes, Tag, History and Result, with no members beyond the constants.
 */
package com.beldavio.wxjj.activity;

enum SearchMode {
    Tag, History, Result
}
