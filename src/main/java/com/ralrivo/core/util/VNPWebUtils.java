/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.ralrivo.core.util;

public class VNPWebUtils {
	
}
