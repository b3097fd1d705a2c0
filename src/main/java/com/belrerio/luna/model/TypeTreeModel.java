/*
 * Empty class with no fields or methods.
 */
package com.belrerio.luna.model;

public class TypeTreeModel {
}
