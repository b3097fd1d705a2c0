/*
 * Holds one search suggestion as either an autocomplete keyword or a suggested term; it has no
 * setters, so only reflection-based parsing fills it.
 */
package com.belrerio.luna.model;

/**
 * 联想词（keyword）或猜你想搜的词（term）。
 */
public class KeyWordModel {

    private String keyword;
    private String term;

    public String getKeyword() {
        return keyword;
    }

    public String getTerm() {
        return term;
    }
}
