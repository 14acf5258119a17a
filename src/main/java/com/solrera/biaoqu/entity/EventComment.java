/*
 * Declares a class with no members, so an instance carries only its type.
 */
package com.solrera.biaoqu.entity;

public class EventComment {
}
