/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.eldero.android.product.ahgs.law.fragement;

public class XXGKItem {
}
