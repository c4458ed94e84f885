/*
 * Declares an empty final class with no fields or methods.
 */
package com.valrobex.dodo.util;

public final class ImagePicker {

}
