/*
 * Declares a type that carries no fields and has no behaviour.
 */
package com.dornenex.juyixia.model;

public class EmptyContent {
}
