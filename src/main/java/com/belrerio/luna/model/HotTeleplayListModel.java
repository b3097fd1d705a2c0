package com.belrerio.luna.model;

/**
 * Row of browser-server/hotboard/board/list; no caller reads a field of it.
 */
public class HotTeleplayListModel {
}
