/*
 * Empty type with no fields or methods.
 */
package com.solrera.biaoqu.entity;

public class Bean {
}
