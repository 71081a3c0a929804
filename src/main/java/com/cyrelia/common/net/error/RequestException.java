/*
 * A checked exception declaring no fields or constructors of its own.
 */
package com.cyrelia.common.net.error;

public class RequestException extends Exception {
}
