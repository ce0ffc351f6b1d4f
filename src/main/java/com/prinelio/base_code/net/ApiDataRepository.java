/*
 * Declares an empty public class with no fields or methods.
 */
package com.prinelio.base_code.net;

public class ApiDataRepository {
}
