/*
 * Declares TrendsFragment as an empty class with no fields, methods or superclass.
 */
package com.welvolio.aytPresident.fragment;

public class TrendsFragment {
}
