/*
 * Empty marker type: the class itself is the whole message.
 */
package com.selrivia.woaiphonics.model;

public class TheTonRulesEvent {
}
