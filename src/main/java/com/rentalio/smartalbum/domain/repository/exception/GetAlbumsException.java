/*
 * Unchecked exception with no message or fields; callers can identify it only by its type.
 */
package com.rentalio.smartalbum.domain.repository.exception;

public class GetAlbumsException extends RuntimeException{
}
