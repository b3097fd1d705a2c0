package com.belrerio.luna.model;

/**
 * 钻石兑换记录（占位列表项，不带数据）。
 */
public class DiamondExchangedModel {
}
