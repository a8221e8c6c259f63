/*
 * Empty model type with no fields or methods.
 */
package com.dornenex.juyixia.one.ui.chat.model;

public class OtherUserInfoModel {
}
